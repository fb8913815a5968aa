/*
 * Vertical index bar that draws '#' and A–Z in 27 equal-height slots and maps the touch height to
 * a slot. During a press or drag, the listener is told each time the finger enters a new slot, and
 * that slot is drawn bold. Lifting or cancelling clears the highlight without a callback.
 */
package com.tencent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条：按住或滑过某个字母时通知监听器
 */
public class MyLetterListView extends View {
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener listener;
	/**
	 * Index of the highlighted letter, or -1 when nothing is touched.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();

	public interface OnTouchingLetterChangedListener {
		/**
		 * @param letter 当前触到的字母
		 * @param boo 手指是否仍按在索引条上
		 */
		public void onTouchingLetterChanged(String letter, boolean boo);
	}

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each letter gets height/27 of the view, and its baseline sits at the bottom of its slot.
		float single = (float) height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setFakeBoldText(i == choose);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			float y = single * i + single;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Example: height 540 and touch at y 100 give 100/540*27 = 5.0, so "E". Indexes outside
		// 0..26 are ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Repeated moves inside the same slot do not call the listener again.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index], true);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		}
		// Returning true for every event keeps the whole gesture on this view.
		return true;
	}
}
