/*
 * Custom view that keeps an ordered list of stickers, each a bitmap drawn into its own rectangle
 * in view coordinates, with later ones on top. On a down event it picks the topmost sticker under
 * the finger and then shifts that sticker's rectangle by each move's delta. A GestureDetector long
 * press removes the hit sticker and reports it to the one registered listener. addSticker places
 * stickers and getStickers reads them back.
 */
package com.cydafen.im.aui.activity.effect.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The transparent layer over the filtered picture that holds the stickers. A sticker is dragged
 * with one finger and removed with a long press.
 */
public class MyImageViewDrawableOverlay extends View {

	/**
	 * One sticker on the layer, placed in view coordinates.
	 */
	public static class Sticker {
		public final Bitmap bitmap;
		public final RectF rect;
		/**
		 * Whatever object the caller used to make the sticker. It is handed back unchanged to the
		 * removal listener.
		 */
		public final Object source;

		public Sticker(Bitmap bitmap, RectF rect, Object source) {
			this.bitmap = bitmap;
			this.rect = rect;
			this.source = source;
		}
	}

	public interface OnStickerRemovedListener {
		void onStickerRemoved(Sticker sticker);
	}

	/**
	 * Draw order: index 0 is at the bottom and the last one is on top.
	 */
	private final List<Sticker> stickers = new ArrayList<Sticker>();
	/**
	 * The sticker moved by the current gesture, or null when the touch did not start on a sticker.
	 */
	private Sticker dragged;
	/**
	 * Finger position at the last handled event, used to compute each move's delta.
	 */
	private float lastX, lastY;
	private OnStickerRemovedListener removedListener;
	private GestureDetector detector;

	public MyImageViewDrawableOverlay(Context context) {
		super(context);
		init(context);
	}

	public MyImageViewDrawableOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				Sticker hit = findSticker(e.getX(), e.getY());
				if (hit != null) {
					stickers.remove(hit);
					// Cleared so that later move events of the same gesture do not move the
					// removed sticker.
					dragged = null;
					invalidate();
					if (removedListener != null) {
						removedListener.onStickerRemoved(hit);
					}
				}
			}
		});
	}

	/**
	 * Only one listener is kept, and setting another replaces it.
	 */
	public void setOnStickerRemovedListener(OnStickerRemovedListener l) {
		removedListener = l;
	}

	/**
	 * Puts the sticker in the middle of the layer, a quarter of its width wide.
	 */
	public Sticker addSticker(Bitmap bitmap, Object source) {
		// Before layout the view's size is 0, so four times the bitmap's size is used as the layer
		// size, and the sticker then gets the bitmap's own width. For example, a layer of 800x1200
		// and a bitmap of 200x100 give sw 200, sh 100 and rect (300,550,500,650).
		float w = getWidth() > 0 ? getWidth() : bitmap.getWidth() * 4f;
		float h = getHeight() > 0 ? getHeight() : bitmap.getHeight() * 4f;
		float sw = w / 4f;
		// The height keeps the bitmap's aspect ratio, and Math.max avoids dividing by a zero
		// bitmap width.
		float sh = sw * bitmap.getHeight() / Math.max(1, bitmap.getWidth());
		RectF rect = new RectF((w - sw) / 2f, (h - sh) / 2f, (w + sw) / 2f, (h + sh) / 2f);
		Sticker sticker = new Sticker(bitmap, rect, source);
		stickers.add(sticker);
		invalidate();
		return sticker;
	}

	public List<Sticker> getStickers() {
		// This is the live list, not a copy, so callers see later adds and removals.
		return stickers;
	}

	private Sticker findSticker(float x, float y) {
		// Searched from the end so that the topmost of overlapping stickers wins.
		for (int i = stickers.size() - 1; i >= 0; i--) {
			if (stickers.get(i).rect.contains(x, y)) {
				return stickers.get(i);
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Sticker s : stickers) {
			canvas.drawBitmap(s.bitmap, null, s.rect, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the detector first so it can time the long press.
		detector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragged = findSticker(event.getX(), event.getY());
			lastX = event.getX();
			lastY = event.getY();
			// Returning false on down when no sticker was hit means this view gets no further
			// events of that gesture.
			return dragged != null;
		case MotionEvent.ACTION_MOVE:
			if (dragged != null) {
				// Moves by the change since the last event. For example, a finger going from
				// (100,100) to (110,95) shifts the rectangle 10 right and 5 up.
				dragged.rect.offset(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
				invalidate();
			}
			return dragged != null;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragged = null;
			// The gesture is over, so the next down picks a sticker afresh.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
