/*
 * Shows a list of topic entries fetched in the background and reports which one the user picked.
 * onCreate inflates the layout, looks up the views, and submits a TopicCyShool task to the shared
 * pool with the stored account value and this dialog's handler. When the handler receives message
 * 1312, it reads the task's static result list and fills the ListView. Tapping a row or the back
 * area dismisses the dialog and then calls OnDismissListener, with that row's topic id or an empty
 * string.
 */
package com.elbelix.Aa.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.elbelix.Aa.adapter.CyShoolAdapter;
import com.elbelix.Aa.bean.CyShoolBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.TopicCyShool;
import com.cydafen.im.R;

import java.util.ArrayList;

public class CyShoolDialog extends Dialog {

	private ListView mListView;
	private LinearLayout back_layout;
	private Context context;
	/**
	 * Filled from TopicCyShool.getBeans() in the handler, and indexed by row position on click;
	 * positions line up because mDatas is copied from it in the same order.
	 */
	ArrayList<CyShoolBean> cyshool;
	private CyShoolAdapter mAdapter;
	private ArrayList<CyShoolBean> mDatas;

	/**
	 * Supplied by the caller and called after every dismiss path without a null check, so it must
	 * not be null.
	 */
	OnDismissListener listner;

	public CyShoolDialog(Context context, CyShoolDialog.OnDismissListener listner) {
		super(context);
		this.context=context;
		this.listner=listner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traversing);
		// initView must run first, because initEvent uses back_layout and the handler uses
		// mListView.
		initView();
		initTread();
		initEvent();
	}


	private void initEvent() {

		back_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				// The back exit reports an empty string, whereas a row pick reports that row's
				// topic id.
				listner.dismiss("");
			}
		});
	}

	private void initTread() {
		// The task gets the account value from preferences and two empty strings, and returns its
		// result by posting to the handler rather than returning a value.
		TApplication.poolProxy.execute(new TopicCyShool((UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount)), "", "", handler));
	}

	private void initView() {
		RelativeLayout rlDialog = (RelativeLayout) this
				.findViewById(R.id.dialog);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		mListView = (ListView) rlDialog.findViewById(R.id.listView);
		mListView.setOnItemClickListener(listener);
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			dismiss();
			listner.dismiss(cyshool.get(position).getTopic_id());
		}
	};

	public  interface OnDismissListener {
		public void dismiss(String topic_id);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so
	 * handleMessage runs there and can update the list view.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1312:
				// A null result leaves the list empty; a non-null one replaces any adapter set by
				// an earlier 1312 message.
				cyshool = TopicCyShool.getBeans();
				if (cyshool != null) {
					mDatas = new ArrayList<CyShoolBean>();
					mAdapter = new CyShoolAdapter(context, mDatas);
					mListView.setAdapter(mAdapter);
					// Items are added after setAdapter, so notifyDataSetChanged is needed for the
					// rows to appear.
					mDatas.addAll(cyshool);
					mAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};


}
