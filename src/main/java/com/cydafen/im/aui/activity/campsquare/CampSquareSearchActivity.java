/*
 * Searches campus square topics by keyword and lists the matches. A search key, or Enter, on the
 * input field shows a progress dialog and sends the request, and resolveResultData puts the
 * results into the adapter. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy turns "action.add.collect" broadcasts into collect requests. The dialog is dismissed
 * on every result and on each failure callback shown here.
 */
package com.cydafen.im.aui.activity.campsquare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseImageLoaderActivity;
import com.cydafen.im.aui.activity.campsquare.adapter.CampSearchAdapter;
import com.cydafen.im.aui.activity.campsquare.resultes.RsCampSearch;
import com.cydafen.im.aui.activity.campsquare.resultes.RsCampSquareCollect;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

/**
 * 校园广场搜索
 */
public class CampSquareSearchActivity extends BaseImageLoaderActivity {
	private EditText editText;
	private TextView cancel_btn;
	private ListView listView;
	/**
	 * Handed to the adapter when it is built. The collect reply walks this list to mark the
	 * collected entry.
	 */
	private List<RsCampSearch.CampSchoolData> list = new ArrayList<RsCampSearch.CampSchoolData>();
	private CampSearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camp_square_search);
		initBroadcast();
		
		editText = (EditText) findViewById(R.id.search_edt);
		cancel_btn = (TextView) findViewById(R.id.cancel_btn);
		listView = (ListView) findViewById(R.id.listview);
		adapter = new CampSearchAdapter(this, imageLoader, null, list, null);
		listView.setAdapter(adapter);
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search, send, and Enter actions are consumed by returning true. A blank or
				// whitespace-only query shows a toast, opens no dialog and sends no request.
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					flag = true;
					String key = editText.getText().toString().trim();
					if (StringUtil.isEmpty(key)) {
						ToastUtil.showMessage(CampSquareSearchActivity.this, "请输入内容");
					}else {
						showDialog();
						ApiUtil.searchCampSquare(CampSquareSearchActivity.this, mPreHelper.getUid(), key);
					}
				}
				return flag;
			}
		});
	}
	
	/**
	 * Reads the topic id and its creator uid from the broadcast. The reply arrives in
	 * resolveResultData as an RsCampSquareCollect.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action.add.collect".equals(action)) {
				String id = intent.getStringExtra("flag_tag");
				String createUid = intent.getStringExtra("flag_tag2");
				showDialog();
				ApiUtil.CampSquareCollect(CampSquareSearchActivity.this, mPreHelper.getUid(), id, createUid);
			}
		}
	};
	
	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.add.collect");
		// On API 33 and later, the receiver is registered as not exported. On older versions,
		// senders must hold Constant.RECEIVER_PERMISSION for their broadcasts to be delivered.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		dismissDialog();
		if (result instanceof RsCampSearch) {
			RsCampSearch response=(RsCampSearch) result;
			if (response != null && response.rcode == 0 &&  response.data != null && response.data.size() > 0) {
					adapter.setData(response.data);
			} else if (response != null && response.rcode == 0) {
					adapter.setData(new ArrayList<RsCampSearch.CampSchoolData>());
			}
		}else if (result instanceof RsCampSquareCollect) {
				RsCampSquareCollect response=(RsCampSquareCollect) result;
				if(response.rcode==0){
					ToastUtil.showMessage(this, "收藏成功");
					// The response tag holds the collected id. The matching entry's status is set
					// to "0" and redrawn, and then the campus square list is requested again. A
					// failed collect shows nothing.
					for(RsCampSearch.CampSchoolData s:list){
						if(s.id.equals((String) response.getTag())){
							s.status="0";
						}
					}
					adapter.notifyDataSetChanged();
					ApiUtil.getCampSquareList(this, mPreHelper.getUid());
				}
		}
	}
	
	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
		dismissDialog();
	}

	@Override
	public boolean onParseException(Object tag) {
		dismissDialog();
		return super.onParseException(tag);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver that initBroadcast registered in onCreate, so each create is
		// paired with exactly one unregister.
		super.onDestroy();
		dismissDialog();
		unregisterReceiver(receiver);
	}

	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		dismissDialog();
		// Of the failure callbacks here, only the no-network case tells the user with a toast. The
		// others just close the dialog.
		ToastUtil.showMessage(this, "网络未连接");
	}

	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
		super.onTimeout(tag, bytesTransferred);
		dismissDialog();
	}

	@Override
	public void onNetExceptionOccur(NetException e) {
		super.onNetExceptionOccur(e);
		dismissDialog();
	}
	
}
