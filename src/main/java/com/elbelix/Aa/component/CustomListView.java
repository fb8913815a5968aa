/*
 * Downward drags on the first row grow the header, damped by OFFSET_RADIO. On release the header
 * height is compared with mPullHeight, which either starts a refresh or collapses the header. The
 * flags mPullRefreshing and mPullLoading gate the callbacks so each fires once until the caller
 * calls the matching stop method, and a load-more is refused while a refresh runs. Drag handling,
 * the header and the footer all share these flags, so changing one path affects the others.
 */
package com.elbelix.Aa.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表. Pull the first row down past the header height and release to
 * call onRefresh; scrolling to the last row (or tapping the footer) calls onLoadMore. The caller
 * ends either state with stopRefresh / stopLoadMore.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {

	/** 松开刷新所需的下拉高度(dp) */
	private static final int PULL_HEIGHT_DP = 60;
	/** 下拉阻力 */
	private static final float OFFSET_RADIO = 1.8f;

	private ICustomListViewListener mListViewListener;
	private int mListViewId;

	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private TextView mFooterView;
	/**
	 * Refresh threshold in pixels, PULL_HEIGHT_DP times the screen density; for example, 60 dp at
	 * density 2.0 gives 120 px.
	 */
	private int mPullHeight;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private boolean mFooterAdded = false;

	private OnScrollListener mScrollListener;
	/**
	 * A value of -1 marks that no drag is in progress; onTouchEvent takes the first event's raw Y
	 * whenever it sees -1.
	 */
	private float mLastY = -1;
	/**
	 * totalItemCount from the last onScroll, which counts the header and footer rows as items;
	 * onScrollStateChanged compares it with the last visible position.
	 */
	private int mTotalItemCount;

	public CustomListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// super is called so the list receives its own scroll events, since this class's
		// setOnScrollListener override only stores the caller's listener.
		super.setOnScrollListener(this);
		mPullHeight = (int) (PULL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(context);
		mHeaderText.setText("下拉刷新");
		mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The header starts at height 0, so it takes no space until a pull or a refresh sets its
		// height.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Passing false makes the header row unselectable, so taps on it are not treated as item
		// clicks.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		// Footer padding is a quarter of the pull height; for example, a pull height of 120 px
		// gives 30 px above and below.
		mFooterView.setPadding(0, mPullHeight / 4, 0, mPullHeight / 4);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer must be in place before the adapter is set.
		if (!mFooterAdded) {
			// mFooterAdded keeps repeated setAdapter calls from adding the footer a second time.
			addFooterView(mFooterView, null, false);
			mFooterAdded = true;
			// The footer stays in the list even when pull-load is off; GONE only hides it.
			mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
		}
		super.setAdapter(adapter);
	}

	public void setCustomListViewListener(ICustomListViewListener listener, int id) {
		mListViewListener = listener;
		mListViewId = id;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Disabling pull refresh collapses the header at once.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			// Turning loading off clears mPullLoading, so a later enable can start a load without
			// a stopLoadMore first.
			mPullLoading = false;
		}
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 结束刷新 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			// mPullRefreshing is cleared before resetHeaderHeight, so the header collapses to 0
			// instead of keeping the refresh height.
			mPullRefreshing = false;
		}
		mHeaderText.setText("下拉刷新");
		resetHeaderHeight();
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		mFooterView.setText("查看更多");
	}

	/** 首次进入时显示正在刷新的头部(不回调onRefresh) */
	public void setHeadViewFirstRefreshState() {
		if (!mEnablePullRefresh) {
			return;
		}
		// Setting mPullRefreshing blocks drags and load-more until stopRefresh, exactly as a real
		// refresh would.
		mPullRefreshing = true;
		mHeaderText.setText("正在刷新...");
		setHeaderHeight(mPullHeight);
	}

	/** 收起头部; while refreshing it keeps the refresh height. */
	public void resetHeaderHeight() {
		setHeaderHeight(mPullRefreshing ? mPullHeight : 0);
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			// Negative heights from an upward drag are clamped; for example, a 20 px header moved
			// by -30 becomes 0.
			height = 0;
		}
		// The cast holds because initWithContext gave the header AbsListView.LayoutParams.
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderText.setText("正在刷新...");
		setHeaderHeight(mPullHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Loading is refused while it is disabled, already running or during a refresh, so
		// onLoadMore fires once per stopLoadMore.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If a move arrives before any DOWN has been seen, the first event seeds mLastY so deltaY
		// starts at 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows only while the first row is showing; once it is open, an upward
			// move (negative deltaY) shrinks it too.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Movement is divided by OFFSET_RADIO; for example, a 90 px drag adds 50 px of
				// header.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderText.setText(getHeaderHeight() > mPullHeight ? "松开刷新" : "下拉刷新");
				// setSelection(0) keeps the first row pinned while the header grows, instead of
				// letting the list scroll.
				setSelection(0);
			}
			break;
		default:
			// Any action other than DOWN or MOVE, such as UP or CANCEL, ends the drag. The header
			// then starts a refresh if it is taller than mPullHeight and collapses otherwise.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing) {
				if (getHeaderHeight() > mPullHeight) {
					startRefresh();
				} else {
					resetHeaderHeight();
				}
			}
			break;
		}
		// The event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	/** The caller's scroll listener gets every event after the list has seen it. */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reaching the last row (the footer) when the scroll stops loads the next page.
		if (scrollState == SCROLL_STATE_IDLE && mTotalItemCount > 0
				&& getLastVisiblePosition() == mTotalItemCount - 1) {
			// For example, 10 rows plus the header and footer make a total of 12, and a load
			// starts when position 11 is the last visible one.
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Stored for onScrollStateChanged, which receives no item count of its own.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 刷新与加载更多的回调
	 */
	public interface ICustomListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
