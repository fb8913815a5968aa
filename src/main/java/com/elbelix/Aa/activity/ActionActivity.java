/*
 * Shows a pull-to-refresh, load-more list of topic entries, fetched by an ActionTopic task on the
 * application's thread pool. The task reports back to handler with a message whose what is 1539.
 * handleMessage then replaces or extends the shared list, depending on whether the task was in
 * load-more mode. The loading flag is set by load and cleared on the main thread, and it stops
 * refresh and load-more from starting a second fetch while one is running.
 */
package com.elbelix.Aa.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.adapter.AttentionAdapter;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.ActionTopic;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

import java.util.ArrayList;

/**
 * @Title: ActionActivity.java
 */
public class ActionActivity extends BaseActivity implements View.OnClickListener,
		CustomListView.ICustomListViewListener {

	private CustomListView listView;
	private LayoutInflater inflater;
	private TextView centerTitle;
	private Dialog Mydialog;
	private ActionTopic contentClist;
	private ArrayList<TopicContentClistBean> list = new ArrayList<TopicContentClistBean>();
	private AttentionAdapter adapter;
	private ImageView iv_right;
	private boolean loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_activity);
		inflater = LayoutInflater.from(this);
		initView();
		initThread();
		initData();

	}

	public void initView() {
		iv_right = (ImageView) findViewById(R.id.imageView1);
		iv_right.setVisibility(View.GONE);
		ImageView top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		top_title_left_iv.setOnClickListener(this);
		centerTitle = (TextView) findViewById(R.id.top_title_center_tv);
		centerTitle.setText("热门活动");
		listView = (CustomListView) findViewById(R.id.attention_lv);

		// The dialog is shown before any fetch starts and is dismissed only in handleMessage when
		// a 1539 reply arrives; setCancelable lets the user close it if no reply comes.
		Mydialog = DialogUtil.createLoadingDialog(this, "正在加载...");
		Mydialog.setCancelable(true);
		Mydialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		}
	}

	public void initThread() {
		UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		// A new ActionTopic is made on each call, so a refresh starts from a new task rather than
		// one whose content id and updown were changed by onLoadMore.
		contentClist = new ActionTopic(handler);
		load();
	}

	/**
	 * Runs contentClist and clears loading after its reply is handled. A failed request sends no
	 * 1539 reply, so the flag is cleared here too and a later refresh can try again.
	 */
	private void load() {
		loading = true;
		final ActionTopic task = contentClist;
		TApplication.poolProxy.execute(new Runnable() {
			@Override
			public void run() {
				task.run();
				// Posting to handler runs the reset on the main thread, where loading is read; any
				// message the task sent to handler during run is already queued ahead of this
				// reset.
				handler.post(new Runnable() {
					@Override
					public void run() {
						loading = false;
					}
				});
			}
		});
	}

	public void initData() {

		adapter = new AttentionAdapter(null, null, this);
		listView.setPullLoadEnable(true);
		listView.setCustomListViewListener(this, 101);
		listView.setAdapter(adapter);

	}

	/**
	 * Created by a field initializer while the activity is constructed, so it is bound to the main
	 * thread's looper and handleMessage may touch views.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1539) {
				Mydialog.dismiss();
				listView.stopRefresh();
				listView.stopLoadMore();
				// On a load-more reply the new beans are appended to list; otherwise list is
				// replaced outright by the task's beans.
				if (contentClist.getRcode() == 0) {
					if (contentClist.getLoadMore()) {
						if (contentClist.getBeans() != null) {
							list.addAll(contentClist.getBeans());
							adapter.setTopic_id("300");
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getApplicationContext(), "没有数据",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						list = contentClist.getBeans();
						adapter.setTopic_id("300");
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				} else {
					new MyToast(getApplicationContext(), "没有动态");
				}
			}
		};
	};

	@Override
	public void onLoadMore() {
		if (loading) {
			listView.stopLoadMore();
			return;
		}
		if (list != null && list.size() > 0) {
			// The last item's content id anchors the next page, and setUpdown gets 1 for this
			// paging request; with an empty list there is no anchor, so load-more just stops.
			String content_id = list.get(list.size() - 1).getContentid();
			contentClist.setContentId(content_id);
			contentClist.setUpdown("1");
			load();
		} else {
			listView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		if (loading) {
			listView.stopRefresh();
			return;
		}
		initThread();
	}

}
