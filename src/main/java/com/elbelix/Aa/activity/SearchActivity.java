/*
 * Shows search results for one of three kinds, chosen by the "type" extra: "user", "topic" or
 * "xiaoyou". onCreate reads the keyword and type from the launching intent. initview then shows a
 * loading dialog, initData binds the matching list and adapter, and loadData posts a search task
 * to TApplication.poolProxy together with the shared handler. Each task reports back through
 * handler, which reads the finished result from static getters on Search, SearchTopic or
 * SearchSchool and either fills the adapter or shows a toast. Only the school search pages:
 * onLoadMore requests the next page and the handler appends it.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.adapter.SearchAdapter;
import com.elbelix.Aa.adapter.SearchSchoolAdapter;
import com.elbelix.Aa.adapter.SearchTopicAdapter;
import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.bean.SearchSchoolBean;
import com.elbelix.Aa.bean.SearchTopicBean;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.FriendPersonalZoneActivity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.Search;
import com.elbelix.Aa.zone.SearchSchool;
import com.elbelix.Aa.zone.SearchTopic;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索好友，专题的activity
 *
 */
public class SearchActivity extends BaseActivity implements CustomListView.ICustomListViewListener {
	/**
	 * Set to the most recently created activity in onCreate; the code here never resets it.
	 */
	public static SearchActivity instance = null;
	public static boolean flag = true;
	/**
	 * Backing list for topic results; each successful topic reply replaces it, so item clicks
	 * index the list the adapter was last given.
	 */
	ArrayList<SearchTopicBean> searchTopicBeans ;
	private TextView top_title_center_tv, top_title_right_tv;
	private CustomListView lv_search;
	/**
	 * seach_et is the keyword and type is the search kind, both taken from the intent; type
	 * decides every branch in this class.
	 */
	private String seach_et, type;
	private ImageView top_title_left_iv;
	private SearchAdapter adapter;
	private SearchTopicAdapter searchTopicAdapter;
	private SearchSchoolAdapter searchSchoolAdapter ;
	private List<SearchSchoolBean> searchSchoolBean ;
	private Dialog dialog, waiting_dialog;
	/**
	 * Page number sent with school searches; loadData sends 1 and each onLoadMore pre-increments
	 * it, so the next request asks for page 2.
	 */
	private int page = 1;

