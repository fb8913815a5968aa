/*
 * Stacks a header above a refreshable view and drives the header's height from touch.
 * onInterceptTouchEvent takes the gesture once a downward move passes the touch slop while the
 * view is at its top and no refresh runs. onTouchEvent then sizes the header from the drag and
 * swaps its label. A release past mHeaderHeight pins the header at that height and calls the
 * listener; onRefreshComplete clears the state and collapses the header.
 */
package com.cydafen.im.aui.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a refreshable view under a header. Pulling down while the view is at its top shows the
 * header; releasing past the header's height starts a refresh, reported to the OnRefreshListener,
 * until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The header grows by the drag divided by this, so a 240 px drag opens 120 px.
	 */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private final LoadingLayout mHeader;
	private final int mHeaderHeight;
	private final int mTouchSlop;
	private float mInitialY;
	private boolean mIsBeingDragged;
	private boolean mRefreshing;
	private boolean mInitDone;
	private OnRefreshListener<T> mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels: the height that triggers a refresh and the height held while
		// refreshing.
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new LoadingLayout(context);
		// Height 0 hides the header until a pull.
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		// From here on, addView sends inflated children into the refreshable view when it is a
		// ViewGroup.
		mInitDone = true;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** Children given from a layout file go into the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mInitDone && mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** The header then shows its labels only, without the spinning progress. */
	public void hideProgress() {
		mHeader.hideProgress = true;
		mHeader.progress.setVisibility(View.GONE);
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		// Resets label and wheel so the next pull starts in the pull state.
		mHeader.label.setText(mHeader.pullLabel);
		mHeader.progress.setVisibility(View.GONE);
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		// An upward drag gives a negative height, clamped to 0.
		lp.height = Math.max(0, height);
		mHeader.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move past the slop, with no refresh running, is taken; other moves
			// stay with the child.
			if (!mRefreshing && ev.getY() - mInitialY > mTouchSlop && isReadyForPullStart()) {
				mIsBeingDragged = true;
			}
			break;
		default:
			// Up and cancel end any drag so the next gesture decides afresh.
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = ev.getY();
			// Claims the gesture on down only when a pull could start, so later moves reach this
			// method.
			return isReadyForPullStart() && !mRefreshing;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing) {
				return false;
			}
			mIsBeingDragged = true;
			int height = (int) ((ev.getY() - mInitialY) / FRICTION);
			setHeaderHeight(height);
			// Release shows once the header reaches the trigger, for example a 120 dp drag with a
			// 60 dp trigger.
			mHeader.label.setText(height >= mHeaderHeight ? mHeader.releaseLabel : mHeader.pullLabel);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// An up with no drag behind it leaves the header unchanged.
			if (!mIsBeingDragged) {
				return false;
			}
			mIsBeingDragged = false;
			// The height from the last move decides whether to refresh or collapse.
			if (mHeader.getLayoutParams().height >= mHeaderHeight) {
				mRefreshing = true;
				setHeaderHeight(mHeaderHeight);
				mHeader.label.setText(mHeader.refreshingLabel);
				// With hideProgress set, the wheel stays hidden even while refreshing.
				if (!mHeader.hideProgress) {
					mHeader.progress.setVisibility(View.VISIBLE);
				}
				if (mOnRefreshListener != null) {
					// Further pulls are ignored until onRefreshComplete clears mRefreshing.
					mOnRefreshListener.onRefresh(this);
				}
			} else {
				setHeaderHeight(0);
			}
			return true;
		default:
			return false;
		}
	}

	public interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Header: a progress wheel and a label telling to pull, to release, or that it refreshes. */
	private static class LoadingLayout extends LinearLayout {
		final ProgressBar progress;
		final TextView label;
		boolean hideProgress;
		CharSequence pullLabel = "下拉刷新";
		CharSequence releaseLabel = "松开刷新";
		CharSequence refreshingLabel = "正在刷新...";

		LoadingLayout(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			progress = new ProgressBar(context);
			label = new TextView(context);
			int size = (int) (30 * context.getResources().getDisplayMetrics().density);
			addView(progress, new LayoutParams(size, size));
			addView(label);
			progress.setVisibility(View.GONE);
			label.setText(pullLabel);
		}
	}
}
