/*
 * A ListView that listens to its own scrolling and asks a registered OnRefreshListener to load
 * more whenever the first item is at the top. A hidden header row becomes visible while a refresh
 * runs. The owner must call onRefreshComplete to hide it and allow the next refresh, and
 * setNochats(true) turns the automatic refresh off.
 */
package com.elbelix.Aa.component.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydafen.im.R;

public class ImListView extends ListView implements AbsListView.OnScrollListener{

	private LayoutInflater inflater;
	private LinearLayout headView;
	
	private int state;
	
	private OnRefreshListener refreshListener;
	
	private static final int REFRESHING = 1;
	private static final int DONE = 2;

	String formatedate = "";

	public ImListView(Context context) {
		super(context);
		init(context);
	}
	
	private boolean nochats = false;
	
	public ImListView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context){
		setFocusable(false);
		setClickable(false);
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout)inflater.inflate(R.layout.im_head, null);
		headView.setVisibility(View.GONE);
		// The header is added as a non-selectable row with no data, so it occupies position 0 of
		// the list.
		this.addHeaderView(headView,null, false);
		setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		//当前所在项为0且当前状态不为正则刷新且有新消息即刷新
		if (firstVisiableItem == 0 && state != REFRESHING
				&& nochats == false) {
			onRefresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	/** 
	 * 设置listview的刷新监听 
	 * */  
	public void setonRefreshListener(OnRefreshListener listener) { 
		refreshListener = listener; 
	}
	
	/** 
	 * 刷新监听器对外接口
	 * */ 
	public interface OnRefreshListener {   
	    public void onRefresh(); 
	}

	/**
	 * 下拉显示当前刷新现状
	 */
	private void onRefresh() {
		// With no listener set nothing changes: the header stays hidden and state keeps its value.
		if (refreshListener != null) {	
			headView.setVisibility(View.VISIBLE);
			// Set first, so a listener that completes at once leaves the state done.
			state = REFRESHING;
			refreshListener.onRefresh();
		}
	}

	public TextView lastUpdatedTextView;
	
	
	public void onRefreshComplete() { 
		headView.setVisibility(View.GONE);
		state = DONE;
	}

	public void setNochats(boolean nochats) {
		this.nochats = nochats;
	}

}