	ArrayList<GetAttentionBean> getAttentionBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		instance = this;
		Intent intent = getIntent();
		if (intent != null || !intent.equals("")) {
			seach_et = intent.getStringExtra("seach_et");
			type = intent.getStringExtra("type");
			Log.i("lm", "--seach_et--" + seach_et);
			Log.i("lm", "--type--" + type);
		}
		// Order matters: initview finds lv_search and the title view before initData and loadData
		// use them, and type must already be read from the intent.
		initview();
		initData();
		loadData();
	}

	private void initData() {
		// A type other than the three handled leaves no adapter bound and, in loadData, starts no
		// search.
		if ("user".equals(type)) {
			getAttentionBeans = new ArrayList<GetAttentionBean>();
			adapter = new SearchAdapter(getAttentionBeans, this);
			// Each branch enables pull-to-load so onLoadMore fires; for user and topic that
			// callback only stops the indicator.
			lv_search.setPullLoadEnable(true);
			lv_search.setCustomListViewListener(this, 0x65);
			lv_search.setAdapter(adapter);
		}else if("topic".equals(type)){
			searchTopicBeans = new ArrayList<SearchTopicBean>();
			searchTopicAdapter = new SearchTopicAdapter(searchTopicBeans, this);
			lv_search.setPullLoadEnable(true);
			lv_search.setCustomListViewListener(this, 0x65);
			lv_search.setAdapter(searchTopicAdapter);
		} else if("xiaoyou".equals(type)){
			searchSchoolBean = new ArrayList<SearchSchoolBean>() ;
			searchSchoolAdapter = new SearchSchoolAdapter(searchSchoolBean, this);
			lv_search.setPullLoadEnable(true);
			lv_search.setCustomListViewListener(this, 0x65);
			lv_search.setAdapter(searchSchoolAdapter);
		}
		
		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//因为前喜欢headview所以position要减一位
				Log.i("wei", "position="+position);
				position = position -1;
				if (type.equals("user")) {
					Intent it = new Intent(SearchActivity.this, FriendPersonalZoneActivity.class);
					Log.i("wei", "position="+position);
					// getAttentionBeans is swapped for the latest reply in the handler, so after
					// the header adjustment index 0 is the first visible result row.
					GetAttentionBean getAttentionBean = getAttentionBeans.get(position);
					String nickname = getAttentionBean.getU_nickname();
					String uid = getAttentionBean.getUid();
					it.putExtra("u_nickname", nickname);

					it.putExtra("u_id", uid);

					startActivity(it);

				} else if (type.equals("topic")) {
					// A bad position or missing bean is caught and only logged; on success this
					// screen finishes, so going back skips past the results.
					try {
						SearchTopicBean beans = searchTopicBeans.get(position);
						Intent it = new Intent(SearchActivity.this, NewAttentionActivity.class);
						it.putExtra("name", beans.getTname());
						it.putExtra("topic_id", beans.getId());
						Log.i(beans.getTname(), beans.getId());
						startActivity(it);
						finish();
					} catch (Exception e) {
					Log.i("lele", "搜索专题异常");
					}
				} else if (type.equals("xiaoyou")) {
					Intent it = new Intent(SearchActivity.this, FriendPersonalZoneActivity.class);
					SearchSchoolBean beans = searchSchoolBean.get(position);
					it.putExtra("u_nickname", beans.getU_nickname());
					it.putExtra("u_id", beans.getUid());
					startActivity(it);
				}
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only stores the new keyword and type; no search is started here, so the list keeps its
		// current rows.
		if (intent != null || !intent.equals("")) {
			seach_et = intent.getStringExtra("seach_et");
			type = intent.getStringExtra("type");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void loadData() {
		// The logged-in account id from preferences is sent with every search request.
		String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);

		if ("user".equals(type)) {
			Log.i("lm", "搜索好友");
			top_title_center_tv.setText("好友搜索");
			Search searchUser = new Search("user", seach_et, uid, handler);
			TApplication.poolProxy.execute(searchUser);
		} else if ("topic".equals(type)) {
			Log.i("lm", "搜索专题");
			top_title_center_tv.setText("专题搜索");
			SearchTopic searchTopic = new SearchTopic("topic", seach_et, uid, handler);
			TApplication.poolProxy.execute(searchTopic);
		} else if ("xiaoyou".equals(type)) {
			Log.i("lm", "搜索校友");
			top_title_center_tv.setText("校友搜索");
			// The school task is given the kind "school" rather than the intent's "xiaoyou", plus
			// the current page.
			SearchSchool searchSchool = new SearchSchool("school", seach_et, uid , page, handler) ;
			TApplication.poolProxy.execute(searchSchool);
		}

	}

	private void initview() {

		lv_search = (CustomListView) findViewById(R.id.lv_search);

		// top布局的三个控件
		top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
		top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
		top_title_right_tv.setVisibility(View.GONE);
		top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		top_title_left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchActivity.this.finish();
			}
		});
		// The dialog is shown before any task starts and is dismissed in handleMessage on the
		// first reply.
		waiting_dialog = DialogUtil.createLoadingDialog(this, "正在搜索中...");
		waiting_dialog.show();

	}

	@Override
	public void onRefresh() {
		// Pulling to refresh does not query again; it only hides the pull indicator.
		lv_search.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Only the school search is paged; the user and topic searches just stop the indicator.
		if (!"xiaoyou".equals(type)) {
			lv_search.stopLoadMore();
			return;
		}
		String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		// page is incremented before the request, e.g. after the first load this sends 2; the
		// dialog then stays up until the handler replies.
		SearchSchool searchSchool = new SearchSchool("school", seach_et, uid , ++page, handler) ;
		TApplication.poolProxy.execute(searchSchool);
		if (waiting_dialog != null) {
			waiting_dialog.show();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both dialogs and the load-more footer are cleared before the switch, so every reply,
			// matched or not, ends the wait.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (waiting_dialog != null && waiting_dialog.isShowing()) {
				waiting_dialog.dismiss();
			}
			lv_search.stopLoadMore();
			switch (msg.what) {
			case 1317:
				// A zero result code with a non-empty list replaces the adapter's rows; any other
				// code or an empty list gives the no-result toast and leaves the old rows.
				if (SearchTopic.getRcode() == 0) {
					searchTopicBeans = SearchTopic.getDatas();
					Log.i("lele", "size="+(searchTopicBeans == null ? 0 : searchTopicBeans.size()));
					if (searchTopicBeans!= null && searchTopicBeans.size() > 0) {
						searchTopicAdapter.setBeans(searchTopicBeans);
						searchTopicAdapter.notifyDataSetChanged();
					} else {
						searchNoResult();
					}
				} else {
					searchNoResult();
				}
				break;
			case 1316:

				if (Search.getRcode() == 0) {
					getAttentionBeans = Search.getDatas();
					if (getAttentionBeans != null && getAttentionBeans.size() > 0) {
						adapter.setBeans(getAttentionBeans);
						adapter.notifyDataSetChanged();
					} else {
						searchNoResult();
					}
				} else
					searchNoResult();
				break;
				
			case 0x6f:
				// School replies are appended to the existing list instead of replacing it, so
				// pages add up: 10 rows from page 1 plus 10 from page 2 gives 20. An empty page
				// still shows the no-result toast.
				if(SearchSchool.getRcode() == 0){
					List<SearchSchoolBean> item = SearchSchool.getBean() ;
					if(searchSchoolBean == null){
						searchSchoolBean = new ArrayList<SearchSchoolBean>() ;
						searchSchoolAdapter = new SearchSchoolAdapter(searchSchoolBean, SearchActivity.this);
					}
					if(item != null && item.size() > 0){
						searchSchoolBean.addAll(item);
						searchSchoolAdapter.notifyDataSetChanged();
					}else{
						searchNoResult() ;
					}
				}else{
					searchNoResult() ;
				}
				break ;
			}
		}

		

	};

	// 没有搜索到结果
	private void searchNoResult() {
		// Shown for a non-zero result code and for an empty result list alike.
		Toast.makeText(this, "未找到相匹配的关键字", Toast.LENGTH_SHORT).show();
	}

}
