/*
 * Adds no behaviour of its own: the list of page views goes unchanged to the GuidePageAdapter
 * constructor.
 */
package com.elbelix.Aa.component.ui;

import android.view.View;

import com.elbelix.Aa.adapter.GuidePageAdapter;

import java.util.List;

/**
 * 表情面板的ViewPager适配器，每页一个表情网格
 */
public class EmotionPagerAdapter extends GuidePageAdapter {

	public EmotionPagerAdapter(List<View> views) {
		super(views);
	}
}
