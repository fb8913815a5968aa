/*
 * Shows the current user's appointment posts in a pull list and publishes a new post passed in
 * through the launching intent. The intent's content becomes a local bean placed at the top.
 * releaseTopic then either posts the text directly or first uploads images. Each network step runs
 * on TApplication.poolProxy and reports back through mHandler by message code. The handler shares
 * bean, content, imgList and list with those steps, updating the bean's publish state and the
 * adapter. When the server list arrives, removalBean drops the local bean if the server already
 * has a matching post, otherwise it keeps the bean first.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbelix.Aa.adapter.AppointmentListAdapter;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.CustomListViewX;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.LogUtils;
import com.elbelix.Aa.util.PublicActivityUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AppointmentList;
import com.elbelix.Aa.zone.SpaceControllerUploadMultiImage;
import com.elbelix.Aa.zone.TopicControllerPostBlog;
import com.cydafen.im.R;
import com.vallarex.db.CountNumUtil;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

public class AppointmentListActivity extends BaseActivity implements
		View.OnClickListener, CustomListView.ICustomListViewListener {

	private static final String TAG = AppointmentListActivity.class
			.getSimpleName();
	/**
	 * Publish-state values written to the local bean; the handler also writes 0 after a successful
	 * post and 4 after a successful image upload.
	 */
	private static final int STATE_PUBLISH = 1;// 发布中
	private static final int STATE_PUBLISH_FAIL = 2;// 发布失败
	private CustomListViewX listview;
	ArrayList<AppointmentList.AppointmentBean> list;
	AppointmentListAdapter mAdapter;
	private ImageView ivRight;
	private PopupWindow pop;
	private View topView;
	private String tvFlag;
	private String address;
	private String content;
	private String topic_id;
	private String themeTag;
	private String themeTime;
	private String uid;
	private ArrayList<String> tempFileList;
	private ArrayList<String> imgList = new ArrayList<String>();
	private AppointmentList getAppointmentList;
	/**
	 * The locally composed post, shared by the handler and the publish steps; it stays null unless
	 * an intent carried non-empty content, and each new content replaces it.
	 */
	private AppointmentList.AppointmentBean bean;

	/**
	 * Built as a field of the activity, so results posted by pool tasks are applied to list and
	 * mAdapter on the thread that created it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 图片上传结果
			case 1301:
				// A zero recode takes the uploaded URLs into imgList and goes on to post the text;
				// any other recode stops the progress bar and marks the bean as failed.
				int result = SpaceControllerUploadMultiImage.getRecode();
				if (result == 0) {
					imgList = (ArrayList<String>) SpaceControllerUploadMultiImage
							.getImgurlList();
					if (bean != null) {
						bean.setPublishState(4);
					}
					releaseTopicContent();
					break;
				}
				mAdapter.setStopProgressBar();
				if (bean != null) {
					bean.setPublishState(STATE_PUBLISH_FAIL);
				}
				mAdapter.notifyDataSetChanged();
				break;
			// 约会列表结果
			case 4101:
				// The fetch replaces the whole list; since clear also removes the local bean,
				// removalBean decides whether to put it back at the top.
				if (getAppointmentList != null
						&& getAppointmentList.getRcode() == 0
						&& getAppointmentList.getList() != null) {
					list.clear();
					list.addAll(getAppointmentList.getList());
					if (bean != null) {
						removalBean(getAppointmentList.getList());
					}
					mAdapter.notifyDataSetChanged();
				}
				break;
			// 约会内容发布结果
			case 16400:
				int recode = TopicControllerPostBlog.getRecode();
				Log.i("yyy",
						"\u75af\u70b9 \u7ea6\u4f1a\u5185\u5bb9\u53d1\u5e03\u8fd4\u56de\u7ed3\u679c recode:"
								+ recode);
				try {
					// On success the first-appointment preference is set false, CountNumUtil
					// records the post and content is cleared; any other recode marks the bean as
					// failed.
					if (recode == 0) {
						UserSharedPreferencesUitl.svaeIsFirstAppoint(false);
						CountNumUtil.writeMeet(AppointmentListActivity.this);
						content = null;
						bean.setPublishState(0);
					} else {
						bean.setPublishState(STATE_PUBLISH_FAIL);
					}
					mAdapter.setStopProgressBar();
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					Log.i("appt", "\u5f02\u5e38");
					mAdapter.setStopProgressBar();
					bean.setPublishState(STATE_PUBLISH_FAIL);
					mAdapter.notifyDataSetChanged();
				}
				break;
			// 重新发布
			case 16401:
				mAdapter.setStopProgressBar();
				releaseTopic();
				mAdapter.notifyDataSetChanged();
				break;
			// 删除本地发布的内容
			case 16402:
				mAdapter.setStopProgressBar();
				content = null;
				list.remove(bean);
				mAdapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_list);
		// initView must run first because it creates list and mAdapter, which getIntentData fills
		// through addCacheTopicContent; initData only starts the background fetch.
		initView();
		initData();
		getIntentData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so a later publish reuses this activity
		// and replaces bean.
		setIntent(intent);
		getIntentData();
		LogUtils.i(TAG, "onNewIntent()...");
	}

	private void getIntentData() {
		Intent in = getIntent();
		tempFileList = in.getStringArrayListExtra("extra_image");
		topic_id = in.getStringExtra("topic_id");
		content = in.getStringExtra("content");
		tvFlag = in.getStringExtra("tvFlag");
		address = in.getStringExtra("address");
		themeTag = in.getStringExtra("themeTag");
		themeTime = in.getStringExtra("themeTime");
		LogUtils.i(TAG, "yyy topic_id:" + topic_id + ", content:" + content
				+ ", address:" + address + ", tempFileList:" + tempFileList);
		addCacheTopicContent();
	}

	private void initView() {
		View popview = View.inflate(this, R.layout.appointment_pop, null);
		pop = new PopupWindow(popview,
				(int) getResources().getDimension(R.dimen.pop_width),
				(int) getResources().getDimension(R.dimen.pop_hight));
		// 设置动画效果
		pop.setAnimationStyle(android.R.style.Animation_Toast);

		// 设置弹出窗口的关联的界面
		popview.findViewById(R.id.appointment_publish).setOnClickListener(this);
		popview.findViewById(R.id.appointment_appoint).setOnClickListener(this);
		popview.findViewById(R.id.appointment_out).setOnClickListener(this);
		topView = findViewById(R.id.zone_top_ll);

		TextView tv = (TextView) findViewById(R.id.top_title_center_tv);
		tv.setText("\u7ea6\u4f1a\u65f6\u5149");
		View ibBack = findViewById(R.id.top_title_left_iv);
		ibBack.setOnClickListener(this);
		ivRight = (ImageView) findViewById(R.id.imageView1);
		ivRight.setImageResource(R.drawable.appointment_add);
		ivRight.setOnClickListener(this);
		// 查找资源
		listview = (CustomListViewX) findViewById(R.id.listView);
		list = new ArrayList<AppointmentList.AppointmentBean>();
		mAdapter = new AppointmentListAdapter(this, list, mHandler);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		// onRefresh and onLoadMore on this listener only stop the list indicators.
		listview.setCustomListViewListener(this, 12289);
		listview.setAdapter(mAdapter);

	}

	private void initData() {
		uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		// Requests page 1 for the stored account id; the result is read back in the 4101 case
		// through this same field.
		getAppointmentList = new AppointmentList(uid, 1, mHandler);
		TApplication.poolProxy.execute(getAppointmentList);
	}

	private void addCacheTopicContent() {
		// Only non-empty content creates a local bean. It is inserted at index 0 and publishing
		// starts at once. Its extend holds tempFileList as JSON so removalBean can compare it with
		// server posts.
		if (!TextUtils.isEmpty(content)) {
			AppointmentList.AppointmentBean tempBean;
			bean = new AppointmentList.AppointmentBean();
			tempBean = bean;
			tempBean.setContent(content);
			tempBean.setCtime(DateUtil.getPhpTime());
			tempBean.setCtype("blog");
			tempBean.setExtend(PublicActivityUtil
					.getJsonByList(tempFileList));
			tempBean.setU_avtar(UserSharedPreferencesUitl
					.get(UserSharedPreferencesUitl.headimg));
			tempBean.setU_nickname(UserSharedPreferencesUitl
					.get(UserSharedPreferencesUitl.Nick_name));
			tempBean.setUid(UserSharedPreferencesUitl
					.get(UserSharedPreferencesUitl.AaCount));
			list.add(0, tempBean);
			releaseTopic();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 从列表中去掉已在服务器列表中出现的本地发布数据
	 * 
	 * @param apList
	 */
	private void removalBean(List<AppointmentList.AppointmentBean> apList) {
		if (bean != null) {// 再请求网络成功后，需要将本地用户发布成功的bean在集合中清除
			boolean isFlag = false;
			try {
				// A server post matches when the content is equal and both ctimes fall on the same
				// yyyy-MM-dd day. If both extends are non-empty they must also be equal; otherwise
				// the ctimes must differ by under 120 after dividing by 1000, e.g. 5000 and 95000
				// give 90.
				for (AppointmentList.AppointmentBean apptBean : apList) {
					if (bean.getContent().equals(apptBean.getContent())
							&& DateUtil.formLongDate1(
									Long.parseLong(bean.getCtime()),
									"yyyy-MM-dd").equals(
									DateUtil.formLongDate1(
											Long.parseLong(apptBean.getCtime()),
											"yyyy-MM-dd"))) {
						if (!TextUtils.isEmpty(bean.getExtend())
								&& !TextUtils.isEmpty(apptBean.getExtend())) {
							if (bean.getExtend().equals(apptBean.getExtend())) {
								isFlag = true;
								list.remove(bean);
								break;
							}
						} else {
							if ((Math.abs(Long.parseLong(apptBean.getCtime())
									- Long.parseLong(bean.getCtime())) / 1000) < 120) {
								isFlag = true;
								list.remove(bean);
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An unmatched bean is put back at index 0 so it stays above the server posts;
			// removing it first avoids a duplicate entry.
			if (!isFlag) {
				list.remove(bean);
				list.add(0, bean);
			}
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		case R.id.appointment_publish:
			Intent intent = new Intent();
			// Opens the composer with a fixed topic id and closes the popup.
			intent.putExtra("topic_id", "10000000000");
			intent.setClass(AppointmentListActivity.this,
					AppointmentContentActivity.class);
			startActivity(intent);
			pop.dismiss();
			break;
		case R.id.appointment_appoint:
			pop.dismiss();
			break;
		case R.id.appointment_out:
			pop.dismiss();
			break;
		case R.id.imageView1:
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				// Drops the popup below the title bar, right-aligned with a 20 px margin: a
				// 720-wide bar and a 300-wide popup give x = 400.
				pop.showAsDropDown(topView, topView.getWidth()
						- pop.getWidth() - 20, 0);
			}

			break;
		}
	}

	@Override
	public void onRefresh() {
		// No reload is done; the indicator is only stopped.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		listview.stopLoadMore();
	}

	private void releaseTopic() {
		if (bean != null) {
			bean.setPublishState(STATE_PUBLISH);
			// With no images the post is sent at once with an empty URL list; otherwise it waits
			// for the upload result in the 1301 case.
			if (tempFileList == null || tempFileList.isEmpty()) {
				imgList = new ArrayList<String>();
				releaseTopicContent();// 发布内容
			} else {
				// 先上传图片
				uploadImage();
			}
		}
	}

	private void uploadImage() {
		LogUtils.i("yyy", "uploadImage() tempFileList:" + tempFileList);
		// Uploads under the portrait type; the 1301 case reads the outcome from static getters on
		// the upload class.
		SpaceControllerUploadMultiImage spaceControllerUploadImage = new SpaceControllerUploadMultiImage(
				"portrait", tempFileList, mHandler);
		TApplication.poolProxy.execute(spaceControllerUploadImage);
	}

	private void releaseTopicContent() {
		// imgList is turned into a JSON string before posting, and the outcome is read in the
		// 16400 case.
		String imgURL = PublicActivityUtil.getJsonByList(imgList);// 这里是图片json格式所以处理了一下
		TopicControllerPostBlog topicControllerPostBlog = new TopicControllerPostBlog(
				topic_id, content, "", imgURL, tvFlag, "0", uid, address, "", themeTag,
				themeTime, true, mHandler);
		TApplication.poolProxy.execute(topicControllerPostBlog);
	}
}
