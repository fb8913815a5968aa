package com.cydafen.im.aui.activity.find.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.cydafen.im.aui.view.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现--用户卡片: the pages of the card pager, in the order they are added. Each page gets its own
 * item id, so after removeAll the new cards are shown instead of the old ones kept by the
 * FragmentManager.
 */
public class UserFragmentAdapter extends FragmentPagerAdapter {
	private FragmentManager fm;
	private ParentViewPager mPager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<Long> ids = new ArrayList<Long>();
	private long nextId = 0;

	public UserFragmentAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	public void setPager(ParentViewPager pager) {
		this.mPager = pager;
	}

	public void add(Fragment fragment) {
		fragments.add(fragment);
		ids.add(nextId++);
		notifyDataSetChanged();
	}

	/**
	 * Drops every card (and its fragment) and goes back to the first page.
	 */
	public void removeAll() {
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment f : fragments) {
			if (f.isAdded()) {
				ft.remove(f);
			}
		}
		ft.commitAllowingStateLoss();
		fragments.clear();
		ids.clear();
		notifyDataSetChanged();
		if (mPager != null) {
			mPager.setCurrentItem(0, false);
		}
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ids.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		int index = fragments.indexOf(object);
		return index >= 0 ? index : POSITION_NONE;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
