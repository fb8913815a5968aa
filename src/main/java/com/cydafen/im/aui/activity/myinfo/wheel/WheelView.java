/*
 * Vertical picker that draws adapter items as text rows and turns them by dragging or flinging.
 * currentItem is the row in the centre band, and scrollOffset is the pixel shift of all rows.
 * scrollBy keeps that shift within half a row by stepping currentItem, whose setter tells the
 * changing listeners. Drags call scrollBy directly, and flings go through the Scroller and
 * computeScroll. finishScrolling snaps the shift back to zero and notifies the scroll listeners.
 * With no items it draws only the centre lines.
 */
package com.cydafen.im.aui.activity.myinfo.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel: shows visibleItems items of its adapter around the current one, which sits in the
 * middle between two lines. Dragging or flinging turns it item by item (round and round when
 * cyclic); every change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private float scrollOffset;
	private float lastY;
	private int lastFlingY;
	private boolean isScrollingPerformed;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (40 * density);
		textPaint.setTextSize(20 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Each fling starts the scroller at 0, so lastFlingY is reset to let computeScroll
				// pass only the change since the last frame to scrollBy.
				lastFlingY = 0;
				// Travel is bounded by the total height of all items either way: 12 items 40 px
				// tall allow ±480 px.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -itemHeight * getItemsCount(),
						itemHeight * getItemsCount());
				postInvalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes index (wrapped round when cyclic, else ignored when out of range) the current item. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Java's % keeps the sign, so a second add-and-mod is needed: with 12 items, -1 % 12
			// is -1, and adding 12 gives 11.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners are called on a copy, so one may add listeners while being notified
			// without a ConcurrentModificationException.
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width allows the widest item plus two spare digit widths, never counting fewer than two
		// digits: a 1..31 adapter gives 4 widths of "0".
		int maxLength = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 2);
		int width = (int) (textPaint.measureText("0") * (maxLength + 2));
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (count == 0) {
			return;
		}
		// One row beyond the visible half is drawn on each side, so a row sliding in during a
		// scroll is already there: 5 visible items draw offsets -3..3.
		int half = visibleItems / 2 + 1;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifting the baseline by half of ascent plus descent centres the glyphs on y.
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!isCyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			// Fade grows with distance from the centre and reaches 1 at visibleItems/2 + 0.5 rows
			// (3 rows for 5 items), where alpha is 255 * 0.3, about 76.
			float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (visibleItems / 2f + 0.5f)));
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			textPaint.setAlpha((int) (255 * (1f - distance * 0.7f)));
			canvas.drawText(text, centerX, y + baselineShift, textPaint);
		}
	}

	/** Moves the wheel by dy pixels, turning to the next or previous item each item height. */
	private void scrollBy(float dy) {
		scrollOffset += dy;
		int count = getItemsCount();
		// Dragging down makes the offset positive; past half a row the previous item becomes
		// current and the offset drops by a row so the text stays put: 25 with 40-pixel rows
		// becomes -15.
		while (scrollOffset > itemHeight / 2f) {
			// Without wrapping, the first item cannot go back further, so the offset is held at
			// half a row.
			if (!isCyclic && currentItem <= 0) {
				scrollOffset = Math.min(scrollOffset, itemHeight / 2f);
				break;
			}
			scrollOffset -= itemHeight;
			setCurrentItem(currentItem - 1 < 0 ? count - 1 : currentItem - 1);
		}
		while (scrollOffset < -itemHeight / 2f) {
			if (!isCyclic && currentItem >= count - 1) {
				scrollOffset = Math.max(scrollOffset, -itemHeight / 2f);
				break;
			}
			scrollOffset += itemHeight;
			setCurrentItem(currentItem + 1 >= count ? 0 : currentItem + 1);
		}
		invalidate();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		// Any leftover offset is dropped, so the wheel snaps to the current item at rest.
		scrollOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			scrollBy(y - lastFlingY);
			lastFlingY = y;
			if (scroller.isFinished()) {
				finishScrolling();
			} else {
				postInvalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, touches are still consumed but nothing moves.
		if (getItemsCount() == 0) {
			return true;
		}
		boolean flung = gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			startScrolling();
			scrollBy(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// If this gesture started a fling that is still running, computeScroll will finish it;
			// otherwise the wheel snaps now.
			if (!(flung && !scroller.isFinished())) {
				finishScrolling();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
