/*
 * Hosts the main screen: a ViewPager over attention, friend and message fragments, a row of tab
 * icons in a HorizontalScrollView, and a no-network banner. onCreateView builds the views and
 * pages and registers a connectivity receiver on the activity, and onDestroyView unregisters it.
 * onActivityCreated attaches the click listeners. Tab clicks and page swipes both go through
 * moveTopbar, which highlights one icon and scrolls the tab strip. Page changes are also forwarded
 * to an optional outside listener, while the settings icon asks the host SlidingActivity to open
 * its right menu.
 */
package com.example.slidingmenu.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.Aa.component.ui.MessageFragment;
import com.elbelix.Aa.component.ui.PersonalZoneActivity;
import com.elbelix.Aa.fragment.AttentionFragment;
import com.elbelix.Aa.fragment.FriendFragment;
import com.elbelix.Aa.util.NetworkUtil;
import com.cydafen.im.R;
import com.example.slidingmenu.activity.SlidingActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Main pager with attention, friend and message pages. mPager and topLeftClick are static, so they
 * refer to the views of the most recently created instance until that view is destroyed.
 */
@SuppressLint("ValidFragment")
public class ViewPageFragment extends Fragment {
	/**
	 * isFirst and isEnd dereference this static, so they may only be called while a view exists;
	 * after onDestroyView it can be null.
	 */
	public static ViewPager mPager;
	private ImageView tvTabZone, tvTabFriend, tvTabMessage;
	private ImageView ivLogo_zone, tvTabSetting;
	public static TextView topLeftClick;
	private HorizontalScrollView h_ScrollView;
	/**
	 * The tab strip size is measured in onPageSelected rather than onCreateView, because before
	 * layout the measured size is still 0.
	 */
	protected int h_scrollVieH, h_scrollViewW;
	/**
	 * Scroll offsets for tabs 1 and 2. They are set only in onPageSelected, so a tab click before
	 * any page change scrolls to 0.
	 */
	protected int position_one, position_two;
	private MyAdapter mAdapter;
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	private MyPageChangeListener myPageChangeListener;
	private File tempFile;
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 转到我的空间
			case R.id.ivLogo_zone:
				Intent it = new Intent(getActivity(),
						PersonalZoneActivity.class);
				getActivity().startActivity(it);
				break;
			case R.id.iv_tab_zone:
				// On click, the strip is recolored and scrolled first, then the page is switched.
				// A page change then triggers onPageSelected, which scrolls again with freshly
				// measured offsets.
				moveTopbar(h_ScrollView, 0, 0);
				mPager.setCurrentItem(0);
				break;
			case R.id.iv_tab_friend:
				moveTopbar(h_ScrollView, 1, position_one);
				mPager.setCurrentItem(1);
				break;
			case R.id.iv_tab_message:
				moveTopbar(h_ScrollView, 2, position_two);
				mPager.setCurrentItem(2);
				break;
			case R.id.iv_tab_setting:

