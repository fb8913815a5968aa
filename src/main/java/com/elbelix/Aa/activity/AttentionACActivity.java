/*
 * Lists the users who follow one topic, whose id arrives under AttentionFragment.TOPIC_ID.
 * onCreate sets up the title bar, an empty adapter and the item click listener. Each onResume
 * builds a new GetAttention request with the stored account and topic id and runs it on
 * TApplication.poolProxy. The handler then takes the request's beans and switches between the list
 * and the empty layout. Tapping a row opens FriendPersonalZoneActivity for that user.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.GetAttentionAdapter;
import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.fragment.AttentionFragment;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.GetAttention;
import com.cydafen.im.R;

import java.util.ArrayList;

public class AttentionACActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private RelativeLayout no_friend_layout;
	private ImageView top_left_btn;//左部按钮
	private TextView top_center_tv;//中部text
	private TextView top_right_tv;//右部的text
	private GetAttentionAdapter adapter;//适配器
	/**
	 * Replaced by the request's result in the handler. onItemClick indexes into it by list
	 * position, so it has to match what the adapter was given.
	 */
	private ArrayList<GetAttentionBean> beans;//数据包
	/**
	 * Rebuilt on every onResume, and the handler reads beans from whichever instance was created
	 * last.
	 */
	private GetAttention attention;//获取关注人的请求
	private String topic_id;//专题id
	private ListView listView;//列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_attention_layout);
        Intent intent = getIntent();
        if (intent != null) {
        	topic_id = intent.getStringExtra(AttentionFragment.TOPIC_ID);
		}
        if (topic_id==null) {
        	finish();
		}
        intiView();
        intiData();
        intiEven();
    }

    @Override
    protected void onResume() {
    	super.onResume();
		
        // Runs on every return to the screen, so the list is fetched again after coming back from
        // a profile.
        attention = new GetAttention(UserSharedPreferencesUitl
    			.get(UserSharedPreferencesUitl.AaCount),topic_id, handler);
        TApplication.poolProxy.execute(attention);
    }
    
    /**
     * 点击事件
     */
    private void intiEven() {
    	top_left_btn.setOnClickListener(listener);
	}

	/**
     * 初始化数据
     */
    private void intiData() {
    	top_right_tv.setVisibility(View.GONE);
    	top_center_tv.setText("关注这个专题的人");
		beans = new ArrayList<GetAttentionBean>();
		adapter = new GetAttentionAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
     * 初始化控件
     */
    private void intiView() {
		top_left_btn = (ImageView) findViewById(R.id.top_title_left_iv);
		top_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		top_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		listView = (ListView) findViewById(R.id.attentiom_lv);
		no_friend_layout = (RelativeLayout) findViewById(R.id.no_friend_layout);
	}
	
	/**
	 * 点击事件
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.top_title_left_iv:
				finish();
				break;
			}
		}
	};
	
	/**
	 * 关注的人的消息处理
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1038:
				// The result code comes from a static getter on GetAttention, while the data comes
				// from the attention field. Any code other than 0 leaves the views as they are.
				if (GetAttention.getRecode()==0) {
					beans = attention.getBeans();
					// A null or empty list hides the ListView and shows no_friend_layout instead;
					// for example, zero followers gives the empty layout.
					if (beans!=null && !beans.isEmpty()) {
						adapter.setBeans(beans);
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
						no_friend_layout.setVisibility(View.GONE);
					}else {
						listView.setVisibility(View.GONE);
						no_friend_layout.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The list position maps straight to an index in beans. beans starts as the empty list
		// from intiData and is replaced by the reply list once one arrives.
		if (beans!=null) {
			Log.i("info", "关注这里的人");
			Intent intent = new Intent(this,FriendPersonalZoneActivity.class);
			intent.putExtra("u_id", beans.get(position).getUid());
			intent.putExtra("u_nickname", beans.get(position).getU_nickname());
			startActivity(intent);
		}
	}
}
