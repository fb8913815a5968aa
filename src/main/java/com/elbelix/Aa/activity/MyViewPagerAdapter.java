/*
 * Behaves exactly like GuidePageAdapter: each View in the list becomes one ViewPager page, in list
 * order.
 */
package com.elbelix.Aa.activity;

import android.content.Context;
import android.view.View;

import com.elbelix.Aa.adapter.GuidePageAdapter;

import java.util.List;

/**
 * 引导页的ViewPager适配器，每页一个View
 */
public class MyViewPagerAdapter extends GuidePageAdapter {

	public MyViewPagerAdapter(Context context, List<View> list) {
		super(list);
	}
}
