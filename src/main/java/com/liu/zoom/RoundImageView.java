/*
 * ImageView that clips its drawing to the largest circle centred in the view, with a radius of
 * half the smaller side, so a non-square view still shows a circle.
 */
package com.liu.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：绘制时按内切圆裁剪
 */
public class RoundImageView extends ImageView {
	private final Path clipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 2f;
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
		// Saving before the clip and restoring after super.onDraw keep the circle clip off
		// anything drawn later on the same canvas.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
