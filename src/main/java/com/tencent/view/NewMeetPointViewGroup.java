/*
 * Lets the user drag this layout around the screen and, after a drag, glides it so that its second
 * child lines up with the nearest screen edge. onTouchEvent derives a target corner (tmpX, tmpY)
 * from the raw finger position and moves the group with layout. On release, scrollDirection and
 * getMinBroadLen choose an edge and a distance for the Scroller, and computeScroll applies each
 * animated position. The group needs at least two children, because child 0's height and child 1's
 * size enter every position.
 */
package com.tencent.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class NewMeetPointViewGroup extends LinearLayout {
	private Scroller mScroller;
	private float currentX = 0;
	private float currentY = 0;
	Paint paint = new Paint();
	private float downX = 0;
	private float downY = 0;
	private int width = 0;
	private int height = 0;
	private int screenWidth;
	private int screentHeight;
	private int mDuration = 500;
	private int tmpX;
	private int tmpY;

	public NewMeetPointViewGroup(Context context) {
		super(context);
		initWidhtHeight(context);
	}

	public NewMeetPointViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidhtHeight(context);
	}

	public void initWidhtHeight(Context context) {
		Display display = ((Activity) context).getWindow().getWindowManager()
				.getDefaultDisplay();
		screenWidth = display.getWidth();
		screentHeight = display.getHeight() - getStatusBarHeight(context);
		mScroller = new Scroller(context,
				new AccelerateDecelerateInterpolator());
		Log.i("move", screenWidth + "=" + screentHeight);
	}

	@SuppressLint("Recycle")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		currentX = event.getRawX();
		currentY = event.getRawY();

		tmpX = (int) (currentX - getWidth() / 2);
		// The vertical offset uses child 1's height, not the group's: with child 1 at 100 px tall,
		// rawY 800 gives y 800 - 50 - 100 = 650.
		tmpY = (int) (currentY - getChildAt(1).getHeight() / 2)
				- getChildAt(1).getHeight();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
			}
			downX = event.getRawX();
			downY = event.getRawY();
			Log.i("lwl", "ACTION_DOWN----downX:" + downX + "----downY:"
					+ downY);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (Math.abs(currentX - downX) > 50
					|| Math.abs(currentY - downY) > 50) {
				layout(tmpX, tmpY, tmpX + getWidth(),
						tmpY + getHeight());
				// The cancel copy falls through to the base class and clears its touch state
				// before the drag is consumed.
				MotionEvent cancelEvent = MotionEvent.obtain(event);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL
						| (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				onTouchEvent(cancelEvent);
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (Math.abs(currentX - downX) < 50
					&& Math.abs(currentY - downY) < 50) {
				return super.onTouchEvent(event);
			}
			int len = getMinBroadLen();
			int scrollDirection = scrollDirection();
			switch (scrollDirection) {
			case 1:
				// Left adds half the width difference so that a centred child 1 ends at x 0: with
				// width 200, child width 100, x 150 and len 150, dx is -200 and the group ends at
				// -50.
				mScroller.startScroll(tmpX, tmpY, -len
						- (getWidth() - getChildAt(1).getWidth()) / 2, 0,
						mDuration);
				break;
			case 2:
				// Right mirrors this: on a 1080 px screen, x 800 gives len 280 and dx 280 - 200 +
				// 50 = 130, so child 1's right edge lands at 930 + 50 + 100 = 1080.
				mScroller.startScroll(tmpX, tmpY, len - getWidth()
						+ (getWidth() - getChildAt(1).getWidth()) / 2, 0,
						mDuration);
				break;
			case 3:
				mScroller.startScroll(tmpX, tmpY, 0, -len, mDuration);
				break;
			case 4:
				mScroller
						.startScroll(tmpX, tmpY, 0, len - getHeight(),
								mDuration);
				System.out.println("===>" + (len - getHeight()));
				break;

			default:
				break;
			}
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {
			int curX = mScroller.getCurrX();
			int curY = mScroller.getCurrY();
			layout(curX, curY, curX + getWidth(), curY + getHeight());
			postInvalidate();
		} else {
			// A redraw is posted even after the animation ends, so computeScroll keeps running on
			// every frame.
			postInvalidate();
		}
	}

	/**
	 * 到最近屏幕边缘的距离
	 * 
	 * @return
	 */
	private int getMinBroadLen() {
		int result = 0;
		// The side is chosen from child 1's left edge (when centred) and from y moved down by
		// child 0's height, but the returned gap is measured from the group's own x or y. Equal
		// nearest gaps return 0.
		int tempXcutChildHeart = tmpX
				+ (getWidth() - getChildAt(1).getWidth()) / 2;
		int tempYCutChildTip = tmpY + getChildAt(0).getHeight();
		if (Math.min(tempXcutChildHeart, screenWidth - tempXcutChildHeart) < Math
				.min(tempYCutChildTip, screentHeight - tempYCutChildTip)) {
			result = tempXcutChildHeart < screenWidth - tempXcutChildHeart ? tmpX
					: screenWidth - tmpX;
		} else if (Math.min(tempXcutChildHeart, screenWidth
				- tempXcutChildHeart) != Math.min(tempYCutChildTip,
				screentHeight - tempYCutChildTip)) {
			result = tempYCutChildTip < screentHeight - tempYCutChildTip ? tmpY
					: screentHeight - tmpY;
		}

		return result;
	}

	/**
	 * 1、向左 2、向右 3、向上 4、向下
	 * 
	 * @return
	 */
	private int scrollDirection() {
		int tempXcutChildHeart = tmpX
				+ (getWidth() - getChildAt(1).getWidth()) / 2;
		int tempYCutChildTip = tmpY + getChildAt(0).getHeight();
		// Uses the same comparison as getMinBroadLen, so the side chosen here always matches the
		// gap returned there.
		if (Math.min(tempXcutChildHeart, screenWidth - tempXcutChildHeart) < Math
				.min(tempYCutChildTip, screentHeight - tempYCutChildTip)) {
			return tempXcutChildHeart < screenWidth - tempXcutChildHeart ? 1
					: 2;
		} else if (Math.min(tempXcutChildHeart, screenWidth
				- tempXcutChildHeart) == Math.min(tempYCutChildTip,
				screentHeight - tempYCutChildTip)) {
			return 0;
		}
		return tempYCutChildTip < screentHeight - tempYCutChildTip ? 3 : 4;
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	private int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			// If the reflective lookup throws, 0 is returned and the full display height becomes
			// the usable height.
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}
}
