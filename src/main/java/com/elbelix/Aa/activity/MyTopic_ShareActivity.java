/*
 * Lets the user pick one or more topics from their own list and share content into them. The
 * content arrives in intent extras (topic_id, shareContent, url, u_nickname and a
 * TopicContentClistBean) and is read once in initData. The topic list is fetched on each onResume
 * through a TopicGetList task that reports to handler. The adapter's callback keeps
 * selectedTopicIds in step with checked rows. The share button opens Share_MyTopic_Dialog with all
 * these values only when at least one topic is selected.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbelix.Aa.adapter.ShareTopicAdapter;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.bean.TopicGetListBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dialog.Share_MyTopic_Dialog;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.TopicGetList;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

import java.util.ArrayList;

/**
 * 选择专题进行分享
 *
 */
public class MyTopic_ShareActivity extends BaseActivity {
	private TextView title;
	private ImageView back;
	private Button submit;
	private ListView mListview;
	private ShareTopicAdapter adapter;
	private TopicGetList topicGetList;
	
	/**
	 * Passed on unchanged to the dialog; the list fetch uses TApplication.topic_id instead.
	 */
	private String topic_id;
	private String url;
	private String shareContent;
	private String u_nickname;
	/**
	 * Serializable bean from the "TopicContentClistBean" extra, passed on to the dialog.
	 */
	private TopicContentClistBean list;
	
	
	ArrayList<String> selectedTopicIds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytopic_share_activity);
		initView();
		initData();
		initEvent();
	}
	
	private void initData() {
		if (getIntent() != null) {
			Intent intent = getIntent();
			topic_id=intent.getStringExtra("topic_id");
			shareContent=intent.getStringExtra("shareContent");		
			url=intent.getStringExtra("url");
			u_nickname=intent.getStringExtra("u_nickname");
			list = (TopicContentClistBean) intent.getSerializableExtra("TopicContentClistBean");
			Log.i("lm","传递值："+topic_id+"\n"+shareContent+"\n"+url+"\n"+u_nickname);
			// This dereferences the bean, so the launching screen must supply that extra.
			Log.i("lm","疯点-对象传递："+list.getCtime());
		}
		title.setText("我的专题");
		submit.setText("分享");
		// selectedTopicIds holds the values the adapter reports for checked rows. true adds without a duplicate
		// check, and false removes one matching entry if present.
		selectedTopicIds = new ArrayList<String>();
		adapter=new ShareTopicAdapter(null, this, new ShareTopicAdapter.OnDismissListener() {		
			@Override
			public void dismiss(String as, Boolean flag) {
				if(flag){
					selectedTopicIds.add(as);
				}else if(selectedTopicIds.contains(as)){
					selectedTopicIds.remove(as);
				}
			}
		});
		mListview.setAdapter(adapter);

	}

	private void initEvent() {
		back.setOnClickListener(listener);
		submit.setOnClickListener(listener);
	}

	private void initView() {
		mListview = (ListView) findViewById(R.id.mListview);
		back = (ImageView) findViewById(R.id.top_title_left_iv);
		title = (TextView) findViewById(R.id.top_title_center_tv);
		((TextView) findViewById(R.id.top_title_right_tv)).setVisibility(View.GONE);
		submit = (Button) findViewById(R.id.btn_top_title_right);
        // Here the right-side button acts as the share button, and the text view that shares its
        // slot is hidden.
        submit.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
		// The list shown belongs to the signed-in account stored under AaCount, not to any value
		// passed in the intent.
		String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		// Each resume creates a new task that replaces topicGetList, and handler reads results
		// from whatever task the field holds when the message arrives.
		topicGetList = new TopicGetList(uid, TApplication.topic_id, "", "", "", handler);
		TApplication.poolProxy.execute(topicGetList);

	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_title_left_iv:// 返回
				MyTopic_ShareActivity.this.finish();
				break;
			case R.id.btn_top_title_right://分享
				Log.i("lm","疯点---"+selectedTopicIds.size());
				// With an empty selection, MyToast shows a prompt and no dialog opens.
				if(selectedTopicIds.size()!=0){
					Share_MyTopic_Dialog dialog = new Share_MyTopic_Dialog(MyTopic_ShareActivity.this,shareContent,url,u_nickname,topic_id,list,selectedTopicIds);
					// A transparent window background leaves the dialog's own layout to define its
					// visible shape.
					dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
                    dialog.show();
				}else{
					new MyToast(MyTopic_ShareActivity.this, "请选择专题");
				}
				break;
			default:
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1546:// 请求专题列表
				// A null result leaves the adapter's current rows unchanged; notifyDataSetChanged
				// redraws the list after setBeans.
				if (topicGetList.getBeans() != null) {
					ArrayList<TopicGetListBean> beans = topicGetList.getBeans();
					adapter.setBeans(beans);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
}
