/*
 * Flow layout on top of LinearLayout: children are placed left to right and wrap to a new row when
 * the next one would overflow the inner width. A gap is kept between children and between rows,
 * and padding is honoured on all sides. onMeasure and onLayout skip GONE children and use the same
 * wrap condition, so at the measured width the rows laid out match the rows measured.
 */
package com.tencent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 自动换行的横向布局：子控件从左到右排列，一行放不下时换到下一行
 */
public class AutoWrapLinearLayout extends LinearLayout {
	private int hSpacing;
	private int vSpacing;

	public AutoWrapLinearLayout(Context context) {
		this(context, null);
	}

	public AutoWrapLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 6 dp converted to pixels, used for both gaps.
		int gap = (int) (6 * context.getResources().getDisplayMetrics().density);
		hSpacing = gap;
		vSpacing = gap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit, no row ever wraps.
		int innerWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: maxWidth - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0, totalHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// lineWidth > 0 means the row already holds a child, so an oversized child gets a row
			// of its own instead of leaving an empty row before it. Example: inner width 300, gap
			// 12, children 150 and 150: 150+12+150 = 312 > 300, so the second child wraps.
			if (lineWidth > 0 && lineWidth + hSpacing + cw > innerWidth) {
				widest = Math.max(widest, lineWidth);
				totalHeight += lineHeight + vSpacing;
				lineWidth = cw;
				lineHeight = ch;
			} else {
				lineWidth += (lineWidth > 0 ? hSpacing : 0) + cw;
				lineHeight = Math.max(lineHeight, ch);
			}
		}
		widest = Math.max(widest, lineWidth);
		totalHeight += lineHeight;
		// EXACTLY takes the parent's width; AT_MOST takes the widest row plus padding, capped at
		// the limit; UNSPECIFIED takes the widest row plus padding.
		int width = widthMode == MeasureSpec.EXACTLY ? maxWidth
				: Math.min(widest + getPaddingLeft() + getPaddingRight(),
						widthMode == MeasureSpec.AT_MOST ? maxWidth : Integer.MAX_VALUE);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int innerRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// x beyond the left padding means the row is not empty, the same guard as in
			// onMeasure.
			if (x > getPaddingLeft() && x + cw > innerRight) {
				x = getPaddingLeft();
				y += lineHeight + vSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			// x moves past the gap after each child, so the next wrap test already counts the gap
			// before that child.
			x += cw + hSpacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
