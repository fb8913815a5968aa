/*
 * Shows the device's contacts in a list with a letter index bar beside it. onCreateView reads each
 * contact's display name and a phone number from the Contacts provider into maps, then binds the
 * views and hands the list to ContactAdapter. Touching a letter shows a floating hint TextView
 * that sits in the window rather than in the fragment's layout, and scrolls the list to the
 * adapter's first match for that letter. A Handler hides the hint one second after the last letter
 * change.
 */
package com.elbelix.Aa.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.ContactAdapter;
import com.cydafen.im.R;
import com.tencent.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactFragement extends Fragment{
	private RelativeLayout no_friend_layout;
	private ListView list_view;
	private WindowManager windowManager;
	private TextView txtOverlay;
	private OverlayMatchedListThread overlayMatchedListThread;
	private MyLetterListView letterList;
	private Handler letterHandler;
	private ContactAdapter adapter;
	private View view;
	/**
	 * Each map has the keys "name" and "phone"; the field is null when the contacts query returns
	 * no cursor.
	 */
	private List<Map<String, String>> list;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myfriend_layout, null);
		// The list must be loaded before initData, which passes it to the adapter.
		list = getContactList();
		initView();
		initData();
		return view;
	}

	private void initData() {
		adapter = new ContactAdapter(getActivity(), list);
		list_view.setAdapter(adapter);
	}

	private void initView() {
		no_friend_layout = (RelativeLayout) view.findViewById(R.id.no_friend_layout);
		letterList = (MyLetterListView) view.findViewById(R.id.letter_view);
		letterList.setOnTouchingLetterChangedListener(new LetterListViewListener());
		list_view = (ListView) view.findViewById(R.id.friend_list_view);
		letterHandler = new Handler();
		// An overlay left attached by an earlier view is detached first, so repeated view creation
		// does not stack hint windows.
		if (txtOverlay != null && txtOverlay.getParent() != null) {
			windowManager.removeView(txtOverlay);
		}
		txtOverlay = getTxtOverlay();
		// One shared runnable instance lets removeCallbacks in the letter listener cancel the hide
		// that is already pending.
		overlayMatchedListThread = new OverlayMatchedListThread();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The overlay was added to the window manager, not to the fragment's layout, so it has to
		// be detached explicitly here.
		windowManager.removeView(txtOverlay);
	}
	
	
	private TextView getTxtOverlay() {
		// Inflated with no parent because it is added to the window manager as its own top-level
		// view.
		TextView txtOverlay = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.list_popup_char_hint, null);
		try{
			txtOverlay.setVisibility(View.INVISIBLE);
			// The not-touchable and not-focusable flags let touches and key input pass through to
			// the list under the hint; WRAP_CONTENT sizes the window to the letter.
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
			        WindowManager.LayoutParams.TYPE_APPLICATION, 
			        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
			        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
			        PixelFormat.TRANSLUCENT);
			windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(txtOverlay, lp);
		}catch(Exception e){
			// If adding fails, the inflated view is still returned, just not attached to any
			// window.
			e.printStackTrace();
		}
		return txtOverlay;
	}
	/**
	 * 列表为空的时候显示界面
	 */
	public void listEmpty(){
		list_view.setVisibility(View.GONE);
		letterList.setVisibility(View.GONE);
		no_friend_layout.setVisibility(View.VISIBLE);
	}
	
	public List<Map<String, String>> getContactList() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		ContentResolver resolver = getActivity().getContentResolver();
		// 获得所有的联系人
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);  
		if(cursor != null){
			// Each contact row triggers a second query for that contact's phone rows, selected by
			// its _ID.
			while(cursor.moveToNext()){
				String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				Map<String,String> map = new HashMap<String, String>();
				map.put("name", name);
				Cursor phones = resolver.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
						null, 
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, 
						null, 
						null);
				// When a contact has several numbers the loop keeps the last one; with none the
				// empty string is stored.
				String phone = "";
				while(phones.moveToNext()){
					phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				}
				phones.close();
				map.put("phone", phone);
				Log.i("lele", "contact loaded");
				list.add(map);
			}
			cursor.close();
			return list;
		}
		return null;
	}
	private class OverlayMatchedListThread implements Runnable{
		@Override
		public void run() {
			// Posted through letterHandler, so it runs on that handler's thread and not on a pool
			// thread.
			txtOverlay.setVisibility(View.GONE);
		}
	}

    class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener{
		@Override
		public void onTouchingLetterChanged(String s, boolean b) {
			txtOverlay.setVisibility(View.VISIBLE);
			txtOverlay.setText(s);
			
			// Removing before posting restarts the 1000 ms timer, e.g. touches at 0 ms and 600 ms
			// hide the hint at 1600 ms rather than 1000 ms.
			letterHandler.removeCallbacks(overlayMatchedListThread);
			letterHandler.postDelayed(overlayMatchedListThread, 1000);
			
			// The adapter is queried with the lowercased letter; -1 means no matching position,
			// and the list is left where it is.
			int cnt = adapter.getMatchCells(s.toLowerCase());
			if(cnt != -1){
				list_view.setSelection(cnt);
			}
		}
    	
    }
}
