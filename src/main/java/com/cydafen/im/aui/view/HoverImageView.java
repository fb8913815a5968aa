/*
 * ImageView that clips its picture to a bound path, dims it while pressed, and strokes a border
 * along a second path. onSizeChanged rebuilds both paths from the view size through the public
 * build methods. A border is drawn only while mBorderWidth is positive, and it starts at 0.
 */
package com.cydafen.im.aui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a bound path, with a border stroked along a border path and a dim layer
 * while pressed. Subclasses shape both paths; by default they are the view's rectangle.
 */
public class HoverImageView extends ImageView {

	private final Path mBoundPath = new Path();
	private final Path mBorderPath = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mHoverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mBorderWidth = 0;

	public HoverImageView(Context context) {
		super(context);
		init();
	}

	public HoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HoverImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
		// Translucent black, alpha 0x44 of 0xFF, laid over the picture while pressed.
		mHoverPaint.setColor(0x44000000);
	}

	public float getBorderWidth() {
		return mBorderWidth;
	}

	public void buildBoundPath(Path borderPath) {
		borderPath.reset();
		borderPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
	}

	public void buildBorderPath(Path borderPath) {
		borderPath.reset();
		// A stroke is centred on its path, so insetting by half its width keeps it inside: width 4
		// gives a rectangle from 2 to w - 2.
		float hbw = getBorderWidth() * 0.5f;
		borderPath.addRect(hbw, hbw, getWidth() - hbw, getHeight() - hbw, Path.Direction.CW);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		buildBoundPath(mBoundPath);
		buildBorderPath(mBorderPath);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Redraws on press changes so the dim layer appears and disappears.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(mBoundPath);
		super.onDraw(canvas);
		if (isPressed()) {
			canvas.drawPath(mBoundPath, mHoverPaint);
		}
		// Restoring first means the border stroke is not cut by the bound path.
		canvas.restore();
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			canvas.drawPath(mBorderPath, mBorderPaint);
		}
	}
}
