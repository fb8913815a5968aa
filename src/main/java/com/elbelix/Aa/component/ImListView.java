package com.elbelix.Aa.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天记录列表: the pull-to-refresh list, where a pull loads older messages.
 */
public class ImListView extends CustomListView {

	public ImListView(Context context) {
		super(context);
	}

	public ImListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
