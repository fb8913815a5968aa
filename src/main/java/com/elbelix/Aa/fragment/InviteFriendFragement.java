/*
 * Fragment that lists the user's friends for invitations, with a search header, an empty-state
 * layout and a side letter index. onCreateView builds the views first because initData needs
 * list_view and headView. Each onResume starts a UserMyfrd task on the shared pool. The task's
 * 1549 message on handler either swaps the adapter's list or shows the empty layout. Touching the
 * letter index shows the letter in a floating window overlay, jumps to the first matching row, and
 * hides the overlay one second after the last touch.
 */
package com.elbelix.Aa.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.activity.SearchActivity;
import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.UserMyfrd;
import com.cydafen.im.R;
import com.tencent.view.MyLetterListView;

import java.util.ArrayList;

/**
 * 
 * @类说明 好友界面
 */
public class InviteFriendFragement extends Fragment implements CustomListView.ICustomListViewListener{

	private View view;
	/**
	 * Replaced on each resume; handler reads the result from whichever task was started last.
	 */
	private UserMyfrd myfrd;
	private ArrayList<UserMyfrdBean> list;
	private com.elbelix.Aa.adapter.InviteFriendAdapter adapter;
	private CustomListView list_view;
	private MyLetterListView letterList;
	private OverlayMatchedListThread overlayMatchedListThread;
	private Handler letterHandler;
	private TextView txtOverlay;
	private EditText seach_et_3;
	private ImageView iv_seach_3;
	private WindowManager windowManager;
	private RelativeLayout no_friend_layout;
	private View headView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myfriend_layout, null);
		initView();
		initData();
		initEvent();
		return view;
	}

	private void initEvent() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new task is started on every resume, so returning to the fragment always refreshes the
		// list.
		myfrd = new UserMyfrd(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), handler);
		TApplication.poolProxy.execute(myfrd);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1549:
				// The result is read from myfrd on the main thread, after the task has posted
				// message 1549.
				list = myfrd.getList();

				Log.i("info", "******" + (list == null ? null : list.size()));
				// A null or empty result hides the list and the letter index and shows
				// no_friend_layout instead.
				if ((list == null || list.equals("")) || list.size() == 0) {
					Log.i("info", "***这里-2***");
					list_view.setVisibility(View.GONE);
					letterList.setVisibility(View.GONE);
					 no_friend_layout.setVisibility(View.VISIBLE);
				} else {
					Log.i("info", "***这里-1***");

					/* 给对象赋值 */
					TApplication.instance.myfrdBeans = list;

					list_view.setVisibility(View.VISIBLE);
					letterList.setVisibility(View.VISIBLE);
					no_friend_layout.setVisibility(View.GONE);

					// The adapter gets the new list before being notified, so the redraw uses it.
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}

	};

	private void initData() {
		// Seeds the adapter from the application-wide cache until the fetch in onResume replaces
		// it.
		list = TApplication.instance.myfrdBeans;

		adapter = new com.elbelix.Aa.adapter.InviteFriendAdapter(getActivity(), list);
		// The header goes in before setAdapter, an order that older Android releases require.
		list_view.addHeaderView(headView);
		list_view.setAdapter(adapter);
		//设置监听
		list_view.setCustomListViewListener(this,79521);
	}

	private void initView() {
		headView = View.inflate(getActivity(), R.layout.new_meet_search_headview, null);
		seach_et_3 = (EditText) headView.findViewById(R.id.seach_et_3);
		seach_et_3.setHint("搜索好友");
		iv_seach_3 = (ImageView) headView.findViewById(R.id.iv_seach_3);
		iv_seach_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the search type "user" and the typed text to SearchActivity.
				String user = "user";
				Intent it = new Intent(getActivity(), SearchActivity.class);
				it.putExtra("type", user);
				it.putExtra("seach_et", seach_et_3.getText().toString());
				startActivity(it);
				
			}
		});

		no_friend_layout = (RelativeLayout) view.findViewById(R.id.no_friend_layout);

		letterList = (MyLetterListView) view.findViewById(R.id.letter_view);
		letterList.setOnTouchingLetterChangedListener(new LetterListViewListener());
		list_view = (CustomListView) view.findViewById(R.id.friend_list_view);
		// Pull-to-load-more is off; onRefresh and onLoadMore only stop their indicators.
		list_view.setPullLoadEnable(false);

		letterHandler = new Handler();
		// When the view is recreated on the same fragment, the previous overlay is taken out of
		// the window before a new one is made.
		if (txtOverlay != null && txtOverlay.getParent() != null) {
			windowManager.removeView(txtOverlay);
		}
		txtOverlay = getTxtOverlay();
		overlayMatchedListThread = new OverlayMatchedListThread();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The overlay was added straight to the window manager, so it has to be removed here or it
		// would outlive the fragment.
		windowManager.removeView(txtOverlay);
	}

	private TextView getTxtOverlay() {
		TextView txtOverlay = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.list_popup_char_hint, null);
		try {
			txtOverlay.setVisibility(View.INVISIBLE);
			// The overlay window is neither focusable nor touchable, so touches go through to the
			// list underneath.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(txtOverlay, layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return txtOverlay;
	}
	
	
	
	@Override
	public void onRefresh() {
		list_view.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		list_view.stopLoadMore();
	}
	
	
	class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String letter, boolean boo) {
			txtOverlay.setVisibility(View.VISIBLE);
			txtOverlay.setText(letter);

			// Removing before posting restarts the one-second hide timer on every letter change.
			letterHandler.removeCallbacks(overlayMatchedListThread);
			letterHandler.postDelayed(overlayMatchedListThread, 1000);

			// The letter is lowercased before lookup; a result of -1 means no row matched, so the
			// list does not move.
			int matchPosition = adapter.getMatchCells(letter.toLowerCase());
			if (matchPosition != -1) {
				list_view.setSelection(matchPosition);
			}
		}
	}

	
	private class OverlayMatchedListThread implements Runnable {
		@Override
		public void run() {
			txtOverlay.setVisibility(View.GONE);
		}
	}
}
