/*
 * Lets the last child be dragged by a ViewDragHelper to uncover a bottom view, with the bottom
 * views kept one per edge in mBottomViews. onLayout collects the bottom views, places the surface
 * according to mPreStatus, and then places each bottom view relative to the surface or to the
 * padding box. Each touch event first goes through chooseEdge, which sets mCurrentEdge, and only
 * then reaches the drag helper. The drag callback clamps movement to the current edge's drag
 * distance and settles the surface open or closed on release. Every position change lays the
 * bottom views out again and runs dispatchSwipeEvent, which updates mPreStatus and reports to the
 * swipe and reveal listeners.
 */
package com.cydafen.im.aui.view.swipex;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Layout whose last child (the surface) can be dragged aside to reveal a bottom view lying at one
 * of its edges. Every other child is a bottom view; its layout_gravity (left, right, top, bottom)
 * names its edge, a child without one takes the drag edge (Right unless set). Dragging away from
 * an edge that has a bottom view reveals it; on release the surface snaps open or closed, and the
 * swipe listeners hear start-open, open, start-close and close.
 */
public class SwipeLayout extends FrameLayout {

	public enum DragEdge {
		Left, Right, Top, Bottom
	}

	/** LayDown: the bottom view lies under the surface. PullOut: it is pulled in beside it. */
	public enum ShowMode {
		LayDown, PullOut
	}

	public enum Status {
		Middle, Open, Close
	}

	private final ViewDragHelper mDragHelper;
	private final int mTouchSlop;
	/**
	 * mDefaultEdge is the edge set by the caller, and mCurrentEdge is the one in use now;
	 * chooseEdge changes mCurrentEdge, and setDragEdge and closeex reset it.
	 */
	private DragEdge mDefaultEdge = DragEdge.Right;
	private DragEdge mCurrentEdge = DragEdge.Right;
	private ShowMode mShowMode = ShowMode.PullOut;
	/**
	 * Holds at most one bottom view per edge; EnumMap iterates in the order Left, Right, Top,
	 * Bottom.
	 */
	private final Map<DragEdge, View> mBottomViews = new EnumMap<DragEdge, View>(DragEdge.class);
	private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	/**
	 * Keyed by view id, with each list holding the listeners for that id.
	 */
	private final Map<Integer, List<OnRevealListener>> mRevealListeners = new HashMap<Integer, List<OnRevealListener>>();
	/**
	 * The last status reported to listeners; onLayout also reads it to place the surface, so a
	 * relayout keeps an open surface open.
	 */
	private Status mPreStatus = Status.Close;
	private float mDownX, mDownY;
	/**
	 * True once this gesture's edge is fixed; it is set on down whenever the layout is not closed,
	 * so an open surface keeps its edge.
	 */
	private boolean mEdgeChosen;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// mDragCallback is already set at this point, because instance field initializers run
		// right after super() and before the rest of the constructor body.
		mDragHelper = ViewDragHelper.create(this, mDragCallback);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addSwipeListener(SwipeListener l) {
		mSwipeListeners.add(l);
	}

	/** The listener hears how far the view with this id (a bottom view or inside one) shows. */
	public void addRevealListener(int childId, OnRevealListener l) {
		List<OnRevealListener> list = mRevealListeners.get(childId);
		// The list for an id is created on first use; a listener added twice is called twice.
		if (list == null) {
			list = new ArrayList<OnRevealListener>();
			mRevealListeners.put(childId, list);
		}
		list.add(l);
	}

	public void setShowMode(ShowMode mode) {
		mShowMode = mode;
		requestLayout();
	}

	/** The edge being dragged or open now (the drag edge while closed). */
	public DragEdge getDragEdge() {
		return mCurrentEdge;
	}

	public void setDragEdge(DragEdge edge) {
		mDefaultEdge = edge;
		mCurrentEdge = edge;
		requestLayout();
	}

	/** Makes bottom the view revealed from edge, and edge the drag edge. */
	public void setDrag(DragEdge edge, View bottom) {
		if (bottom != null && bottom.getParent() == this) {
			// values().remove detaches the view from whatever edge held it, so a view is never
			// mapped to two edges; a view that is not a direct child is ignored, but the edge
			// still changes.
			mBottomViews.values().remove(bottom);
			mBottomViews.put(edge, bottom);
		}
		setDragEdge(edge);
	}

