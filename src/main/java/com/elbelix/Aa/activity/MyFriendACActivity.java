/*
 * Lists communities in one of two modes, chosen from the "topic_id" and "uid" intent extras and
 * reloaded on each onResume. When topic_id is "fri" and uid is not "att", it fetches the joined
 * list for that uid. Any other combination first shows a JSON list cached in preferences, then
 * fetches the signed-in account's list for topic_id. Each fetch is a TopicGetList task run on
 * TApplication.poolProxy that posts back to handler. handler then reads the result from the shared
 * topicGetList field, hides the loading dialog and switches between the list and the empty layout.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.TopicGetListAdapter;
import com.elbelix.Aa.bean.TopicGetListBean;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.TopicGetList;
import com.cydafen.im.R;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/**
 * 我的社区 / 加入的社区
 */
public class MyFriendACActivity extends BaseActivity {

	private Intent intent;

	private CustomListView listView;

	private TextView top_center_tv;
	private ImageView top_left_btn;
	private TextView top_title_right_tv;
	private Button btn_top_title_right;
	private RelativeLayout no_friend_layout;

	private TopicGetListAdapter adapter;

	private TopicGetList topicGetList;
	private String topic_id, uid;
	
	private ArrayList<TopicGetListBean> beans;

	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onResume relies on intiData having already run, since both of its branches use adapter.
		setContentView(R.layout.my_attention_layout);

		intent = getIntent();
		topic_id = intent.getStringExtra("topic_id");
		uid = intent.getStringExtra("uid");
		intiView();
		intiData();
		intiEven();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The loading dialog is created on the first resume and reused on later ones.
		if (dialog == null) {
			dialog = DialogUtil.createLoadingDialog(MyFriendACActivity.this,
					"正在加载...");
		}
		dialog.show();
		// Both extras must be non-null here. For example, topic_id "fri" with uid "att" falls
		// through to the else branch.
		if (topic_id.equals("fri") && !uid.equals("att")) {
			Log.i("info", "空间 加入的专题");
			top_center_tv.setText("加入的社区");
			top_title_right_tv.setVisibility(View.GONE);
			topicGetList = new TopicGetList(uid, "", "", "", "", handler);
			TApplication.poolProxy.execute(topicGetList);

		} else {
			Log.i("info", "专题 我的专题");
			top_center_tv.setText("我的社区");
			top_title_right_tv.setText("创建");
			top_title_right_tv.setVisibility(View.GONE);

			// The cached list fills the screen at once while the fetch runs; parseArray maps each
			// JSON object to a TopicGetListBean.
			String topic = UserSharedPreferencesUitl.get("TopicGetList");
			if(!TextUtils.isEmpty(topic)){
				ArrayList<TopicGetListBean> tmpBeans = (ArrayList<TopicGetListBean>) JSONArray.parseArray(topic,TopicGetListBean.class);
				adapter.setBeans(tmpBeans);
			}
			topicGetList = new TopicGetList(UserSharedPreferencesUitl
					.get(UserSharedPreferencesUitl.AaCount), topic_id, "", "",
					"", handler);
			TApplication.poolProxy.execute(topicGetList);

		}

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message dismisses the dialog, even one whose what value is not handled below.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1546:
				if (topicGetList != null) {
					// The task object holds the fetched list, so this reads from whichever
					// topicGetList instance the field holds when the message arrives. A later
					// resume replaces that field with a new task.
					beans = topicGetList.getBeans();
					Log.i("lm", "字符"+String.valueOf(beans));
					// A null list shows the empty layout, while a non-null but empty list still
					// shows the list view.
					if (beans != null) {
						adapter.setBeans(beans);
						listView.setVisibility(View.VISIBLE);
						no_friend_layout.setVisibility(View.GONE);
					}else{
					listView.setVisibility(View.GONE);
					no_friend_layout.setVisibility(View.VISIBLE);
				   }
				}
			default:
				break;
			}
		}
	};

	private void intiEven() {
		top_left_btn.setOnClickListener(listener);
		top_title_right_tv.setOnClickListener(listener);
	}

	private void intiData() {
		// The adapter starts with no data; rows arrive later through setBeans from onResume and
		// handler.
		adapter = new TopicGetListAdapter(null, this);
		listView.setAdapter(adapter);
	}

	private void intiView() {

		// 初始化标题栏
		top_left_btn = (ImageView) findViewById(R.id.top_title_left_iv);
		top_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		top_title_right_tv.setVisibility(View.GONE);
		btn_top_title_right = (Button) findViewById(R.id.btn_top_title_right);
		btn_top_title_right.setVisibility(View.GONE);

		no_friend_layout = (RelativeLayout) findViewById(R.id.no_friend_layout);
		listView = (CustomListView) findViewById(R.id.attentiom_lv);
		// Both pull gestures are disabled, so the list changes only when onResume and handler
		// supply new data.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

	}

	/* 标题栏监听事件 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_title_left_iv:
				finish();
				break;

			case R.id.btn_top_title_right:
				Intent intent = new Intent();
				intent.setClass(MyFriendACActivity.this, NewAttentionACActivity.class);
				startActivity(intent);
				break;

			}
		}
	};
}
