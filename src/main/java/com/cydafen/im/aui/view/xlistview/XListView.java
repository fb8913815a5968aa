/*
 * Adds a header whose height follows the finger and a footer with a hint and progress bar, both
 * built in code. onTouchEvent tracks raw Y between moves: at the top it grows the header by the
 * drag divided by OFFSET_RADIO, and at the bottom it accumulates a pull-up distance. On release, a
 * header taller than its content height starts a refresh, and a pull-up past the threshold starts
 * a load. mPullRefreshing and mPullLoading block repeats until stopRefresh or stopLoadMore. Every
 * event still reaches ListView's own handling.
 */
package com.cydafen.im.aui.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down-to-refresh and pull-up (or footer click) to load more. The listener's
 * onRefresh / onLoadMore run once per gesture; stopRefresh / stopLoadMore end the state.
 */
public class XListView extends ListView {

	/**
	 * Finger movement is divided by this, so a 90 px drag grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Converted to pixels with mDensity wherever it is compared.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50; // dp

	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderContainer;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	/**
	 * 60 dp: the header height past which a release refreshes, and the height held while
	 * refreshing.
	 */
	private int mHeaderContentHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mHideHeadProgress = false;

	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mIsFooterReady = false;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Pull-up distance in pixels; it grows as the finger moves up at the last item and is reset on
	 * down and on release.
	 */
	private float mPullUpDistance;

	/**
	 * -1 means there is no last position yet, so the next event of any kind seeds it.
	 */
	private float mLastY = -1;
	private float mDensity;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mDensity = context.getResources().getDisplayMetrics().density;
		mHeaderContentHeight = (int) (60 * mDensity);

		LinearLayout header = new LinearLayout(context);
		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		int bar = (int) (30 * mDensity);
		mHeaderContainer.addView(mHeaderProgress, new LinearLayout.LayoutParams(bar, bar));
		mHeaderContainer.addView(mHeaderHint);
		mHeaderProgress.setVisibility(View.GONE);
		// The header container starts 0 high, so the header is hidden until it is dragged.
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooterView = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setMinimumHeight((int) (48 * mDensity));
		mFooterProgress = new ProgressBar(context);
		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		mFooterContent.addView(mFooterProgress, new LinearLayout.LayoutParams(bar, bar));
		mFooterContent.addView(mFooterHint);
		mFooterProgress.setVisibility(View.GONE);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The footer content stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last, after any footer a caller added before the adapter.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides the hint and progress but leaves the container in layout.
		mHeaderContainer.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterContent.setOnClickListener(null);
		} else {
			// Enabling also clears any loading state and resets the footer to its idle hint.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText("查看更多");
			mFooterContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** The header then shows its hint only, without the spinning progress. */
	public void hideHeadProgress() {
		mHideHeadProgress = true;
		mHeaderProgress.setVisibility(View.GONE);
	}

	public void stopRefresh() {
		// Only acts while refreshing; the header then collapses to 0.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText("下拉刷新");
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setText("查看更多");
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Heights below 0 become 0, so dragging up never gives a negative height.
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// The hint switches to its release text once the header passes mHeaderContentHeight.
			mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderContentHeight ? "松开刷新数据" : "下拉刷新");
		}
		// Keeps the list at its first row so the growing header stays in view.
		setSelection(0);
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		if (!mHideHeadProgress) {
			mHeaderProgress.setVisibility(View.VISIBLE);
		}
		// The header is held at content height until stopRefresh.
		setHeaderVisibleHeight(mHeaderContentHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Prevents a second load, from a click or a gesture, while one is running or when loading
		// is off.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header follows the finger while the first row is visible and the header is
			// either open or moving down; once it is open, an upward move shrinks it.
			if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == getCount() - 1 && (mPullUpDistance > 0 || deltaY < 0)) {
				mPullUpDistance = Math.max(0, mPullUpDistance - deltaY / OFFSET_RADIO);
				if (mEnablePullLoad && !mPullLoading) {
					// The threshold is 50 dp, which is 100 px at density 2.
					mFooterHint.setText(mPullUpDistance > PULL_LOAD_MORE_DELTA * mDensity ? "松开载入更多" : "查看更多");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing) {
				// Releasing past the content height refreshes; otherwise the header snaps shut.
				if (getHeaderVisibleHeight() > mHeaderContentHeight) {
					startRefresh();
				} else {
					setHeaderVisibleHeight(0);
				}
			}
			// Loading also needs the last item visible at release, and startLoadMore still checks
			// that loading is enabled and idle.
			if (mPullUpDistance > PULL_LOAD_MORE_DELTA * mDensity && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			} else if (!mPullLoading) {
				mFooterHint.setText("查看更多");
			}
			mPullUpDistance = 0;
			break;
		}
		// Always handed on to ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	/** Receives the pull-to-refresh and load-more gestures. */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
