/*
 * Adds no behaviour of its own: the context and the image URL list go unchanged to the
 * ImageAdapter constructor.
 */
package com.elbelix.Aa.component.ui.adapter;

import android.content.Context;

import com.elbelix.Aa.adapter.ImageAdapter;

import java.util.List;

/**
 * 回忆条目里的图片网格
 */
public class MemoryGridViewAdapter extends ImageAdapter {

	public MemoryGridViewAdapter(Context context, List<String> urls) {
		super(context, urls);
	}
}
