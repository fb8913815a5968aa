/*
 * Shows three paged lists of MemoryBean posts for the user named in the intent, one per section 1,
 * 2 and 3, each with an adapter over its own list field. onCreate builds the views, attaches the
 * adapters, reads the uid, shows a MemoryAlert and submits one MemoryInfo task per section. Each
 * task reports to handler with its section as the message code, and the handler appends the
 * results. Footer clicks fetch the next page of one section, and the write buttons open
 * TopicPublishContentActivity for a section. onActivityResult appends the new post to the list
 * picked by the result code.
 */
package com.elbelix.Aa.component.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.MemoryBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.adapter.MemoryListViewAdapter;
import com.elbelix.Aa.dialog.MemoryAlert;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.MemoryInfo;
import com.elbelix.Aa.zone.UserSendfrd;
import com.cydafen.im.R;
import com.tencent.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MemoryActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "MainActivity"; 
	private Context context;
	private MyListView listView1,listView2,listView3;
	private MemoryListViewAdapter adapter1,adapter2,adapter3;
	private LayoutInflater inflater;
	private ViewStub noListView1,noListView2,noListView3;
	private ImageView headLeft;
	private TextView headTitle;
	private Button headRight;
	private String uid = "";
	private ImageButton write1,write2,write3;
	private List<MemoryBean> list1 = new ArrayList<MemoryBean>();
	private List<MemoryBean> list2 = new ArrayList<MemoryBean>();
	private List<MemoryBean> list3 = new ArrayList<MemoryBean>();
	/**
	 * Per-section page counters; each is raised only by its own footer.
	 */
	private int page1 = 1,page2 = 1,page3 = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		
		setContentView(R.layout.memory_layout_liu);
		
		context = this;
		
		// Order matters here. initView creates the inflater and list views that initData and the
		// footers use, and getIntents must set uid before the three fetches read it.
		initView();
		initData();
		getIntents();
		getDialog();
		// The fourth argument carries the page, as the footer requests show by passing page1 to
		// page3 there. The last argument is the message code the handler uses to pick the list.
		TApplication.poolProxy.execute(new MemoryInfo(this.uid,1,10,0,this.handler,1));
		TApplication.poolProxy.execute(new MemoryInfo(this.uid,2,10,0,this.handler,2));
		TApplication.poolProxy.execute(new MemoryInfo(this.uid,3,10,0,this.handler,3));
		
	}
	
	public void initView() {
		inflater = LayoutInflater.from(getApplicationContext());
		headLeft = (ImageView) findViewById(R.id.top_title_left_iv);
		headTitle = (TextView) findViewById(R.id.top_title_center_tv);
		TextView right = (TextView) findViewById(R.id.top_title_right_tv);
		right.setVisibility(View.GONE);
		headTitle.setText("发黄的记忆");
		headRight = (Button) findViewById(R.id.btn_top_title_right);
		headRight.setVisibility(View.VISIBLE);
		headRight.setText("邀请");
		headRight.setOnClickListener(this);
		headLeft.setOnClickListener(this);
		listView1 = (MyListView) findViewById(R.id.memorylistOne);
		listView2 = (MyListView) findViewById(R.id.memorylistTwo);
		listView3 = (MyListView) findViewById(R.id.memorylistThree);
		noListView1 = (ViewStub) findViewById(R.id.memory_no_listView1);
		noListView2 = (ViewStub) findViewById(R.id.memory_no_listView2);
		noListView3 = (ViewStub) findViewById(R.id.memory_no_listView3);
		// Each ViewStub is registered as its list's empty view, to stand in while that list has no
		// entries.
		listView1.setEmptyView(noListView1);
		listView2.setEmptyView(noListView2);
		listView3.setEmptyView(noListView3);
		listView1.setDividerHeight(0);
		listView2.setDividerHeight(0);
		listView3.setDividerHeight(0);
		write1 = (ImageButton) findViewById(R.id.memory_write);
		write2 = (ImageButton) findViewById(R.id.memory_write2);
		write3 = (ImageButton) findViewById(R.id.memory_write3);
		write1.setOnClickListener(this);
		write2.setOnClickListener(this);
		write3.setOnClickListener(this);
		// Footers are added here, before initData sets the adapters, an order that older ListView
		// versions require.
		listView1.addFooterView(MemoryActivity.this.getFootView(1));//每家分配十个，再点击一次，在每一个上累加10
		listView2.addFooterView(MemoryActivity.this.getFootView(2));
		listView3.addFooterView(MemoryActivity.this.getFootView(3));
	}
	
	/**
	 * Builds one footer whose click loads the next page of the section given by index. An index
	 * other than 1, 2 or 3 only shows the toast.
	 */
	public View getFootView(final int  index){
		View convertView = inflater.inflate(R.layout.memory_layout_foot,null);
		TextView add = (TextView) convertView.findViewById(R.id.memory_foot);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(MemoryActivity.this.getApplicationContext(), "加载", Toast.LENGTH_LONG).show();
				if(index==1){
					// The counter is raised before the request, so each click asks for the page
					// after the last one requested. These requests run on a new Thread rather than
					// the pool, but report to the same handler.
					page1 ++;
					new Thread(new MemoryInfo(uid,1,10,page1,MemoryActivity.this.handler,1)).start();
				}else if(index==2){
					page2 ++;
					new Thread(new MemoryInfo(uid,2,10,page2,MemoryActivity.this.handler,2)).start();
				}else if(index==3){
					page3 ++;
					new Thread(new MemoryInfo(uid,3,10,page3,MemoryActivity.this.handler,3)).start();
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Created with the activity on the main thread, so results from worker threads are handled
	 * there. Codes 1 to 3 append msg.obj to the matching list, so pages accumulate rather than
	 * replace one another; code 1547 shows the invited toast.
	 */
	public Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				List<MemoryBean> li = (List<MemoryBean>) msg.obj;
				list1.addAll(li);
				adapter1.notifyDataSetChanged();
			}else if(msg.what==2){
				List<MemoryBean> li = (List<MemoryBean>) msg.obj;
				list2.addAll(li);
				adapter2.notifyDataSetChanged();
			}else if(msg.what==3){
				List<MemoryBean> li = (List<MemoryBean>) msg.obj;
				list3.addAll(li);
				adapter3.notifyDataSetChanged();
			}else if(msg.what==1547){
				Toast.makeText(MemoryActivity.this.getApplicationContext(), "已邀请", Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	
	/**
	 * uid comes from the "zone_data_uid" extra and is used by every fetch and by the invite
	 * request.
	 */
	public void getIntents() {
		uid = getIntent().getStringExtra("zone_data_uid");
		Log.i("lele", uid);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.top_title_left_iv:
			this.finish();
		break;
		// Sends an invite for the viewed uid from the stored account on its own thread; the
		// handler shows a toast if it receives code 1547.
		case R.id.btn_top_title_right:
			UserSendfrd usf = new UserSendfrd(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),uid,handler);
			new Thread(usf).start();
		break;
		// Each write button opens the publish screen with its own section id, all under request
		// code 0, which onActivityResult checks.
		case R.id.memory_write:
			Intent intent = new Intent(MemoryActivity.this,TopicPublishContentActivity.class);
			intent.putExtra("section_id","1");
			startActivityForResult(intent,0);
		break;
		case R.id.memory_write2:
			Intent intent2 = new Intent(MemoryActivity.this,TopicPublishContentActivity.class);
			intent2.putExtra("section_id","2");
			startActivityForResult(intent2,0);
		break;
		case R.id.memory_write3:
			Intent intent3 = new Intent(MemoryActivity.this,TopicPublishContentActivity.class);
			intent3.putExtra("section_id","3");
			startActivityForResult(intent3,0);
		break;
		}
	}
	
	private void initData() {
		String[] strs = {"大学","中学","小学"};
		adapter1 = new MemoryListViewAdapter(context, list1);
		listView1.setAdapter(adapter1);
		adapter2 = new MemoryListViewAdapter(context, list2);
		listView2.setAdapter(adapter2);
		adapter3 = new MemoryListViewAdapter(context, list3);
		listView3.setAdapter(adapter3);
	}
	
	public View getEmptyView(){
		View view = inflater.inflate(R.layout.memory_empty_child, null);
		return view;
	}
	
	/**
	 * Shows the MemoryAlert every time the activity is created.
	 */
	public void getDialog() {
		MemoryAlert ma = new MemoryAlert(this);
		ma.show();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0){
			// The result code doubles as the section: 1, 2 or 3 appends the returned "data" bean
			// to that list. Any other code, such as a cancel's 0, adds nothing.
			if(resultCode==1){
				MemoryBean bean = (MemoryBean) data.getSerializableExtra("data");
				this.list1.add(bean);
				this.adapter1.notifyDataSetChanged();
			}else if(resultCode==2){
				MemoryBean bean = (MemoryBean) data.getSerializableExtra("data");
				this.list2.add(bean);
				this.adapter2.notifyDataSetChanged();
			}else if(resultCode==3){
				MemoryBean bean = (MemoryBean) data.getSerializableExtra("data");
				this.list3.add(bean);
				this.adapter3.notifyDataSetChanged();
			}
		}
	}
}