				moveTopbar(h_ScrollView, 3, 0);
				break;
			}
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			android.os.Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.aa_activity_main, null);
		initNetworkReceiverView(mView);
		topLeftClick = (TextView) mView.findViewById(R.id.top_left_click);
		ivLogo_zone = (ImageView) mView.findViewById(R.id.ivLogo_zone);
		tvTabZone = (ImageView) mView.findViewById(R.id.iv_tab_zone);
		tvTabFriend = (ImageView) mView.findViewById(R.id.iv_tab_friend);
		tvTabMessage = (ImageView) mView.findViewById(R.id.iv_tab_message);
		tvTabSetting = (ImageView) mView.findViewById(R.id.iv_tab_setting);
		h_ScrollView = (HorizontalScrollView) mView
				.findViewById(R.id.h_scrollView);
		// Posted so that the first highlight and fullScroll run after the strip has been laid out,
		// since at this point it has no size yet.
		h_ScrollView.post(new Runnable() {
			@Override
			public void run() {
				moveTopbar(h_ScrollView, 0, 0);
			}
		});

		mPager = (ViewPager) mView.findViewById(R.id.vPager);

		AttentionFragment attentionFragment = new AttentionFragment();
		FriendFragment friendsFragment = new FriendFragment();
		MessageFragment messageFragment = new MessageFragment();

		// onCreateView may run again for the same instance, so the list is cleared first. The
		// order here fixes the page indices 0 to 2 that the tab cases use.
		pagerItemList.clear();
		pagerItemList.add(attentionFragment);
		pagerItemList.add(friendsFragment);
		pagerItemList.add(messageFragment);

		// Uses the child fragment manager because the pages live inside this fragment.
		mAdapter = new MyAdapter(getChildFragmentManager());
		mPager.setAdapter(mAdapter);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				h_scrollVieH = h_ScrollView.getMeasuredHeight();
				h_scrollViewW = h_ScrollView.getMeasuredWidth();
				// Uses integer division. A 1080px strip gives position_one = 270 * 2 = 540 and
				// position_two = 270, and a 1081px strip gives the same values.
				position_one = (h_scrollViewW / 4) * 2;// 1/2处
				position_two = (h_scrollViewW / 4);// 1/4处
				switch (arg0) {
				case 0:
					moveTopbar(h_ScrollView, arg0, 0);
					break;
				case 1:
					moveTopbar(h_ScrollView, arg0, position_one);
					break;
				case 2:
					moveTopbar(h_ScrollView, arg0, position_two);
					break;
				}
				if (myPageChangeListener != null) {
					myPageChangeListener.onPageSelected(arg0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The setting icon gets its own listener instead of onClickListener. The host activity
		// must be a SlidingActivity, or the cast throws ClassCastException.
		tvTabSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SlidingActivity) getActivity()).showRight();
			}
		});
		initEven();
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration made through initNetworkReceiverView in onCreateView, one
		// for each created view.
		getActivity().unregisterReceiver(mNetChanageReceiver);
		View view = getView();
		// Clears a static only while it still points at this instance's view, so a newer instance
		// that has already replaced it keeps its own.
		if (view != null && mPager == view.findViewById(R.id.vPager)) {
			mPager = null;
		}
		if (view != null && topLeftClick == view.findViewById(R.id.top_left_click)) {
			topLeftClick = null;
		}
		super.onDestroyView();
	}

	private void initEven() {
		tvTabZone.setOnClickListener(onClickListener);
		tvTabFriend.setOnClickListener(onClickListener);
		tvTabMessage.setOnClickListener(onClickListener);
		ivLogo_zone.setOnClickListener(onClickListener);
	}

	public void moveTopbar(HorizontalScrollView v, int arg0, int point) {
		// A null scroll view changes nothing, not even the icons.
		if (v != null) {
			switch (arg0) {
			case 0:
				// Tab 0 scrolls to the right end of the strip, and tabs 1 and 2 scroll to the
				// given offset. Case 3 only changes icons and leaves both zone and setting
				// highlighted.
				v.fullScroll(View.FOCUS_RIGHT);
				tvTabZone.setImageResource(R.drawable.zone_sel);
				tvTabMessage.setImageResource(R.drawable.message);
				tvTabFriend.setImageResource(R.drawable.friend);
				tvTabSetting.setImageResource(R.drawable.setting);
				Log.i("Aa-----------", arg0 + "");
				break;

			case 1:
				Log.i("Aa-----------", arg0 + "");
				tvTabZone.setImageResource(R.drawable.zone);
				tvTabMessage.setImageResource(R.drawable.message);
				tvTabFriend.setImageResource(R.drawable.friend_sel);
				tvTabSetting.setImageResource(R.drawable.setting);
				v.smoothScrollTo(point, 0);
				break;

			case 2:
				Log.i("Aa-----------", arg0 + "");
				tvTabZone.setImageResource(R.drawable.zone);
				tvTabMessage.setImageResource(R.drawable.message_sel);
				tvTabFriend.setImageResource(R.drawable.friend);
				tvTabSetting.setImageResource(R.drawable.setting);
				v.smoothScrollTo(point, 0);
				break;

			case 3:
				tvTabZone.setImageResource(R.drawable.zone_sel);
				tvTabMessage.setImageResource(R.drawable.message);
				tvTabFriend.setImageResource(R.drawable.friend);
				tvTabSetting.setImageResource(R.drawable.setting_sel);
				break;
			}
		}
	}

	public boolean isFirst() {
		return mPager.getCurrentItem() == 0;
	}

	public boolean isEnd() {
		return mPager.getCurrentItem() == pagerItemList.size() - 1;
	}

	public class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// Positions past the end of the list fall back to the first page instead of throwing.
			if (position < pagerItemList.size()) {
				fragment = pagerItemList.get(position);
			} else {
				fragment = pagerItemList.get(0);
			}
			return fragment;
		}
	}

	public interface MyPageChangeListener {
		public void onPageSelected(int postion);
	}

	public void setMyPageChangeListener(MyPageChangeListener listener) {
		myPageChangeListener = listener;
	}

	/**
	 * Registers with getActivity(), so it must run while the fragment is attached, as it is from
	 * onCreateView.
	 */
	public void initNetworkReceiverView(View view) {
		initNetworkReceiver();
		noNetworkLayout = (LinearLayout) view.findViewById(R.id.noNetwork);
		noNetworkLayout.setOnClickListener(mClickListener);
	}

	// 监听网络状态的改变态
	BroadcastReceiver mNetChanageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Other actions are ignored. The banner shows while NetworkUtil reports no connection
			// and hides otherwise.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				if (NetworkUtil.checkNetwork(context)) {
					noNetworkLayout.setVisibility(View.GONE);
				} else {
					noNetworkLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	LinearLayout noNetworkLayout;

	public void initNetworkReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.getActivity().registerReceiver(mNetChanageReceiver, intentFilter);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			// A Runnable stored as the view's tag takes precedence and runs on the UI thread.
			// Without one, tapping the banner opens the system network settings.
			if (tag instanceof Runnable) {
				getActivity().runOnUiThread((Runnable) tag);
			} else {
				switch (v.getId()) {
				case R.id.noNetwork:
					startActivity(NetworkUtil.openNetSetting());
					break;
				}
			}
		}
	};
}
