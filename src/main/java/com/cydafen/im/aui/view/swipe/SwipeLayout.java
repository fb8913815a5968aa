package com.cydafen.im.aui.view.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The swipe layout of the camp-life rows: the same widget as swipex.SwipeLayout, named here
 * (with its DragEdge and ShowMode) for the layouts and holders that use this package.
 */
public class SwipeLayout extends com.cydafen.im.aui.view.swipex.SwipeLayout {

	public SwipeLayout(Context context) {
		super(context);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
