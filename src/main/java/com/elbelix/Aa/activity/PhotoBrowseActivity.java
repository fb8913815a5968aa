/*
 * Lists a friend's albums for a topic and uid taken from the intent extras. Unlike the variant
 * that builds a new adapter per reply, it creates one PhotoBrowseAdapter in initData and keeps it.
 * Each onResume runs a TopicContentGetalbum task on TApplication.poolProxy. On message 2048 the
 * handler passes the returned beans to that adapter with setList and refreshes it, or shows the
 * result text as a toast.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbelix.Aa.adapter.PhotoBrowseAdapter;
import com.elbelix.Aa.bean.TopicContentGetAlbunBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.zone.TopicContentGetalbum;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

import java.util.ArrayList;

public class PhotoBrowseActivity extends BaseActivity{
	private Intent intent;
	private ImageView title_top_left_iv;
	private TextView title_top_center_tv;
	private TextView title_top_right_tv;
	private ListView listview;
	private String topic_id,uid;
	private TopicContentGetalbum topicContentGetalbum;
	private ArrayList<TopicContentGetAlbunBean> beans;
	private PhotoBrowseAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_browse_layout);
		intent = getIntent();
		topic_id = intent.getStringExtra("topic_id");
		uid = intent.getStringExtra("uid");
		Log.i("PhotoBrowseActivity====>", topic_id+":::"+uid);
		// finish() does not stop this method, so views, listeners and the onResume fetch are still
		// set up.
		if( topic_id == null || uid == null){
		  finish();
		}
		// initView must run first because initEven and initData use the views it looks up.
		initView();
		initEven();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		topicContentGetalbum = new TopicContentGetalbum(topic_id, uid, "", "", "", handler);
		TApplication.poolProxy.execute(topicContentGetalbum);
	}

	private void initData() {
		title_top_right_tv.setVisibility(View.GONE);
		title_top_center_tv.setText("好友相册");
		// No fetch has returned yet, so beans is still null here. Real data reaches the adapter
		// later through setList in the handler.
		adapter = new PhotoBrowseAdapter(this, beans);
		listview.setAdapter(adapter);
	}

	private void initEven() {
		title_top_left_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
		title_top_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		title_top_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		title_top_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		listview = (ListView) findViewById(R.id.pohto_listview);
	}
	
	/**
	 * Runs on the main thread, so it can touch the list and adapter directly.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2048:
				// The result code is read from a static getter; the beans come from the latest
				// task kept in the field.
				if(TopicContentGetalbum.getRecode() == 0){
					beans = topicContentGetalbum.getBeans();
					// The same adapter is reused. Its data is replaced and notifyDataSetChanged
					// redraws the list, so scroll state is not reset by a new adapter.
					adapter.setList(beans);
					adapter.notifyDataSetChanged();
				}else{
					new MyToast(PhotoBrowseActivity.this, TopicContentGetalbum.getGetResult());
				}
				break;

			default:
				break;
			}
		}
	};
}
