package com.cydafen.im.aui.activity.effect.adapter;

import android.view.View;

import com.cydafen.im.aui.view.viewpageex.VerticalAdapter;

import java.util.ArrayList;

/**
 * Pages made of ready views (the sticker lists).
 */
public class ViewAdapter extends VerticalAdapter {

	public ViewAdapter(ArrayList<View> views) {
		super(views);
	}
}
