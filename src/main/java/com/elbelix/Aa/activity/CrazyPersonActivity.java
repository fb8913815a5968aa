/*
 * Shows a list of people loaded by a CrazyPerson job on the shared thread pool, with a loading
 * dialog shown until the handler receives the result. Tapping a row opens
 * FriendPersonalZoneActivity for that person, and the top-left image closes the screen.
 */
package com.elbelix.Aa.activity;

import android.app.Dialog;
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

import com.elbelix.Aa.adapter.GetInterviewAdapter;
import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.zone.CrazyPerson;
import com.cydafen.im.R;

import java.util.ArrayList;

public class CrazyPersonActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ImageView top_left_btn;
	private TextView top_center_tv, top_right_tv;
	private ListView listView;
	private CrazyPerson getInterview;
	private ArrayList<GetAttentionBean> beans;
	private Dialog dialog;
	private RelativeLayout no_friend_layout;
	private GetInterviewAdapter adapter;
	private String topic_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_attention_layout);
		intiView();
		intiData();
		intiEven();
	}

	private void intiEven() {
		top_left_btn.setOnClickListener(listener);
	}

	private void intiData() {
		top_right_tv.setVisibility(View.GONE);
		top_center_tv.setText("疯云人物");
		beans = new ArrayList<GetAttentionBean>();
		// The adapter starts with an empty list and gets the fetched list later through setBeans
		// in the handler.
		adapter = new GetInterviewAdapter(beans, this);
		listView.setAdapter(adapter);
		getInterview = new CrazyPerson(handler);
		if (dialog == null) {
			dialog = DialogUtil.createLoadingDialog(this, "正在加载...");
		}
		dialog.show();
		// The job is given the handler and reports back with message 1039, which fills or hides
		// the list.
		TApplication.poolProxy.execute(getInterview);
		listView.setOnItemClickListener(this);
	}

	private void intiView() {
		top_left_btn = (ImageView) findViewById(R.id.top_title_left_iv);
		top_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		top_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		listView = (ListView) findViewById(R.id.attentiom_lv);
		no_friend_layout = (RelativeLayout) findViewById(R.id.no_friend_layout);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_title_left_iv:
				finish();
				break;
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Log.i("lele", "==" + msg.what);
			Log.i("lele", "==1039");
			// Any message closes the loading dialog, even when the result code is not 0. In that
			// case the list stays empty and the empty-state layout stays hidden.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1039:
				Log.i("lele", "handler==1039");
				if (CrazyPerson.getRecode() == 0) {
					if (getInterview.getBeans() != null) {
						// Replaces the field as well as the adapter's data so that onItemClick
						// reads the same list the rows show.
						beans = getInterview.getBeans();
						adapter.setBeans(beans);
						adapter.notifyDataSetChanged();
					} else {
						// A null list from a successful fetch shows the no-friends layout instead
						// of the list.
						listView.setVisibility(View.GONE);
						no_friend_layout.setVisibility(View.VISIBLE);

					}
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes beans directly, which is valid only because beans and the
		// adapter share the same list.
		if (beans != null) {
			Intent intent = new Intent(CrazyPersonActivity.this,
					FriendPersonalZoneActivity.class);
			intent.putExtra("u_id", beans.get(position).getUid());
			intent.putExtra("u_nickname", beans.get(position).getU_nickname());
			startActivity(intent);
		}
	}
}
