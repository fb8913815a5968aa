/*
 * Shows the albums for one topic and user in a list. onCreate reads the "topic_id" and "uid"
 * extras, binds the title bar and list, and sets the title texts. Each onResume then submits a new
 * TopicContentGetalbum task to TApplication.poolProxy. The task reports back through the handler:
 * message 2048 either fills the list or shows a toast with the task's result text.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class PhotoACActivity extends BaseActivity{
	private Intent intent;
	private String topic_id;
	private String uid;
	private TopicContentGetalbum topicContentGetalbum;
	private ArrayList<TopicContentGetAlbunBean> beans;
	private ListView listView;
	private ImageView top_left_btn;
	private TextView top_center_tv;
	private TextView top_right_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_attention_layout);
		intent = getIntent();
		topic_id = intent.getStringExtra("topic_id");
		uid = intent.getStringExtra("uid");
		// finish() only asks the activity to close. The rest of onCreate and the fetch in onResume
		// still run with the null values.
		if(topic_id == null || uid == null){
			finish();
		}
		intiView();
		intiData();
		intiEven();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new task is created on every resume, so coming back to this screen fetches the albums
		// again. The field keeps the latest task, and the handler reads its beans.
		topicContentGetalbum = new TopicContentGetalbum(topic_id, uid, "", "", "", handler);
		TApplication.poolProxy.execute(topicContentGetalbum);
	}
	
	private void intiEven() {
		top_left_btn.setOnClickListener(listener);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_title_left_iv:
				finish();
				break;
			default:
				break;
			}
		};
	};
	private void intiData() {
		top_right_tv.setVisibility(View.GONE);
		top_center_tv.setText("好朋友的相册");
	}
	private void intiView() {
		top_left_btn = (ImageView) findViewById(R.id.top_title_left_iv);
		top_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		top_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		listView = (ListView) findViewById(R.id.attentiom_lv);
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2048:
				// The result code and result text come from static getters on the class, not from
				// the task instance kept in the field.
				if(TopicContentGetalbum.getRecode() == 0){
					beans = topicContentGetalbum.getBeans();
					// A new adapter is built for each successful reply and replaces whatever the
					// list showed before.
					listView.setAdapter(new PhotoBrowseAdapter(PhotoACActivity.this, beans));
				}else{
					new MyToast(PhotoACActivity.this, TopicContentGetalbum.getGetResult());
				}
				break;

			default:
				break;
			}
		}
	};
}
