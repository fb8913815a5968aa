/*
 * AdapterView that lays all adapter items side by side in one row and scrolls them by shifting
 * every left edge by an offset. Each adapter change rebuilds all children from scratch. Measuring
 * sums their widths, and layout clamps the offset to the overflow before placing them. Touches go
 * to the children first and then always to a GestureDetector. Its scroll callback changes the
 * offset and requests layout, and its single tap and long press become item click and item
 * long-click by hit-testing the children.
 */
package com.tencent.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向的列表：条目从左到右排成一行，手指左右拖动滚动，支持条目点击和长按
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Scroll position in pixels from the first item's left edge, kept within 0..mMaxX.
	 */
	private int mOffsetX = 0;
	/**
	 * How much wider the row is than the view; 0 when all items fit.
	 */
	private int mMaxX = 0;
	private GestureDetector mGesture;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, mOnGesture);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves with the adapter, so the old adapter no longer rebuilds this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts scrolled to the beginning.
		mOffsetX = 0;
		fillViews();
	}

	private void fillViews() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// convertView is always null, so the adapter creates a fresh view for every item
				// on every rebuild.
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				// Items without params get wrap-content width and match-parent height.
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				// addViewInLayout skips a layout request per child; a single requestLayout follows
				// the loop.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * There is no selection model: getSelectedView returns null and setSelection does nothing.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children get an unspecified width so each reports its natural width, and at most the
		// parent's height when one is given.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		int totalWidth = 0, maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			totalWidth += child.getMeasuredWidth();
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Width is the sum of the child widths and height is the tallest child, both resolved
		// against the parent's specs.
		setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		// Example: three children of 120 px in a 300 px view give mMaxX 60, so a stored offset of
		// 100 is cut to 60 on this pass.
		mMaxX = Math.max(0, totalWidth - (right - left));
		mOffsetX = Math.max(0, Math.min(mOffsetX, mMaxX));
		int x = -mOffsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			// Each child is placed at the top edge with its measured size, starting at minus the
			// offset.
			child.layout(x, 0, x + w, child.getMeasuredHeight());
			x += w;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event even when a child handled it, so a drag that starts on a
		// clickable item still scrolls.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	private int childIndexAt(float x, float y) {
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(rect);
			if (rect.contains((int) x, (int) y)) {
				return i;
			}
		}
		return -1;
	}

	private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		// Returning true on down makes dispatchTouchEvent report the event as handled, so this
		// view receives the rest of the gesture even over empty space.
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceX is positive when the finger moves left, which advances the offset; e.g.
			// offset 50 dragged 30 px left becomes 80, capped at mMaxX.
			mOffsetX = Math.max(0, Math.min(mOffsetX + (int) distanceX, mMaxX));
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Uses the confirmed single tap, so a click fires only once the tap can no longer
			// become a double tap.
			int i = childIndexAt(e.getX(), e.getY());
			if (i >= 0) {
				// Children are added in adapter order, so the hit child's index is also its
				// adapter position.
				performItemClick(getChildAt(i), i, mAdapter.getItemId(i));
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int i = childIndexAt(e.getX(), e.getY());
			OnItemLongClickListener l = getOnItemLongClickListener();
			if (i >= 0 && l != null) {
				l.onItemLongClick(HorizontalListView.this, getChildAt(i), i, mAdapter.getItemId(i));
			}
		}
	};
}
