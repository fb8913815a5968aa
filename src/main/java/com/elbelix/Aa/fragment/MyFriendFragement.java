/*
 * Fragment that lists the user's friends with a letter index and opens a friend's personal zone on
 * tap. Each resume, pull refresh or load-more starts a UserMyfrd task on the shared pool. Its 1549
 * message stops both indicators and saves the fetched friends through MyFriendInfoDbUtil. It then
 * reloads the whole stored list, copies each fetched friend's flag onto the stored entry with the
 * same uid, and gives that list to the adapter and the application-wide cache. The letter overlay
 * is a floating window that hides one second after the last touch.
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
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.MyFriendAdapter;
import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.UserMyfrd;
import com.cydafen.im.R;
import com.tencent.view.MyLetterListView;
import com.tencent.view.db.util.MyFriendInfoDbUtil;

import java.util.ArrayList;

/**
 * 
 * @类说明 好友界面
 */
public class MyFriendFragement extends Fragment implements AdapterView.OnItemClickListener,CustomListView.ICustomListViewListener{

	private View view;
	/**
	 * Replaced by each resume, refresh or load-more; handler reads the list from the task started
	 * last.
	 */
	private UserMyfrd myfrd;
	private ArrayList<UserMyfrdBean> list;
	private MyFriendAdapter adapter;
	private CustomListView list_view;

	private MyLetterListView letterList;
	private OverlayMatchedListThread overlayMatchedListThread;
	private Handler letterHandler;
	private TextView txtOverlay;
	/**
	 * Set when the overlay is first added; onDestroy and getTxtOverlay check it before removing a
	 * view.
	 */
	private WindowManager windowManager;
	private RelativeLayout no_friend_layout;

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
		list_view.setOnItemClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		myfrd = new UserMyfrd(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), handler);
		TApplication.poolProxy.execute(myfrd);
		Log.i("lll", "好友onResume");

	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("lll", "好友onStart");
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1549:
				// Both indicators stop whichever gesture started the fetch, and they stop even
				// when the result is empty.
				list_view.stopRefresh();
				list_view.stopLoadMore();
				list = myfrd.getList();
				Log.i("info", "******" + (list == null ? 0 : list.size()));
				// On an empty result the adapter keeps its previous list, and no_friend_layout
				// stays as the layout left it.
				if ((list == null || list.equals("")) || list.size() == 0) {
					Log.i("info", "***这里-2***");
				} else {
					Log.i("info", "***这里-1***");
					/*添加到数据库，并获取数据库最新的好友列表*/
					MyFriendInfoDbUtil.saveAllFriend(list);
					list = (ArrayList<UserMyfrdBean>) MyFriendInfoDbUtil.getAllFriend();
					/* 给对象赋值 */
					TApplication.instance.myfrdBeans = list;

					// Copies flags by uid with a nested scan. Example: 3 stored rows and 2 fetched
					// rows give 6 comparisons. Stored rows with no fetched match keep their stored
					// flag.
					ArrayList<UserMyfrdBean> myfrdList = myfrd.getList();
					for (int i = 0; i < list.size(); i++) {
						UserMyfrdBean bean = list.get(i);
						String uids = bean.getUid();
						for (int j = 0; j < myfrdList.size(); j++) {
							UserMyfrdBean beanItem = myfrdList.get(j);
							String uidItem = beanItem.getUid();
							// Each stored uid must be non-null, since equals is called on it.
							if (uids.equals(uidItem)) {
								list.get(i).setFlag(beanItem.getFlag());
							}

						}
					}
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
		list_view.setPullLoadEnable(true);
		// Registers this fragment for refresh and load-more callbacks under the number 101.
		list_view.setCustomListViewListener(this,101);
		list_view.setPullLoadEnable(true);
		// Shows the cached friends at once, before the fetch started in onResume returns.
		list = TApplication.instance.myfrdBeans;
		adapter = new MyFriendAdapter(getActivity(), list);
		list_view.setAdapter(adapter);
	}

	private void initView() {
		no_friend_layout = (RelativeLayout) view.findViewById(R.id.no_friend_layout);

		letterList = (MyLetterListView) view.findViewById(R.id.letter_view);
		letterList.setOnTouchingLetterChangedListener(new LetterListViewListener());
		list_view = (CustomListView) view.findViewById(R.id.friend_list_view);

		letterHandler = new Handler();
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
		// Removes the overlay only if it was actually attached, so a failed add in getTxtOverlay
		// does not break teardown.
		if (windowManager != null && txtOverlay != null && txtOverlay.getParent() != null) {
			windowManager.removeView(txtOverlay);
		}
	}

	private TextView getTxtOverlay() {
		TextView txtOverlay = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.list_popup_char_hint, null);
		try {
			// Takes any earlier overlay out of the window before adding the new one, so recreating
			// the view does not stack overlays.
			if (windowManager != null && this.txtOverlay != null && this.txtOverlay.getParent() != null) {
				windowManager.removeView(this.txtOverlay);
			}
			txtOverlay.setVisibility(View.INVISIBLE);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			// The window manager is kept in the field so onDestroy can remove the overlay later.
			windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(txtOverlay, layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return txtOverlay;
	}

	class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String letter, boolean boo) {
			txtOverlay.setVisibility(View.VISIBLE);
			txtOverlay.setText(letter);

			// Removing before posting restarts the one-second hide timer on every letter change.
			letterHandler.removeCallbacks(overlayMatchedListThread);
			letterHandler.postDelayed(overlayMatchedListThread, 1000);

			// The letter is lowercased before lookup; -1 means no row matched, so the list does
			// not move.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one for the list view's leading row, so a click on row 3 opens list entry 2. A
		// click on row 0 gives -1, the lookup throws, and the catch only logs it.
		position -= 1;
		try {
			UserMyfrdBean bean = list.get(position);
			String name = bean.getU_nickname();
			Intent it = new Intent(getActivity(), FriendPersonalZoneActivity.class);
			//传递昵称
			it.putExtra("u_nickname", name);
			//传递uid
			it.putExtra("u_id", bean.getUid());
			startActivity(it);
		} catch (Exception e) {
			Log.i("lwl", "异常");
		}
		
	}

	@Override
	public void onRefresh() {
		// Refresh starts a full new fetch; handler then stops the indicator.
		myfrd = new UserMyfrd(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), handler);
		TApplication.poolProxy.execute(myfrd);
	}

	@Override
	public void onLoadMore() {
		// Load-more runs the same full fetch as refresh instead of loading a further page.
		myfrd = new UserMyfrd(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), handler);
		TApplication.poolProxy.execute(myfrd);
	}
	
	
}
