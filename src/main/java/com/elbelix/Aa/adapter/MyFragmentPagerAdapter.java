/*
 * Behaves exactly like MyAdapter, handing it the FragmentManager and the list of Fragment pages
 * unchanged.
 */
package com.elbelix.Aa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Fragment分页适配器，同MyAdapter
 */
public class MyFragmentPagerAdapter extends MyAdapter {

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
	}
}
