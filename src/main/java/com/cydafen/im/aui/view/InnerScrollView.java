package com.cydafen.im.aui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cydafen.im.aui.view.viewpageex.VerticalViewPager;

/**
 * ScrollView inside a vertical pager page: while it can still scroll up, it keeps the drag to
 * itself; once at its top, a downward drag is left to the pager, which turns the page back.
 */
public class InnerScrollView extends ScrollView {

	private VerticalViewPager verticalViewPager;
	private float lastY;

	public InnerScrollView(Context context) {
		super(context);
	}

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVerticalViewPager(VerticalViewPager pager) {
		this.verticalViewPager = pager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (verticalViewPager != null && getParent() != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				boolean pullingDownAtTop = ev.getRawY() > lastY && getScrollY() == 0;
				getParent().requestDisallowInterceptTouchEvent(!pullingDownAtTop);
				lastY = ev.getRawY();
				break;
			default:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
