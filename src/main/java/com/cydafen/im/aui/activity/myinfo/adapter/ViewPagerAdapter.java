/*
 * Serves fragments by position from the list given at construction. The list is kept by reference,
 * and its size is the page count.
 */
package com.cydafen.im.aui.activity.myinfo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public ViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return fragments == null ? 0 : fragments.size();
	}
}
