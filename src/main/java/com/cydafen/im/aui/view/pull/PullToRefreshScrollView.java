/*
 * Wraps a plain ScrollView for PullToRefreshBase: it builds the scroll view and tells the base
 * class that a pull may begin only when the view is scrolled to its very top.
 */
package com.cydafen.im.aui.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setId(android.R.id.list);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A scroll offset of 0 means the top of the content is showing, so a downward pull can
		// start; any other offset leaves the gesture to normal scrolling.
		return getRefreshableView().getScrollY() == 0;
	}
}
