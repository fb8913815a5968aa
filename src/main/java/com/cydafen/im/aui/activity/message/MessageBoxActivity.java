/*
 * Lists the user's message boxes, read from MsgBoxBiz for the current uid, with a fixed "邀请新朋友"
 * entry of type 5 placed first. initData sets up the list view, registers a broadcast receiver and
 * builds a first adapter. The receiver and onResume both post to handler, which reloads the boxes
 * and swaps in a new adapter. The activity broadcasts "action.hide.message.redpoint" each time
 * initData or onResume runs.
 */
package com.cydafen.im.aui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.message.adapter.MessageAdapter;
import com.cydafen.im.aui.activity.message.biz.MsgBoxBiz;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

public class MessageBoxActivity extends BaseNavActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private XListView userListView;// 用户列表
	private MessageAdapter adapter;
	private List<MessageBox> users;

	private MsgBoxBiz msgBoxBiz;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.xListStyle);
		setContentViewWithTop(this, R.layout.activity_message);
		setTopTitle("消息");
		showRightTextButton(true);
		setRightText("通讯录");
		setRightTextColor(getResources().getColor(R.color.main_color));
		setRightTextClick(this);
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for the new launch. initData then rebuilds the list
		// and registers the receiver again.
		setIntent(intent);
		initData();
	}

	public void initData() {
		initBroadcast();
		sendBroadcast(new Intent("action.hide.message.redpoint"));
		userListView = (XListView) findViewById(R.id.userListView);
		// Both pull gestures are off, and onRefresh and onLoadMore below are left empty.
		userListView.setPullLoadEnable(false);
		userListView.setPullRefreshEnable(false);
		userListView.setXListViewListener(this);
		msgBoxBiz = new MsgBoxBiz(getApplicationContext());
		users = new ArrayList<>();
		MessageBox user = new MessageBox();
		user.type = 5;
		user.toName = "邀请新朋友";
		// FindAll may return null. Both branches end with the invite entry at index 0, so two
		// stored boxes give a list of three with the invite entry first.
		users = msgBoxBiz.FindAll(mPreHelper.getUid());
		if (users != null) {
			users.add(0, user);
		} else {
			users = new ArrayList<>();
			users.add(0, user);
		}
		adapter = new MessageAdapter(this, imageLoader,
				ImageOptionUtils.getHeadImageOption(), users, msgBoxBiz);
		userListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_right_tv:
			Intent i = new Intent(this, ContactActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * From Android 13 (TIRAMISU) the receiver is registered as not exported. Earlier releases
	 * instead require senders to hold Constant.RECEIVER_PERMISSION.
	 */
	private void initBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.itent.fd.receive_message.all");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.debug("zwh", "消息盒子界面收到消息");
			String action = intent.getAction();
			if ("com.itent.fd.receive_message.all".equals(action)) {
				LogUtil.debug("zwh", "消息盒子界面收到消息");
				// The receiver only posts a message; the reload itself runs in handler.
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * Created with the activity on its main thread, so handleMessage runs there and may touch the
	 * list view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogUtil.debug("zwh", "消息盒子界面收到消息handler");
			MessageBox user = new MessageBox();
			user.type = 5;
			user.toName = "邀请新朋友";
			users = msgBoxBiz.FindAll(mPreHelper.getUid());
			if (users == null) {
				users = new ArrayList<MessageBox>();
			}
			users.add(0, user);

			// A fresh adapter is built on each refresh, so the list shows exactly the latest
			// FindAll result plus the invite entry.
			adapter = new MessageAdapter(MessageBoxActivity.this, imageLoader,
					ImageOptionUtils.getHeadImageOption(), users,msgBoxBiz);
			userListView.setAdapter(adapter);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in initBroadcast. Until then the receiver stays active, even
		// while the activity is in the background.
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sendBroadcast(new Intent("action.hide.message.redpoint"));
		if(handler!=null){
			// Reloads from the store each time the screen returns to the foreground, not only when
			// a broadcast arrives.
			handler.sendEmptyMessage(0);
		}
	}
}
