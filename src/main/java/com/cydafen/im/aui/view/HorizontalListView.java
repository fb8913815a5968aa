/*
 * Horizontal adapter view that rebuilds its children on every layout pass. onLayout recycles the
 * current children, asks the adapter for every item, and attaches only those overlapping the
 * visible width, recording their positions in mChildPositions. mCurrentX is the scroll offset,
 * kept within 0..mMaxX, and mMaxX is derived from the total width in that pass. Drags, flings and
 * adapter changes only move the offset or request a layout. Taps are mapped back to positions
 * through the recorded children.
 */
package com.cydafen.im.aui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Adapter view that lays its rows out left to right and scrolls them sideways. A tap on a row
 * reaches the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mCurrentX;
	private int mMaxX = 0;
	/**
	 * Detached views, handed back to the adapter as convertView; poll gives null when the queue is
	 * empty.
	 */
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	/** Adapter position of each child, in child order. */
	private final ArrayList<Integer> mChildPositions = new ArrayList<Integer>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			mCurrentX = 0;
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so dragging left is positive
				// and raises mCurrentX to move content left.
				scrollToX(mCurrentX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated to match the offset's direction, and the fling stays within
				// 0..mMaxX.
				mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				postInvalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Children are added in the same order as positions are recorded, so child
						// i maps to entry i.
						int position = mChildPositions.get(i);
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mCurrentX = 0;
		removeAllViewsInLayout();
		mRecycled.clear();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void scrollToX(int x) {
		mCurrentX = Math.max(0, Math.min(x, mMaxX));
		requestLayout();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			mRecycled.offer(getChildAt(i));
		}
		removeAllViewsInLayout();
		mChildPositions.clear();
		if (mAdapter == null) {
			return;
		}
		int width = right - left;
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		int x = getPaddingLeft();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Every item is fetched and measured on each pass, because each left edge is the sum
			// of the widths before it.
			View child = mAdapter.getView(i, mRecycled.poll(), this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.AT_MOST));
			int childWidth = child.getMeasuredWidth();
			int childLeft = x - mCurrentX;
			// Only items overlapping 0..width are attached; the rest go straight back to the
			// recycle queue.
			if (childLeft + childWidth > 0 && childLeft < width) {
				addViewInLayout(child, -1, params, true);
				mChildPositions.add(i);
				child.layout(childLeft, getPaddingTop(), childLeft + childWidth,
						getPaddingTop() + child.getMeasuredHeight());
			} else {
				mRecycled.offer(child);
			}
			x += childWidth;
		}
		// The scroll limit is content width minus view width: 900 pixels of items in a 600-pixel
		// view allow 300.
		mMaxX = Math.max(0, x + getPaddingRight() - width);
		if (mCurrentX > mMaxX) {
			mCurrentX = mMaxX;
			// This pass placed children with the old offset, so another layout is posted to redo
			// them with the clamped one.
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children get the event first through super, and the detector sees every event too, so
		// drags and taps work over child views.
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}
}