	public View getSurfaceView() {
		// The surface is the last child, which FrameLayout draws on top; this returns null when
		// there are no children.
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private View getCurrentBottomView() {
		return mBottomViews.get(mCurrentEdge);
	}

	private void collectBottomViews() {
		// Skips the last child and any view already mapped, so edges assigned through setDrag
		// survive relayouts.
		for (int i = 0; i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			if (mBottomViews.containsValue(child)) {
				continue;
			}
			int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
			DragEdge edge = mDefaultEdge;
			// -1 is FrameLayout's unset gravity, and a child with it takes the default edge.
			if (gravity != -1) {
				int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
				int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
				// Horizontal gravity is checked first, so left|top maps to Left; center or no
				// matching bit keeps the default edge.
				if (h == Gravity.LEFT) {
					edge = DragEdge.Left;
				} else if (h == Gravity.RIGHT) {
					edge = DragEdge.Right;
				} else if (v == Gravity.TOP) {
					edge = DragEdge.Top;
				} else if (v == Gravity.BOTTOM) {
					edge = DragEdge.Bottom;
				}
			}
			// The first child for an edge wins; later children claiming the same edge stay
			// unmapped and are never laid out by this class.
			if (!mBottomViews.containsKey(edge)) {
				mBottomViews.put(edge, child);
			}
		}
	}

	private int getDragDistance(DragEdge edge) {
		View bottom = mBottomViews.get(edge);
		if (bottom == null) {
			return 0;
		}
		// With no bottom view the distance is 0, which makes the drag ranges and clamps zero as
		// well.
		return edge == DragEdge.Left || edge == DragEdge.Right ? bottom.getMeasuredWidth()
				: bottom.getMeasuredHeight();
	}

	/** How far the surface stands away from its closed place, in the current edge's direction. */
	private int getRevealed() {
		View surface = getSurfaceView();
		if (surface == null) {
			return 0;
		}
		switch (mCurrentEdge) {
		case Left:
			// Worked case for Right: with padding left 10 and surface left -90, revealed is 10 -
			// (-90) = 100; a negative result means the surface moved the other way.
			return surface.getLeft() - getPaddingLeft();
		case Right:
			return getPaddingLeft() - surface.getLeft();
		case Top:
			return surface.getTop() - getPaddingTop();
		default:
			return getPaddingTop() - surface.getTop();
		}
	}

	public Status getOpenStatus() {
		int revealed = getRevealed();
		if (revealed <= 0) {
			return Status.Close;
		}
		// Open needs the full drag distance: with distance 120, revealed 120 gives Open, 60 gives
		// Middle and 0 gives Close.
		return revealed >= getDragDistance(mCurrentEdge) ? Status.Open : Status.Middle;
	}

	/** Surface position for the current edge: open or closed. */
	private int[] surfacePosition(boolean open) {
		int left = getPaddingLeft(), top = getPaddingTop();
		// Closed is the padding origin; open shifts the surface by the drag distance away from the
		// edge, e.g. Right with padding 0 and distance 120 gives left -120.
		if (open) {
			int d = getDragDistance(mCurrentEdge);
			switch (mCurrentEdge) {
			case Left:
				left += d;
				break;
			case Right:
				left -= d;
				break;
			case Top:
				top += d;
				break;
			default:
				top -= d;
				break;
			}
		}
		return new int[] { left, top };
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		collectBottomViews();
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		int[] pos = surfacePosition(mPreStatus == Status.Open);
		// Middle keeps the surface where it already is, so a layout pass during a drag does not
		// make it jump.
		if (mPreStatus == Status.Middle) {
			pos = new int[] { surface.getLeft(), surface.getTop() };
		}
		// super.onLayout is never called, so the surface and bottom views get only the positions
		// set here.
		surface.layout(pos[0], pos[1], pos[0] + surface.getMeasuredWidth(), pos[1] + surface.getMeasuredHeight());
		layoutBottomViews();
	}

	/**
	 * PullOut puts each bottom view just outside the surface so it moves with it; LayDown pins it
	 * to its side of the padding box, under the surface. For example, Right with PullOut and
	 * surface right 300 gives left 300, while LayDown with width 300, padding 0 and bottom width
	 * 80 gives left 220.
	 */
	private void layoutBottomViews() {
		View surface = getSurfaceView();
		int pl = getPaddingLeft(), pt = getPaddingTop();
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (Map.Entry<DragEdge, View> e : mBottomViews.entrySet()) {
			View v = e.getValue();
			int bw = v.getMeasuredWidth(), bh = v.getMeasuredHeight();
			int left, top;
			boolean pull = mShowMode == ShowMode.PullOut;
			switch (e.getKey()) {
			case Left:
				left = pull ? surface.getLeft() - bw : pl;
				top = pt;
				break;
			case Right:
				left = pull ? surface.getRight() : pl + width - bw;
				top = pt;
				break;
			case Top:
				left = pl;
				top = pull ? surface.getTop() - bh : pt;
				break;
			default:
				left = pl;
				top = pull ? surface.getBottom() : pt + height - bh;
				break;
			}
			v.layout(left, top, left + bw, top + bh);
		}
	}

	private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the surface can be captured, and only when the current edge has a bottom view.
			return child == getSurfaceView() && getCurrentBottomView() != null;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// The range is nonzero only on the current edge's axis; ViewDragHelper treats a zero
			// range as not draggable along that axis.
			return mCurrentEdge == DragEdge.Left || mCurrentEdge == DragEdge.Right ? getDragDistance(mCurrentEdge) : 0;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return mCurrentEdge == DragEdge.Top || mCurrentEdge == DragEdge.Bottom ? getDragDistance(mCurrentEdge) : 0;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int pl = getPaddingLeft();
			int d = getDragDistance(mCurrentEdge);
			if (mCurrentEdge == DragEdge.Left) {
				// Left keeps the surface between pl and pl+d; with pl 0 and d 120, a drag to 200
				// yields 120 and a drag to -30 yields 0.
				return Math.max(pl, Math.min(left, pl + d));
			} else if (mCurrentEdge == DragEdge.Right) {
				// Right mirrors Left, keeping the surface between pl-d and pl.
				return Math.max(pl - d, Math.min(left, pl));
			}
			// On a vertical edge the horizontal position stays pinned to the padding origin.
			return pl;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			int pt = getPaddingTop();
			int d = getDragDistance(mCurrentEdge);
			if (mCurrentEdge == DragEdge.Top) {
				return Math.max(pt, Math.min(top, pt + d));
			} else if (mCurrentEdge == DragEdge.Bottom) {
				return Math.max(pt - d, Math.min(top, pt));
			}
			return pt;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// Also runs on every settling frame, so listeners hear the slide as well as the drag.
			layoutBottomViews();
			dispatchSwipeEvent();
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// Iterates over a copy so a listener may add listeners during the call without a
			// ConcurrentModificationException.
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				l.onHandRelease(SwipeLayout.this, xvel, yvel);
			}
			float vel;
			// vel is the release speed in the opening direction; for Right, opening moves the
			// surface left, so xvel is negated.
			switch (mCurrentEdge) {
			case Left:
				vel = xvel;
				break;
			case Right:
				vel = -xvel;
				break;
			case Top:
				vel = yvel;
				break;
			default:
				vel = -yvel;
				break;
			}
			float minVel = mDragHelper.getMinVelocity() * 2;
			// A fling faster than twice the helper's minimum velocity decides the outcome alone;
			// otherwise the surface opens past half the distance. With distance 120, a slow
			// release at 70 opens, one at 50 closes, and a fast fling back closes even at 110.
			boolean open = vel > minVel || (vel >= -minVel && getRevealed() > getDragDistance(mCurrentEdge) / 2);
			int[] pos = surfacePosition(open);
			// This only starts the slide; computeScroll advances it frame by frame.
			mDragHelper.settleCapturedViewAt(pos[0], pos[1]);
			invalidate();
		}
	};

	private void dispatchSwipeEvent() {
		View surface = getSurfaceView();
		Status status = getOpenStatus();
		List<SwipeListener> listeners = new ArrayList<SwipeListener>(mSwipeListeners);
		for (SwipeListener l : listeners) {
			// Offsets are the signed displacement from the padding origin, so they are negative on
			// the left for the Right edge.
			l.onUpdate(this, surface.getLeft() - getPaddingLeft(), surface.getTop() - getPaddingTop());
		}
		// Each listener hears start and end together: Close to Open gives onStartOpen then onOpen,
		// Close to Middle only onStartOpen, Open to Middle only onStartClose, and Middle to Close
		// only onClose.
		if (status != mPreStatus) {
			Status pre = mPreStatus;
			// mPreStatus is updated before any listener runs, so a layout triggered from a
			// callback places the surface by the new status.
			mPreStatus = status;
			for (SwipeListener l : listeners) {
				if (pre == Status.Close) {
					l.onStartOpen(this);
				} else if (pre == Status.Open) {
					l.onStartClose(this);
				}
				if (status == Status.Open) {
					l.onOpen(this);
				} else if (status == Status.Close) {
					l.onClose(this);
				}
			}
		}
		dispatchRevealEvent();
	}

	private void dispatchRevealEvent() {
		View bottom = getCurrentBottomView();
		int revealed = getRevealed();
		int distance = getDragDistance(mCurrentEdge);
		// Nothing is reported while closed, with no bottom view, or with zero distance.
		if (bottom == null || revealed <= 0 || distance <= 0) {
			return;
		}
		for (Map.Entry<Integer, List<OnRevealListener>> e : mRevealListeners.entrySet()) {
			// The id may be the bottom view itself or a view inside it; ids not found under the
			// current bottom view are skipped.
			View child = bottom.getId() == e.getKey() ? bottom : bottom.findViewById(e.getKey());
			if (child == null) {
				continue;
			}
			for (OnRevealListener l : e.getValue()) {
				// fraction is revealed over distance, so 60 of 120 gives 0.5.
				l.onReveal(child, mCurrentEdge, (float) revealed / distance, revealed);
			}
		}
	}

	/** While closed, the first move past the slop picks the edge to reveal from its direction. */
	private void chooseEdge(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getRawX();
			mDownY = ev.getRawY();
			// When the layout is not closed, the edge already in use is kept for the whole
			// gesture.
			mEdgeChosen = getOpenStatus() != Status.Close;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mEdgeChosen) {
				break;
			}
			float dx = ev.getRawX() - mDownX, dy = ev.getRawY() - mDownY;
			// While both axes stay under the touch slop, no choice is made yet.
			if (Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
				break;
			}
			DragEdge edge;
			// The larger axis wins and ties go horizontal; a move to the right picks Left, because
			// the surface slides right to show the left side.
			if (Math.abs(dx) >= Math.abs(dy)) {
				edge = dx > 0 ? DragEdge.Left : DragEdge.Right;
			} else {
				edge = dy > 0 ? DragEdge.Top : DragEdge.Bottom;
			}
			// An edge without a bottom view falls back to the default edge, and the clamps then
			// stop movement in the wrong direction.
			mCurrentEdge = mBottomViews.containsKey(edge) ? edge : mDefaultEdge;
			mEdgeChosen = true;
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// chooseEdge runs first so that mCurrentEdge is already set when the helper checks ranges
		// and capture.
		chooseEdge(ev);
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		chooseEdge(ev);
		mDragHelper.processTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming here, even when nothing was
		// captured.
		return true;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each call moves the surface one step, and the next frame is requested until settling
		// finishes.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void close() {
		close(true, true);
	}

	/**
	 * Brings the surface back. smooth: slides it; notify: the swipe listeners hear of it (a
	 * slide always reports as it goes).
	 */
	public void close(boolean smooth, boolean notify) {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		int[] pos = surfacePosition(false);
		if (smooth) {
			// A slide reports through onViewPositionChanged as it moves, so notify has no effect
			// on this path.
			mDragHelper.smoothSlideViewTo(surface, pos[0], pos[1]);
			invalidate();
			return;
		}
		// The surface is moved by offsets, without a layout pass; a later onLayout places it by
		// mPreStatus.
		surface.offsetLeftAndRight(pos[0] - surface.getLeft());
		surface.offsetTopAndBottom(pos[1] - surface.getTop());
		layoutBottomViews();
		if (notify) {
			dispatchSwipeEvent();
		} else {
			// Without notify, the status is set quietly so the next change is measured from Close.
			mPreStatus = Status.Close;
		}
		invalidate();
	}

	/** Closes as close(smooth, notify) does and turns the drag edge back to the one set. */
	public void closeex(boolean smooth, boolean notify) {
		close(smooth, notify);
		// Only an instant close resets the edge; resetting during a slide would change the edge
		// that getRevealed reads while the slide is still reporting.
		if (!smooth) {
			mCurrentEdge = mDefaultEdge;
		}
	}

	/**
	 * onUpdate fires on every position change, the open and close calls fire on status changes,
	 * and onHandRelease fires before the settle is chosen.
	 */
	public interface SwipeListener {
		public void onStartOpen(SwipeLayout layout);

		public void onOpen(SwipeLayout layout);

		public void onStartClose(SwipeLayout layout);

		public void onClose(SwipeLayout layout);

		public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

		public void onHandRelease(SwipeLayout layout, float xvel, float yvel);
	}

	/**
	 * onReveal receives the watched view, the current edge, revealed over drag distance, and the
	 * revealed pixels.
	 */
	public interface OnRevealListener {
		public void onReveal(View child, DragEdge edge, float fraction, int distance);
	}
}
