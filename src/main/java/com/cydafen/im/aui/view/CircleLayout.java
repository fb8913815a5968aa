/*
 * FrameLayout that places its measured children on a ring around its centre instead of stacking
 * them.
 */
package com.cydafen.im.aui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lays its children out evenly on a circle around its centre, the first one at the top and the
 * rest clockwise.
 */
public class CircleLayout extends FrameLayout {

	public CircleLayout(Context context) {
		super(context);
	}

	public CircleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int width = right - left, height = bottom - top;
		float cx = width / 2f, cy = height / 2f;
		int maxChild = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			maxChild = Math.max(maxChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
		}
		// The radius keeps the largest child inside the shorter side: 300x200 with a 40-pixel
		// child gives 100 - 20 = 80; a single child sits on the centre.
		float radius = count == 1 ? 0 : Math.max(0, Math.min(width, height) / 2f - maxChild / 2f);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Gone children are skipped but keep their slot, since the angles divide by the full
			// child count.
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Angle -π/2 puts child 0 at the top; with y growing downward, larger angles move
			// clockwise.
			double angle = 2 * Math.PI * i / count - Math.PI / 2;
			int x = (int) (cx + radius * Math.cos(angle) - child.getMeasuredWidth() / 2f);
			int y = (int) (cy + radius * Math.sin(angle) - child.getMeasuredHeight() / 2f);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
