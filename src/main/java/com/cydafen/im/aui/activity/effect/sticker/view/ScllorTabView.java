/*
 * Draws one filled rectangle, one tab wide, as the marker under a row of equal tabs. Its left edge
 * is (current page + drag fraction) times the tab width. Feeding it the pager's scroll position
 * therefore slides it smoothly between tabs.
 */
package com.cydafen.im.aui.activity.effect.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cydafen.im.R;

/**
 * The bar under the sticker tabs that marks the current page and follows the pager's drag.
 */
public class ScllorTabView extends View {
	private int tabNum = 1;
	private int currentNum = 0;
	private float offset = 0f;
	private Paint paint = new Paint();

	public ScllorTabView(Context context) {
		super(context);
		init();
	}

	public ScllorTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		paint.setColor(getResources().getColor(R.color.darker_red));
		paint.setStyle(Paint.Style.FILL);
	}

	public void setTabNum(int n) {
		// Kept at 1 or more so that onDraw never divides the width by zero.
		tabNum = n > 0 ? n : 1;
		invalidate();
	}

	public void setCurrentNum(int n) {
		currentNum = n;
		// A jump to a page drops any leftover drag fraction.
		offset = 0f;
		invalidate();
	}

	public void setOffset(int position, float positionOffset) {
		currentNum = position;
		offset = positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = (float) getWidth() / tabNum;
		// Worked example: width 600 and 3 tabs give w = 200, and page 1 at offset 0.5 draws the
		// bar from 300 to 500.
		float left = (currentNum + offset) * w;
		canvas.drawRect(left, 0, left + w, getHeight(), paint);
	}
}
