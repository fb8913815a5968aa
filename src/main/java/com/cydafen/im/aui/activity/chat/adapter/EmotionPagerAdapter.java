package com.cydafen.im.aui.activity.chat.adapter;

import android.view.View;

import com.cydafen.im.aui.view.viewpageex.VerticalAdapter;

import java.util.List;

/**
 * Pages of emotion grids for the emotion panel's ViewPager.
 */
public class EmotionPagerAdapter extends VerticalAdapter {

	public EmotionPagerAdapter(List<View> views) {
		super(views);
	}
}
