/*
 * Shows another user's campus page: a header with their name, major, avatar and cover image above
 * a list of their posts, all keyed by the "flag_uid" extra. initData fills the header from intent
 * extras, shows cached posts first, then requests the cover and the posts. Both replies come back
 * through resolveResultData, which updates the header or the adapter and then hides the progress
 * bar. The adapter is given the handler, so a like from a row arrives as message 1 and is sent to
 * the server. Message 0 hides the progress bar after a network exception.
 */
package com.cydafen.im.aui.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseNavActivity;
import com.cydafen.im.aui.activity.camplife.biz.PublicBlogBiz;
import com.cydafen.im.aui.activity.camplife.results.RsCampLifeHead;
import com.cydafen.im.aui.activity.campsquare.resultes.RsZan;
import com.cydafen.im.aui.activity.find.adapter.OtherSchoolAdapter;
import com.cydafen.im.aui.activity.find.params.RqOtherUserSchool;
import com.cydafen.im.aui.activity.find.results.RsOtherUserSchool;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;

import java.util.ArrayList;

/**
 * @包名
 * 		com.cydafen.im.aui.activity.find
 * @类名
 * 		OtherSchoolActivity
 * 
 */
public class OtherSchoolActivity extends BaseNavActivity implements XListView.IXListViewListener, View.OnClickListener {
	private XListView myBlogList;
	private View view;
	private String nickName;
	private TextView tv_name;
	private TextView tv_major;
	private String title;
	private String major;
	private String headUrl;
	private OtherSchoolAdapter adapter;
	private String uid;
	private ImageView im_head_bg;
	private ImageView userHeader;
	private PublicBlogBiz mTopicBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.xListStyle);
		setContentViewWithTop(this, R.layout.activity_other_school);
		initData();
	}

	public void initData() {
		mTopicBiz = new PublicBlogBiz(getApplicationContext());
		title = getIntent().getStringExtra("flag_tag2");
		nickName = getIntent().getStringExtra("flag_name");
		major = getIntent().getStringExtra("flag_tag3");
		headUrl = getIntent().getStringExtra("flag_tag4");
		setTopTitle(title);
		showLeftButton(true);
		uid = getIntent().getStringExtra("flag_uid");
		// A new header view is inflated on each call, which is why onNewIntent removes the old
		// header first.
		view = View.inflate(this, R.layout.layout_camp_life_head, null);
		myBlogList = (XListView) findViewById(R.id.lv_camp_life);
		myBlogList.setXListViewListener(this);
		myBlogList.setHeaderDividersEnabled(false);
		myBlogList.setFooterDividersEnabled(false);
		// Both pull actions start disabled, and load-more is enabled only once post data arrives
		// from the cache or the server.
		myBlogList.setPullRefreshEnable(false);
		myBlogList.setPullLoadEnable(false);
		adapter = new OtherSchoolAdapter(imageLoader, null, new ArrayList<>(), mPreHelper, myBlogList, this,
				handler);
		myBlogList.setAdapter(adapter);
		tv_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_name.setText(nickName);
		tv_major = (TextView) view.findViewById(R.id.tv_user_major);
		tv_major.setText(major);
		userHeader = (ImageView) view.findViewById(R.id.cim_user_head);
		// Loads a thumbnail by appending "_220.thumb" to the avatar URL, so a null headUrl becomes
		// "null_220.thumb".
		Utils.displayImage(userHeader, R.drawable.default_girl, headUrl + "_220.thumb");
		userHeader.setOnClickListener(this);
		myBlogList.addHeaderView(view);
		im_head_bg = (ImageView) view.findViewById(R.id.im_user_head_bg);
		im_head_bg.setOnClickListener(this);
		showTopProgress();
		ApiUtil.getMyCampBgInfo(uid, this);
		// Cached posts are shown before the network reply arrives, and the reply later replaces
		// them through setData.
		RsOtherUserSchool data = getBlogsCache(uid);
		if (data != null && data.data != null) {
			myBlogList.setPullLoadEnable(true);
			adapter.setData(data.data);
			adapter.setRegtime(data.rtime);
		}
		ApiUtil.requestOtherSchool(uid, this);
	}
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 comes from onNetExceptionOccur. Message 1 is expected to carry the blog id
			// in "flag_tag" and the topic id in "flag_tag2".
			switch (msg.what) {
				case 0:
					dismissTopProgress();
					break;
				case 1:
					Bundle bun = msg.getData();
					String blogId = bun.getString("flag_tag");
					String topicid = bun.getString("flag_tag2");
					ApiUtil.zan(OtherSchoolActivity.this, mPreHelper.getUid(), blogId, topicid);
					break;
			}

		}

	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Removing the old header first stops initData from stacking a second header above the
		// list.
		myBlogList.removeHeaderView(view);
		initData();
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result instanceof RsCampLifeHead) {
			LogUtil.info("我的大学返回数据", "封面");

			RsCampLifeHead head = (RsCampLifeHead) result;
			LogUtil.info("我的大学返回数据", head.toString());
			fillHeadData(head);
		} else if (result instanceof RsOtherUserSchool) {
			// Both stop calls end the list's loading state before the new rows are set.
			myBlogList.stopLoadMore();
			myBlogList.stopRefresh();
			LogUtil.info("我的大学返回数据--这里有的", "");
			RsOtherUserSchool data = (RsOtherUserSchool) result;
			if (data.data != null) {
				myBlogList.setPullLoadEnable(true);
				adapter.setData(data.data);
				adapter.setRegtime(data.rtime);
				LogUtil.info("我的大学返回数据", data.data.size() + "--");
			} else {
				LogUtil.info("我的大学数据为null", "--");
			}
		} else if (result instanceof RsZan) {
			RsZan resopnse = (RsZan) result;
			String tag = (String) resopnse.getTag();
			if (resopnse.rcode == 0) {

			}
		}
		// This runs after every reply type, so a cover, posts or like reply each hides the top
		// progress bar.
		dismissTopProgress();
	}

	private void fillHeadData(RsCampLifeHead data) {
		if (data != null) {
			Utils.displayImage(im_head_bg, R.drawable.square_bg, data.data);
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onNetExceptionOccur(NetException e) {
		super.onNetExceptionOccur(e);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Builds a request with only uid set, so DataDaoHelper can look up the cached post reply for
	 * that user.
	 */
	public RsOtherUserSchool getBlogsCache(String uid) {
		RqOtherUserSchool params = new RqOtherUserSchool();
		params.uid = uid;
		return (RsOtherUserSchool) DataDaoHelper.getInstance().getCacheObject(params);
	}
}
