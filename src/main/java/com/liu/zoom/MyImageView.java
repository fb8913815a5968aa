/*
 * Zooms by scaling the whole view (scaleX/scaleY plus translation) rather than an image matrix.
 * Scale is clamped between MIN_SCALE and MAX_SCALE, and translation is limited so the scaled view
 * still covers its own bounds.
 */
package com.liu.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 查看大图时的图片：按比例完整显示，可由MyGallery双指缩放（1到3倍）和拖动
 */
public class MyImageView extends ImageView {
	public static final float MIN_SCALE = 1.0f;
	public static final float MAX_SCALE = 3.0f;

	public MyImageView(Context context) {
		this(context, null);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public float getScale() {
		return getScaleX();
	}

	public void zoomTo(float scale) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		setScaleX(scale);
		setScaleY(scale);
		// At the minimum scale any leftover offset is cleared; above it, a zero pan re-clamps the
		// offset to the limits of the new scale.
		if (scale == MIN_SCALE) {
			setTranslationX(0);
			setTranslationY(0);
		} else {
			panBy(0, 0);
		}
	}

	/**
	 * 放大后拖动，不让图片边缘离开屏幕
	 */
	public void panBy(float dx, float dy) {
		// Scaling is around the view's centre, so each side grows by width*(scale-1)/2; e.g. width
		// 400 at scale 2 allows ±200 px of shift.
		float maxX = getWidth() * (getScale() - 1) / 2;
		float maxY = getHeight() * (getScale() - 1) / 2;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}
}
