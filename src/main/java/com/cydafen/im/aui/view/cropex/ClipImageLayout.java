/*
 * Square-crop screen: a zoom view fills the layout, and a BorderView drawn above it dims
 * everything outside a centred square. The square's side is the layout's shorter side less 20 dp
 * on each side. clip() renders the zoom view offscreen and cuts out the same centred square, so
 * the crop matches the frame.
 */
package com.cydafen.im.aui.view.cropex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cydafen.im.aui.view.ZoomImageViewEx;

/**
 * Picture cropper: a zoomable picture under a square frame; clip() gives what the frame shows.
 */
public class ClipImageLayout extends FrameLayout {

	public ZoomImageViewEx mZoomImageView;
	private final int mHorizontalPadding;

	public ClipImageLayout(Context context) {
		this(context, null);
	}

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 dp in pixels; at density 2 this is 40, so a 720x1280 layout gets a 640-pixel frame.
		mHorizontalPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
		mZoomImageView = new ZoomImageViewEx(context);
		addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added second so it draws above the picture.
		addView(new BorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private int getFrameSize() {
		// Shared by clip() and BorderView so both use one square; the floor of 1 keeps the side
		// positive before measuring or when the layout is narrower than the padding.
		return Math.max(1, Math.min(getWidth(), getHeight()) - 2 * mHorizontalPadding);
	}

	/** The part of the picture inside the frame, as shown. */
	public Bitmap clip() {
		int width = Math.max(1, mZoomImageView.getWidth());
		int height = Math.max(1, mZoomImageView.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mZoomImageView.draw(new Canvas(bitmap));
		// Capped by the view's sides so the cut stays inside the bitmap; a 720x1280 view with a
		// 640 frame cuts from (40, 320).
		int size = Math.min(getFrameSize(), Math.min(width, height));
		return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
	}

	/** Dims all but the square frame and outlines it. */
	private class BorderView extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		BorderView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Four bands cover above, below, left and right of the frame, leaving it undimmed
			// before the stroke outlines it.
			int size = getFrameSize();
			int left = (getWidth() - size) / 2;
			int top = (getHeight() - size) / 2;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(0xaa000000);
			canvas.drawRect(0, 0, getWidth(), top, mPaint);
			canvas.drawRect(0, top + size, getWidth(), getHeight(), mPaint);
			canvas.drawRect(0, top, left, top + size, mPaint);
			canvas.drawRect(left + size, top, getWidth(), top + size, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(2);
			canvas.drawRect(left, top, left + size, top + size, mPaint);
		}
	}
}
