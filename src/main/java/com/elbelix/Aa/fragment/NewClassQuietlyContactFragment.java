/*
 * Shows the phone's contacts in a list with a letter side bar. onCreateView reads every contact's
 * name and phone number from ContactsContract, then hands them to InviteContactAdapter. Touching a
 * letter shows a floating TextView added through WindowManager and scrolls the list to the
 * adapter's first match. A delayed runnable hides that overlay one second after the last touch,
 * and onDestroy removes it from the window.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.tencent.view.MyLetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地通讯录
 *
 */
public class NewClassQuietlyContactFragment extends Fragment{
	
	private ListView list_view;
	private RelativeLayout no_friend_layout;
	private MyLetterListView letterList;
	private View view;
	private List<Map<String, String>> list;
	private InviteContactAdapter adapter;
	private Handler letterHandler;
	private OverlayMatchedListThread overlayMatchedListThread;
	private WindowManager windowManager;
	private TextView txtOverlay;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myfriend_layout, null);
		// Contacts are loaded before the adapter is built in initData, and the query runs on the
		// calling thread while the view is created.
		list = this.getContactList();
		initView();
		initData();
		return view;
	}

	private void initData() {		
		adapter = new InviteContactAdapter(getActivity(),list);
		list_view.setAdapter(adapter);		
	}

	private void initView() {
		no_friend_layout = (RelativeLayout) view.findViewById(R.id.no_friend_layout);
		letterList = (MyLetterListView) view.findViewById(R.id.letter_view);
		letterList.setOnTouchingLetterChangedListener(new LetterListViewListener());
		list_view = (ListView) view.findViewById(R.id.friend_list_view);
		letterHandler = new Handler();
		// If this fragment instance builds its view again, the earlier overlay is detached first
		// so only one overlay window stays on screen.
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
		// windowManager is assigned inside getTxtOverlay, which must have run for this removal to
		// find it.
		windowManager.removeView(txtOverlay);
	}
	
	/**
	 * The overlay is a separate window: it wraps its content and is neither focusable nor
	 * touchable, so touches still reach the list, and it starts INVISIBLE. If adding it fails, the
	 * exception is printed and the unattached TextView is still returned.
	 */
	private TextView getTxtOverlay() {
		TextView txtOverlay = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.list_popup_char_hint, null);
		try {
			txtOverlay.setVisibility(View.INVISIBLE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(txtOverlay, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return txtOverlay;
	}

	class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s, boolean boo) {
			
			txtOverlay.setVisibility(View.VISIBLE);
			txtOverlay.setText(s);
			// Removing and reposting the runnable hides the overlay 1000 ms after the last letter
			// change: letters at 0 ms and 600 ms hide it at 1600 ms.
			letterHandler.removeCallbacks(overlayMatchedListThread);
			letterHandler.postDelayed(overlayMatchedListThread, 1000);
			// The adapter is searched with the letter in lower case; -1 means no match, and the
			// list position then stays as it is.
			int position = adapter.getMatchCells(s.toLowerCase());
			if(position!=-1){
				list_view.setSelection(position);
			}			
		}

	}
	
	
	
	
	/**
	 * 
	 * 延迟线程，看是否还有下一个字符输入
	 */
	private class OverlayMatchedListThread implements Runnable {
		@Override
		public void run() {
			// GONE rather than the initial INVISIBLE, so the hidden overlay takes no space in its
			// window.
			txtOverlay.setVisibility(View.GONE);
		}
	}
	
	
	
	/*
	 * 列表为空的时候
	 */
	public void listEmpty(){
		// Swaps the list and letter bar out for the no-friend layout.
		list_view.setVisibility(View.GONE);
		letterList.setVisibility(View.GONE);
		no_friend_layout.setVisibility(View.VISIBLE);	
	}
	
	/*
	 * 获取手机通讯录
	 */
	public List<Map<String, String>> getContactList(){
		// Each map holds "name" and "phone". A missing cursor returns null, while a phone with no
		// contacts returns an empty list.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		//查找通讯录
		ContentResolver cr =getActivity().getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if (cur != null){
			while (cur.moveToNext()){
			String id = cur.getString(cur
					.getColumnIndex(ContactsContract.Contacts._ID));
			String name = cur .getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));	
			Map<String, String> map = new HashMap<String, String>();
		    map.put("name",name);
			Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
			String contactNumber ="";
			    // Each pass overwrites contactNumber, so a contact with several numbers keeps the
			    // last one and a contact with none keeps "".
			    while (pCur.moveToNext()) {
			    	contactNumber = pCur.getString(pCur
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			    }
			    pCur.close();
			    map.put("phone", contactNumber);	
	        list.add(map);
		  }
			cur.close();
			return list;
		}
		return null;
	}
}
