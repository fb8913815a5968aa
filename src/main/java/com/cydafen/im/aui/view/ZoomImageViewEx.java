package com.cydafen.im.aui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture to the view, then zooms it by pinch or double tap (up to four
 * times the fitted size) and pans it while zoomed. The listener set with isbig hears when the
 * picture goes from fitted to zoomed in and back.
 */
public class ZoomImageViewEx extends ImageView {

	private static final float MAX_SCALE_RATIO = 4f;
	private static final float DOUBLE_TAP_RATIO = 2f;

	private final Matrix mMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private float mInitScale = 1f;
	private int mStatusHeight;
	private boolean mIsBig;
	private ICustomMethod mCustomMethod;
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	public ZoomImageViewEx(Context context) {
		this(context, null);
	}

	public ZoomImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float target = getScale() > mInitScale * 1.01f ? mInitScale : mInitScale * DOUBLE_TAP_RATIO;
				zoomBy(target / getScale(), e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!mIsBig) {
					return false;
				}
				mMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}
		});
	}

	/** The listener is told true when the picture is zoomed past its fitted size, false back. */
	public void isbig(ICustomMethod method) {
		mCustomMethod = method;
	}

	/** Height of the status bar, taken off the view's height when the picture is centred. */
	public void setStatusHeight(int statusHeight) {
		mStatusHeight = statusHeight;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitToView();
	}

	private int getAvailableHeight() {
		return Math.max(0, getHeight() - mStatusHeight);
	}

	private void fitToView() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		mInitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
				(float) getAvailableHeight() / d.getIntrinsicHeight());
		if (mInitScale <= 0) {
			mInitScale = 1f;
		}
		mMatrix.reset();
		mMatrix.postScale(mInitScale, mInitScale);
		center(true, true);
	}

	private float getScale() {
		mMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private RectF getImageRect() {
		Drawable d = getDrawable();
		RectF rect = new RectF();
		if (d != null) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mMatrix.mapRect(rect);
		}
		return rect;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		if (getDrawable() == null) {
			return;
		}
		float scale = getScale();
		float target = Math.max(mInitScale, Math.min(scale * factor, mInitScale * MAX_SCALE_RATIO));
		mMatrix.postScale(target / scale, target / scale, focusX, focusY);
		applyMatrix();
	}

	/** Centres the picture on the axes asked for where it is smaller than the view, else keeps it at the edges. */
	public void center(boolean horizontal, boolean vertical) {
		if (getDrawable() == null) {
			return;
		}
		RectF rect = getImageRect();
		float dx = 0, dy = 0;
		if (horizontal) {
			dx = axisShift(rect.left, rect.right, getWidth());
		}
		if (vertical) {
			dy = axisShift(rect.top, rect.bottom, getAvailableHeight());
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
		updateBig();
	}

	private static float axisShift(float start, float end, int size) {
		float length = end - start;
		if (length < size) {
			return (size - length) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private void applyMatrix() {
		center(true, true);
	}

	private void updateBig() {
		boolean big = getScale() > mInitScale * 1.01f;
		if (big != mIsBig) {
			mIsBig = big;
			if (mCustomMethod != null) {
				mCustomMethod.customMethod(big);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		if (mIsBig && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	public interface ICustomMethod {
		public void customMethod(Boolean isBig);
	}
}
