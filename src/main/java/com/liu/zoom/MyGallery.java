/*
 * Gallery subclass that sends each touch either to pinch-zooming or panning of the selected
 * MyImageView or to normal paging. When a second finger goes down, the finger spacing and the
 * image scale are recorded. Moves then zoom by the spacing ratio until a finger lifts. While the
 * image is zoomed above MIN_SCALE, scrolls pan it instead of the Gallery and flings are swallowed;
 * otherwise a fling pages by one item through a simulated D-pad key. The scaling flag is shared by
 * onTouchEvent, onScroll and onFling.
 */
package com.liu.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * 查看大图的Gallery：一次滑动只翻一张；双指缩放当前的MyImageView，放大后单指拖动图片
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {
	/**
	 * The zoom during moves is startScale times the current spacing divided by startSpacing.
	 */
	private float startSpacing;
	private float startScale = 1.0f;
	private boolean scaling = false;

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private MyImageView currentImage() {
		View v = getSelectedView();
		return v instanceof MyImageView ? (MyImageView) v : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MyImageView image = currentImage();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			if (image != null && event.getPointerCount() >= 2) {
				startSpacing = spacing(event);
				startScale = image.getScale();
				// A spacing of 10 px or less never starts a zoom, which keeps the later division
				// away from tiny divisors.
				scaling = startSpacing > 10f;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (scaling && image != null && event.getPointerCount() >= 2) {
				// Example: fingers start 200 px apart at scale 1.0 and move to 300 px apart, so
				// zoomTo gets 1.5, which zoomTo then clamps to 1–3.
				image.zoomTo(startScale * spacing(event) / startSpacing);
				return true;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the pinch, so later moves of the remaining finger fall
			// through to super and on to onScroll.
			scaling = false;
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		MyImageView image = currentImage();
		if (scaling) {
			return true;
		}
		if (image != null && image.getScale() > MyImageView.MIN_SCALE) {
			// Scroll distances point opposite to the finger's motion, hence the negation so the
			// image follows the finger.
			image.panBy(-distanceX, -distanceY);
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		MyImageView image = currentImage();
		if (scaling || (image != null && image.getScale() > MyImageView.MIN_SCALE)) {
			return true;
		}
		// A positive velocityX means the finger moved right, so the previous item is shown; the
		// key press moves the selection by exactly one item.
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
