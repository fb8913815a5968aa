/*
 * Lists the users who visited a zone or topic, adding further pages as the user pulls to load
 * more. onCreate reads topic_id, uid and touid from the Intent, binds the views, sets the title
 * from topic_id and attaches the attention adapter to the CustomListView. Pages are fetched by
 * SpaceGetulist tasks on the shared pool and arrive at the handler, which appends them to
 * getAttentionBeans. Tapping a row opens that visitor's FriendPersonalZoneActivity.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.GetAttentionAdapter;
import com.elbelix.Aa.adapter.GetInterviewAdapter;
import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.zone.GetInterview;
import com.elbelix.Aa.zone.SpaceGetulist;
import com.cydafen.im.R;

import java.util.ArrayList;

public class VisitACActivity extends BaseActivity implements AdapterView.OnItemClickListener,CustomListView.ICustomListViewListener{
	
	private CustomListView listView;
	private ImageView top_left_btn;
	private TextView top_center_tv,top_right_tv;
	/**
	 * beans points at getAttentionBeans once a page has arrived and is what onItemClick indexes;
	 * it stays null until then, so earlier taps do nothing.
	 */
	private ArrayList<GetAttentionBean> beans, getAttentionBeans;
	private GetAttentionAdapter att_adapter;
	private GetInterviewAdapter adapter;
	private RelativeLayout no_friend_layout;
	private String uid,touid,topic_id;
	private GetInterview getInterview;
	/**
	 * Page number passed to SpaceGetulist.
	 */
	private int sinceuid = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_attention_layout);
		
			// Read before intiData, which calls equals on topic_id, so the Intent must carry that
			// extra.
			Intent intent=getIntent();
			topic_id=intent.getStringExtra("topic_id");
			uid=intent.getStringExtra("uid");
			touid=intent.getStringExtra("touid");
		
		intiView();
		intiData();
		intiEven();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requests with the current sinceuid, which starts at page 1 and is raised only by onLoadMore,
		// and only while no visitor is listed yet, so pages already shown are not added twice.
		if (getAttentionBeans.isEmpty()) {
			TApplication.poolProxy.execute(new SpaceGetulist(uid, touid,sinceuid, handler));
		}
	}
	
	private void intiEven(){
		top_left_btn.setOnClickListener(listener);
	}
	
	private void intiData(){
		top_right_tv.setVisibility(View.GONE);
		// The "friendzone" and "myzone" topics get the recent-visitors title; any other topic gets
		// the title for visitors of that topic.
		if(topic_id.equals("friendzone")||topic_id.equals("myzone")){
			top_center_tv.setText("最近访问的人");
			
		}else if(topic_id!=null&&!topic_id.equals("myzone")&&!topic_id.equals("friendzone")){
			top_center_tv.setText("访问这个专题的人");
		}
		// Created here in onCreate, before onResume first checks whether it is empty.
		getAttentionBeans=new ArrayList<GetAttentionBean>();
		
		att_adapter=new GetAttentionAdapter(this);
		
		listView.setAdapter(att_adapter);
		
		
		listView.setCustomListViewListener(this,101);
		listView.setOnItemClickListener(this);
	}
	
	private void intiView(){
		top_left_btn=(ImageView) findViewById(R.id.top_title_left_iv);
		top_center_tv=(TextView) findViewById(R.id.top_title_center_tv);
		top_right_tv=(TextView) findViewById(R.id.top_title_right_tv);
		listView=(CustomListView) findViewById(R.id.attentiom_lv);
		listView.setPullLoadEnable(true);
		no_friend_layout=(RelativeLayout) findViewById(R.id.no_friend_layout);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (beans!=null) {
			// Positions count header rows, so with one header a tap at position 1 opens
			// beans.get(0).
			position = position - listView.getHeaderViewsCount();
			Intent intent = new Intent(this, FriendPersonalZoneActivity.class);
			intent.putExtra("u_id", beans.get(position).getUid());
			intent.putExtra("u_nickname", beans.get(position).getU_nickname());
			startActivity(intent);
		}
	}
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_title_left_iv:
				finish();
				break;

			default:
				break;
			}
		}
	};
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Called for every message, so the load-more footer stops spinning whether or not a
			// page came back.
			listView.stopLoadMore();
			switch (msg.what) {
			case 1039:
				if (GetInterview.getRecode()==0) {
					if(getInterview.getBeans()!=null){
						beans=getInterview.getBeans();
						adapter.setBeans(beans);
						adapter.notifyDataSetChanged();
					}else{
						listView.setVisibility(View.GONE);
						no_friend_layout.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 1305:
				if (SpaceGetulist.getRcode() == 0) {
					ArrayList<GetAttentionBean> tmpBeans=SpaceGetulist.getBeans();
					if (tmpBeans!=null) {
						// Each page is added to the list shown by the adapter. An empty page turns off
						// further pull-to-load.
						getAttentionBeans.addAll(tmpBeans);
						beans=getAttentionBeans;
						att_adapter.setBeans(getAttentionBeans);
						att_adapter.notifyDataSetChanged();
						if(tmpBeans.isEmpty()){
							listView.setPullLoadEnable(false);
						}
					}
					// A null result hides the list and shows the no-visitor layout.
					if(SpaceGetulist.getBeans()==null){
						listView.setVisibility(View.GONE);
						no_friend_layout.setVisibility(View.VISIBLE);
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onRefresh() {
		// Pull-down refresh only ends the refresh indicator; no data is requested again.
		listView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Pre-increment, so the first load-more asks for page 2 after the initial request for 1.
		TApplication.poolProxy.execute(new SpaceGetulist(uid, touid,++sinceuid, handler));
	}
}
