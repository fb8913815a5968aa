/*
 * Lets the user drag this image around the screen and, when released after a drag, glides it to
 * the nearest screen edge. onTouchEvent turns the raw finger position into a target corner (tmpX,
 * tmpY) and moves the view there with setFrame. On release, scrollDirection and getMinBroadLen
 * read that same corner to pick an edge and a distance for the Scroller. computeScroll then
 * applies each animated position until the Scroller finishes, within screen bounds read once and
 * reduced by the status bar height.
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
import android.widget.ImageView;
import android.widget.Scroller;

import com.elbelix.Aa.util.LogUtil;

import java.lang.reflect.Field;

public class NewMeetPointImage extends ImageView {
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

	public NewMeetPointImage(Context context) {
		super(context);
		initWidhtHeight(context);
	}

	public NewMeetPointImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidhtHeight(context);
	}

	public NewMeetPointImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWidhtHeight(context);
	}

	public void initWidhtHeight(Context context) {
		// The context must be an Activity, as this cast requires.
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

		// Centres the view under the finger horizontally and places it one and a half heights
		// above it: rawX 300 with width 100 gives x 250, and rawY 800 with height 100 gives y 800
		// - 50 - 100 = 650.
		tmpX = (int) (currentX - getWidth() / 2);
		tmpY = (int) (currentY - getHeight() / 2) - getHeight();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!mScroller.isFinished()) {
				mScroller.forceFinished(true);
			}
			downX = event.getRawX();
			downY = event.getRawY();
			Log.i("lwl", "ACTION_DOWN----downX:" + downX + "----downY:"
					+ downY);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Only movement beyond 50 px from the down point on either axis counts as a drag.
			if (Math.abs(currentX - downX) > 50
					|| Math.abs(currentY - downY) > 50) {
				setFrame(tmpX, tmpY, tmpX
						+ getWidth(), tmpY + getHeight());
				// ACTION_CANCEL matches none of the branches here, so this call reaches the base
				// view and clears its press state before the drag is consumed.
				MotionEvent cancelEvent = MotionEvent.obtain(event);
				cancelEvent.setAction(MotionEvent.ACTION_CANCEL
						| (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
				onTouchEvent(cancelEvent);
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A release under 50 px from the down point on both axes is treated as a tap and
			// handed to the base view.
			if (Math.abs(currentX - downX) < 50
					&& Math.abs(currentY - downY) < 50) {
				return super.onTouchEvent(event);
			}
			int len = getMinBroadLen();
			int scrollDirection = scrollDirection();
			LogUtil.i("zzl", "scrollDirection = " + scrollDirection + "---getMinBroadLen = " +len);
			// Left uses -len so x ends at 0, and right uses len - width so the right edge meets
			// the screen: on a 1080 px wide screen, x 900 with width 100 gives len 180 and dx 80,
			// ending at 980.
			switch (scrollDirection) {
			case 1:
				mScroller.startScroll(tmpX, tmpY, -len, 0, mDuration);
				break;
			case 2:
				mScroller.startScroll(tmpX, tmpY, len - getWidth(), 0, mDuration);
				break;
			case 3:
				mScroller.startScroll(tmpX, tmpY, 0, -len, mDuration);
				break;
			case 4:
				mScroller.startScroll(tmpX, tmpY, 0, len - getHeight(), mDuration);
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
			setFrame(curX, curY, curX + getWidth(), curY + getHeight());
			postInvalidate();
		}
	}
	
	private int getMinBroadLen() {
		return Math.min(Math.min(tmpX, screenWidth- tmpX) , Math.min(tmpY, screentHeight - tmpY));
	}
	
	/**
	 *  1、向左 2、向右 3、向上 4、向下
	 * @return
	 */
	private int scrollDirection(){
		// With a 1080 by 1800 area, x 250 and y 650 give nearest gaps of 250 and 650, so the
		// horizontal side wins and 250 < 830 picks 1. Equal gaps give 0, and then no scroll
		// starts.
		if(Math.min(tmpX, screenWidth- tmpX) < Math.min(tmpY, screentHeight - tmpY)){
			return tmpX < screenWidth - tmpX ?1:2 ;
		}else if(Math.min(tmpX, screenWidth- tmpX) == Math.min(tmpY, screentHeight - tmpY)){
			return 0;
		}
		return tmpY < screentHeight - tmpY?3 : 4;
	}

	/**
	 * 获取状态栏高度
	 * @param context
	 * @return
	 */
	private int getStatusBarHeight(Context context) {  
        int statusBarHeight = 0;  
        try {  
            Class<?> c = Class.forName("com.android.internal.R$dimen");  
            Object obj = c.newInstance();  
            Field field = c.getField("status_bar_height");  
            // If this reflective lookup throws, 0 is returned and the full display height becomes
            // the usable height.
            int x = Integer.parseInt(field.get(obj).toString());  
            statusBarHeight = context  
                    .getResources().getDimensionPixelSize(x);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }   
        return statusBarHeight;  
    }
}
