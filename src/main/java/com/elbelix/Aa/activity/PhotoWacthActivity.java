/*
 * Pages through the photos of one topic entry in a ViewPager, using the "topic_id" and "cid"
 * extras. Each onResume runs a TopicContentGetphoto task on TApplication.poolProxy. The handler
 * turns message 2049 with code 0 into new pages by passing the static photo list to the adapter.
 * The adapter also receives the handler, so pages can send CMD_CONTROL_TITLE_SHOW. That message,
 * or a click on the pager, shows or hides the title bar.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.PhotoWacthAdapter;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.zone.TopicContentGetphoto;
import com.cydafen.im.R;
import com.tencent.view.imageGallery.HackyViewPager;

import java.util.ArrayList;

public class PhotoWacthActivity extends BaseActivity{
	
	/**
	 * A message code the handler treats as a title-bar toggle. It is kept apart from the 2049 code
	 * that carries the fetch result.
	 */
	public static final int CMD_CONTROL_TITLE_SHOW = 4092;
	
	private Intent intent;
	private String topic_id;
	private String cid;
	private TopicContentGetphoto contentGetphoto;
	private ViewPager photo_vp;
	private LinearLayout title_layout;
	private ImageView title_left_iv;
	private ImageView title_right_iv;
	private TextView top_title_right_tv;
	private TextView title_center_tv;
	private RelativeLayout photo_layout;
	private PhotoWacthAdapter adpater;
	/**
	 * Holds the last photo list received in the handler. It is not the list the adapter starts
	 * with.
	 */
	protected ArrayList<String> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_watch_layout);
		intent = getIntent();
		topic_id = intent.getStringExtra("topic_id");
		cid = intent.getStringExtra("cid");
		// finish() does not end onCreate, so setup and the onResume fetch continue even without
		// the ids.
		if(topic_id == null || cid == null){
			finish();
		}
		initView();
		initData();
		intiEven();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		contentGetphoto = new TopicContentGetphoto(topic_id, cid, handler);
		TApplication.poolProxy.execute(contentGetphoto);
	}
	
	private void intiEven() {
		title_left_iv.setOnClickListener(clickListener);
		title_right_iv.setOnClickListener(clickListener);
		// The pager case in onClick toggles the title bar the same way as the handler message.
		photo_vp.setOnClickListener(clickListener);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_title_left_iv:
				finish();
				break;
			case R.id.photo_vp:
				if(title_layout.getVisibility() == View.GONE){
					title_layout.setVisibility(View.VISIBLE);
				}else{
					title_layout.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
	
	private void initData() {
		top_title_right_tv.setVisibility(View.GONE);
		title_right_iv.setVisibility(View.GONE);
		title_center_tv.setText(getResources().getString(R.string.photo_title_name));
		// This local list shadows the field, so the pager starts with an empty list until the
		// fetch result arrives.
		ArrayList<String> list = new ArrayList<String>();
		// The handler passed here is what lets the adapter post CMD_CONTROL_TITLE_SHOW back to
		// this activity.
		adpater = new PhotoWacthAdapter(list, this,handler);
		photo_vp.setAdapter(adpater);
	}
	
	private void initView() {
		// The view with id photo_vp must be a HackyViewPager in the layout, or this cast throws
		// ClassCastException.
		photo_vp = (HackyViewPager) findViewById(R.id.photo_vp);
		title_layout = (LinearLayout) findViewById(R.id.title);
		title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		title_right_iv = (ImageView) findViewById(R.id.top_title_right_iv);
		top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		photo_layout = (RelativeLayout) findViewById(R.id.photo_watch_layout);
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2049:
				// On a nonzero code nothing happens, and the pager keeps its current pages.
				if(TopicContentGetphoto.getRecode() == 0){
					// The list comes from a static getter, not from the task instance, and
					// overwrites the field on each success.
					list = TopicContentGetphoto.getList();
					adpater.setList(list);
					adpater.notifyDataSetChanged();
				}
				break;
			case CMD_CONTROL_TITLE_SHOW:
				// Toggles: a hidden title bar is shown, and a visible or invisible one is hidden.
				if(title_layout.getVisibility() == View.GONE){
					title_layout.setVisibility(View.VISIBLE);
				}else{
					title_layout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		};
	};
	
	
}
