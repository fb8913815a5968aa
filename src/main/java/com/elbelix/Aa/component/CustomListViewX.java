/*
 * Extends CustomListView to report scrolling. Each non-idle scroll state calls Callback2 at once.
 * Each return to idle reschedules Callback1 to run one second later and drops any earlier pending
 * run, so only the last idle within that second fires.
 */
package com.elbelix.Aa.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class CustomListViewX extends CustomListView{
	private Callback1 callback1;
	private Callback2 callback2;
	/**
	 * Created with the view, so it posts to the Looper of the thread that built it.
	 */
	private Handler mHandler = new Handler();

	public CustomListViewX(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomListViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListViewX(Context context) {
		super(context);
	}	
	
	public void setCallback1(Callback1 callback1) {
		this.callback1 = callback1;
	}

	public void setCallback2(Callback2 callback2) {
		this.callback2 = callback2;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
	         if (callback1!=null) {
					mHandler.removeCallbacks(callback1);
					mHandler.postDelayed(callback1, 1000);
				}
		} else {
			if (callback2!=null) {
				callback2.listViewOnScrool();
			}
		}
		// The base class still receives every state change after the callbacks have been handled.
		super.onScrollStateChanged(view, scrollState);
	}
	
	public interface Callback1 extends Runnable{
		
	}
	
	public interface Callback2{
		public void listViewOnScrool();
	}
}
