package com.cydafen.im.aui.view.viewpageex;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose pages follow one another top to bottom: each page is moved from its place in
 * the row to its place in the column, and touches are read with x and y swapped. Swiping can be
 * turned off with setScrollble(false).
 */
public class VerticalViewPager extends ViewPager {

	private boolean scrollble = true;

	public VerticalViewPager(Context context) {
		super(context);
		init();
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOverScrollMode(OVER_SCROLL_NEVER);
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(position * page.getHeight());
			}
		});
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		float newX = height == 0 ? 0 : (ev.getY() / height) * width;
		float newY = width == 0 ? 0 : (ev.getX() / width) * height;
		ev.setLocation(newX, newY);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollble) {
			return false;
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollble) {
			return false;
		}
		return super.onTouchEvent(swapXY(ev));
	}

	/** Page change callbacks of the vertical pager. */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}
}
