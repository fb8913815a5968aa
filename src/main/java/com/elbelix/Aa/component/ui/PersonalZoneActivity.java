/*
 * Shows the signed-in user's own space: a list of their posts below a tall header with avatar,
 * blurred background, school, major, counters and a photo grid. It also finishes publishing a post
 * handed over by TopicPublishContentActivity. onCreate reads the account id, starts background
 * tasks for space info, posts and profile, then builds the views and fills them from locally
 * stored copies. Results come back as messages: mHandler handles profile, counters, the post list
 * and the post-publishing chain, while handler handles the photo grid and avatar uploads. Pictures
 * that are picked or captured return through onActivityResult, where chooseUpload decides whether
 * each one becomes the avatar or a grid photo.
 */
package com.elbelix.Aa.component.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.activity.AppointmentHomeActivity;
import com.elbelix.Aa.activity.ImageSelectActivity;
import com.elbelix.Aa.activity.InviteFriendActivity;
import com.elbelix.Aa.activity.MyFriendACActivity;
import com.elbelix.Aa.activity.PersonUserInfoActivity;
import com.elbelix.Aa.activity.UpdateBgActivity;
import com.elbelix.Aa.activity.UserDataActivity;
import com.elbelix.Aa.activity.VisitACActivity;
import com.elbelix.Aa.bean.HomePic;
import com.elbelix.Aa.bean.MyBlogContentClistBean;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.component.CameraAlbumTools;
import com.elbelix.Aa.component.Constants;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.CustomListViewX;
import com.elbelix.Aa.component.MenuRightAnimations;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.entity.SpaceInfo;
import com.elbelix.Aa.component.ui.adapter.PersonGridViewAdapter;
import com.elbelix.Aa.dialog.InitDialog;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.LogUtils;
import com.elbelix.Aa.util.NetUtil;
import com.elbelix.Aa.util.OffLineAvaterUtils;
import com.elbelix.Aa.util.PublicActivityUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.GetPersonImage;
import com.elbelix.Aa.zone.GetPersonalInfo;
import com.elbelix.Aa.zone.HeadImgUpload;
import com.elbelix.Aa.zone.PersonImgHttp;
import com.elbelix.Aa.zone.SpaceControllerMyBlog;
import com.elbelix.Aa.zone.SpaceControllerUploadMultiImage;
import com.elbelix.Aa.zone.TopicControllerPostBlog;
import com.elbelix.Aa.zone.TopicGetList;
import com.elbelix.Aa.zone.UserSpaceInfo;
import com.elbelix.Aa.zone.UserThloginUserinfo;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.liu.zoom.RoundImageView;
import com.liu.zoom.ZoomSendParam;
import com.vallarex.db.CountNumUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.view.MyGridView;
import com.tencent.view.util.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list's listener and both of its callbacks: run and listViewOnScrool hide and show
 * the floating menu, onRefresh reloads the posts, and onLoadMore only ends the load-more state
 * because posts are always fetched from offset "0".
 */
public class PersonalZoneActivity extends BaseActivity implements
		CustomListView.ICustomListViewListener, CustomListViewX.Callback1, CustomListViewX.Callback2 {
	private static final String TAG = "PersonalZoneFragment";
	private RelativeLayout composerButtonsWrapper;
	private RelativeLayout composerButtonsShowHideButton;
	private ImageView composerButtonsShowHideButtonIcon;
	private View menu;
	/**
	 * Set from the "boolean" intent extra. While it is true, onResume fills name, school and major
	 * from the static u_ fields, and the first setPersonInfoBean call skips writing them and
	 * clears the flag.
	 */
	public boolean isstarted = false;
	private boolean areButtonsShowing;
	private boolean isFirstLogin;
	private CustomListViewX mListView;
	private List<MyBlogContentClistBean> mDatas;
	private ZoneAdapter mAdapter;
	private ImageView cover;
	private ImageView avatar;
	private ImageView gender;

	private RelativeLayout introduction_layout;
	private RelativeLayout fhdjy_layout;
	private RelativeLayout iv_2_layout;
	private RelativeLayout iv_3_layout;
	private RelativeLayout iv_4_layout;
	private ImageView introduction;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;

	private TextView name;
	private TextView school;
	private TextView major;
	private TextView recentAccessCount;// 最近访问数量

	private RelativeLayout more_info_layout;
	private RelativeLayout recent_access_layout;
	private RelativeLayout joined_topic_layout;
	private RelativeLayout top_title_rl;

	private TextView more_info;
	private TextView recent_access;
	private TextView joined_topic;

	private ImageView iv_right;
	private TextView mShowRemindText;

	private View headerView;// listview header
	private Button takingPic;
	private Button localPic;
	private Button photoPic;
	private Button exitBtn;
	private Dialog onDialog;
	private String uid;
	/**
	 * The most recently created instance, passed to ZoomSendParam when a grid photo is opened.
	 */
	public static PersonalZoneActivity instance = null;

	/**
	 * Request codes for the camera and gallery intents started from the avatar dialog. Neither has
	 * its own case in onActivityResult, so both results go through the default branch.
	 */
	private static final int LOCAL_PHOTO_CODE = 105;// 相册标识
	private static final int TALK_PHOTO_CODE = 104;// 拍照标识
	/**
	 * Request code for UpdateBgActivity; onActivityResult ignores its result.
	 */
	private static final int RETURN_FROM_ACCOUNT = 263;

	private Context context;

	private TApplication mApp;
	private TopicGetList topicGetList;
	private Dialog loading_avtar;

	private CameraAlbumTools mCameraAlbumTools;
	private static final int GET_PICKED_WITH_DATA = 106;
	/**
	 * Sent to mHandler right after the avatar is tapped so that the upload reminder is hidden.
	 */
	public static final int UPDATE_PHOTO = 10000;
	private TextView tv_joind_topic_count;
	private TextView tv_recent_access_count;

	private ImageLoaderClass loaderImages;

	/**
	 * Background picture URLs taken from the space info result; home_pic is copied into every
	 * SpaceInfo built afterwards.
	 */
	private String home_pic;
	private String home_pic_640500;
	private String home_pic_640320;
	private String home_pic_480320;
	private String home_pic_320320;

	/**
	 * URLs of the pictures uploaded for the pending post. releaseTopic resets it to an empty list
	 * when the post has no temp files, and the 1301 branch of mHandler replaces it with the
	 * uploader's list before the post is sent.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	// 标识添加的字段，用于推送过来页面显示上处理
	public static String u_nick;

	/**
	 * Set from the first profile JSON only while u_school is still null, so later loads keep the
	 * first values; onResume reads them when isstarted is true.
	 */
	public static String u_sex;
	public static String u_major;
	public static String u_school;
	private String topic_ID;

	String items[] = new String[50];

	// 本地化处理
	private MyBlogContentClistBean topBean;

	/**
	 * initThread must run before initView because it sets uid, which initView needs for the
	 * reminder key and the grid photo request. Replies posted to mHandler are handled on the main
	 * looper only after onCreate returns, so the header views exist by the time they are written.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone);
		instance = this;
		this.context = this;
		isstarted = this.getIntent().getBooleanExtra("boolean", false);
		topic_ID = getIntent().getStringExtra("topic_id");
		mApp = (TApplication) getApplicationContext();
		loaderImages = ImageLoaderClass.getInstance();
		mCameraAlbumTools = new CameraAlbumTools(this);
		mListView = (CustomListViewX) findViewById(R.id.listView);
		initThread();
		initView();
		mListView.setPullLoadEnable(true);
		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView1.setOnClickListener(listener);
		ImageView top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		top_title_left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PersonalZoneActivity.this.finish();
			}
		});

		MenuRightAnimations.initOffset(this);
		composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);
		composerButtonsShowHideButtonIcon.setVisibility(View.GONE);
		composerButtonsShowHideButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
					}
				});
		// Every child of the composer wrapper gets its own listener: index 1 shows a dialog whose
		// button does nothing, and any other index opens PublishContentActivity.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			final int index = i;
			composerButtonsWrapper.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							System.out.println("argo=" + view.getId()
									+ " click");
							if (index == 1) {
								DialogUtil.createDialog(
										PersonalZoneActivity.this,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										});
							} else {
								Intent intent = new Intent(
										PersonalZoneActivity.this,
										PublishContentActivity.class);
								startActivity(intent);
							}
						}
					});
		}
		composerButtonsShowHideButton.startAnimation(MenuRightAnimations
				.getRotateAnimation(0, 360, 200));
		menu = findViewById(R.id.menu);
		// 初始化数据源
		mDatas = new ArrayList<MyBlogContentClistBean>();
		mListView.addHeaderView(headerView);
		// 初始化适配器
		mAdapter = new ZoneAdapter(this, mDatas, mHandler);
		mListView.setAdapter(mAdapter);
		// Cached posts are shown at once; the list requested in initThread replaces them
		// completely when mHandler receives 1287.
		initLocalSpaceControllerMyBlog();
		mListView.setCustomListViewListener(this, Constants.ID_PERSONAL_ZONE_FRAGMENT);
		mListView.setCallback1(this);
		mListView.setCallback2(this);

	}

	/**
	 * Shared click handler for the header entries. introduction and iv_2 to iv_4 all open
	 * UserDataActivity with the stored account id, while fhdjy only shows a toast.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		private Intent it;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				Intent intent4 = new Intent();
				intent4.putExtra("topic_id", "300");
				intent4.setClass(PersonalZoneActivity.this,
						TopicPublishContentActivity.class);
				PersonalZoneActivity.this.startActivity(intent4);
				break;
			case R.id.more_info_layout:
				it = new Intent(PersonalZoneActivity.this,
						PersonUserInfoActivity.class);
				startActivity(it);
				break;
			// 邀请好友
			case R.id.memoryTa:
				it = new Intent(PersonalZoneActivity.this,
						InviteFriendActivity.class);
				startActivity(it);
				break;
			// 约会时光
			case R.id.newMemoryTopic:
				it = new Intent(PersonalZoneActivity.this,
						AppointmentHomeActivity.class);
				it.putExtra("isFromOtherZone", false);
				startActivity(it);
				break;
			// 参与话题
			case R.id.joined_topic_layout:
				it = new Intent(PersonalZoneActivity.this,
						MyFriendACActivity.class);
				it.putExtra("uid", "att");
				it.putExtra("topic_id", "fri");
				startActivity(it);
				break;
			// 最近访问
			case R.id.recent_access_layout:
				it = new Intent(PersonalZoneActivity.this,
						VisitACActivity.class);
				it.putExtra("topic_id", "myzone");
				// The user's own uid is passed both as the viewer and as the viewed user.
				it.putExtra("uid", uid);
				it.putExtra("touid", uid);
				startActivity(it);
				break;
			case R.id.introduction_layout:
				it = new Intent(PersonalZoneActivity.this,
						UserDataActivity.class);
				it.putExtra("zone_data_uid", UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount));
				startActivity(it);
				break;
			case R.id.fhdjy_layout:
				new MyToast(PersonalZoneActivity.this, "敬请期待");
				break;
			case R.id.iv_2_layout:
				it = new Intent(PersonalZoneActivity.this,
						UserDataActivity.class);
				it.putExtra("zone_data_uid", UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount));
				startActivity(it);
				break;
			case R.id.iv_3_layout:
				it = new Intent(PersonalZoneActivity.this,
						UserDataActivity.class);
				it.putExtra("zone_data_uid", UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount));
				startActivity(it);
				break;
			case R.id.iv_4_layout:
				it = new Intent(PersonalZoneActivity.this,
						UserDataActivity.class);
				it.putExtra("zone_data_uid", UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount));
				startActivity(it);
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Fills the texts only when the static values are present and the head views have already
		// been looked up. These values come from the statics, not from the loaded profile.
		if (isstarted && u_school!=null && newHeadTitle!=null &&  newHeadContent!=null && newHeadUserName!=null) {

			newHeadTitle.setText(u_school);
			newHeadContent.setText(u_major);
			newHeadUserName.setText(u_nick);
			name.setText(u_nick);
			school.setText(u_school);
			major.setText(u_major);
		}
		// A post prepared by TopicPublishContentActivity is taken over exactly once. It is copied
		// into topBean and shown at the top of the list, and the shared statics are cleared so it
		// is not added again on the next resume. releaseTopic then starts uploading its images or
		// sends it directly.
		if (TopicPublishContentActivity.topicBean != null
				&& TopicPublishContentActivity.isPublic == 1) {
			TopicContentClistBean cbean = TopicPublishContentActivity.topicBean;
			setBlogBean(cbean);
			LogUtils.i("yyy", "===>aa bean Content:" + cbean.getContent()
					+ ", extend:" + cbean.getExtend());
			mDatas.add(0, topBean);
			TopicPublishContentActivity.topicBean = null;
			TopicPublishContentActivity.isPublic = 0;
			releaseTopic();
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(2);

		}
		// Once a locally chosen avatar path is set, every resume shows it in both the round image
		// and its blurred background, in place of the downloaded avatar.
		if (!TextUtils.isEmpty(TApplication.instance.u_header_upload)) {
			OffLineAvaterUtils.getInstance().decodeBitmapByUri(
					TApplication.instance.u_header_upload, newHeadImage);
			OffLineAvaterUtils.getInstance().setOffLineBlurAvater(
					TApplication.instance.u_header_upload, newHeadBgImage);
		}
	}

	/**
	 * Starts three background requests for the user's own account, all reporting to mHandler:
	 * space info (counters and avatar), the post list from offset "0", and the profile JSON.
	 */
	private void initThread() {
		uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		TApplication.poolProxy.execute(new UserSpaceInfo(uid, "", mHandler));// 个人基本信息
		String next = "0";
		TApplication.poolProxy.execute(new SpaceControllerMyBlog(uid, uid,
				next, mHandler));// 博客
		TApplication.poolProxy.execute(new GetPersonalInfo(uid, mHandler));// 个人资料

	}

	/**
	 * Inflates the list header and binds its views. The header holds both an older set of views
	 * (cover, name, school, major, gender) and the newer full-screen head that getNewHeadView
	 * binds.
	 */
	private void initView() {
		headerView = LayoutInflater.from(PersonalZoneActivity.this).inflate(
				R.layout.new_person_head, null);
		tv_joind_topic_count = (TextView) headerView
				.findViewById(R.id.tv_joind_topic_count);

		tv_recent_access_count = (TextView) headerView
				.findViewById(R.id.tv_recent_access_count);

		ImageView user_invite_friend = (ImageView) headerView
				.findViewById(R.id.personEdit);
		user_invite_friend.setVisibility(View.GONE);
		mShowRemindText = (TextView) headerView.findViewById(R.id.show_remind);
		// The reminder to change the photo appears only while this per-user key is empty. Tapping
		// the avatar saves "1" under the key, so the reminder stays hidden from then on.
		String showState = UserSharedPreferencesUitl.get(uid
				+ UserSharedPreferencesUitl.KEY_POST_BLUE_REMIND_UPLOAD_PIC);
		if (showState.equals("")) {
			mShowRemindText.setVisibility(View.VISIBLE);
			mShowRemindText.setText(getString(R.string.can_change_phone));
		} else {
			if (mShowRemindText.getVisibility() != View.GONE) {
				mShowRemindText.setVisibility(View.GONE);
			}
		}
		top_title_rl = (RelativeLayout) headerView
				.findViewById(R.id.top_title_rl);
		top_title_rl.setVisibility(View.GONE);
		cover = (ImageView) headerView.findViewById(R.id.cover);
		avatar = (ImageView) headerView.findViewById(R.id.avatar);
		gender = (ImageView) headerView.findViewById(R.id.gender);
		introduction = (ImageView) headerView.findViewById(R.id.introduction);
		introduction_layout = (RelativeLayout) headerView
				.findViewById(R.id.introduction_layout);
		fhdjy_layout = (RelativeLayout) headerView
				.findViewById(R.id.fhdjy_layout);
		iv_2_layout = (RelativeLayout) headerView
				.findViewById(R.id.iv_2_layout);
		iv_3_layout = (RelativeLayout) headerView
				.findViewById(R.id.iv_3_layout);
		iv_4_layout = (RelativeLayout) headerView
				.findViewById(R.id.iv_4_layout);

		iv_2 = (ImageView) headerView.findViewById(R.id.iv_2);
		iv_3 = (ImageView) headerView.findViewById(R.id.iv_3);
		iv_4 = (ImageView) headerView.findViewById(R.id.iv_4);
		name = (TextView) headerView.findViewById(R.id.name);
		school = (TextView) headerView.findViewById(R.id.school);
		major = (TextView) headerView.findViewById(R.id.major);
		recentAccessCount = (TextView) headerView
				.findViewById(R.id.recent_access_count);
		joined_topic = (TextView) headerView.findViewById(R.id.joined_topic);
		recent_access = (TextView) headerView.findViewById(R.id.recent_access);
		joined_topic_layout = (RelativeLayout) headerView
				.findViewById(R.id.joined_topic_layout);
		recent_access_layout = (RelativeLayout) headerView
				.findViewById(R.id.recent_access_layout);
		more_info_layout = (RelativeLayout) headerView
				.findViewById(R.id.more_info_layout);
		more_info = (TextView) headerView.findViewById(R.id.more_info);
		iv_right = (ImageView) headerView.findViewById(R.id.imageView1);
		iv_right.setVisibility(View.GONE);
		recentAccessCount.setVisibility(View.GONE);

		joined_topic_layout.setOnClickListener(listener);
		recent_access_layout.setOnClickListener(listener);
		more_info_layout.setOnClickListener(listener);
		fhdjy_layout.setOnClickListener(listener);
		iv_2_layout.setOnClickListener(listener);
		iv_3_layout.setOnClickListener(listener);
		iv_4_layout.setOnClickListener(listener);
		introduction_layout.setOnClickListener(listener);

		TextView newMemoryTopic = (TextView) headerView
				.findViewById(R.id.newMemoryTopic);
		TextView taText = (TextView) headerView.findViewById(R.id.memoryTa);
		taText.setText(R.string.memoryInvisterTa);
		taText.setVisibility(View.GONE);
		newMemoryTopic.setText("约会时光");

		newMemoryTopic.setOnClickListener(listener);
		taText.setOnClickListener(listener);

		// 个人基本信息展示UI
		getPersonalImage(headerView);
		getNewHeadView(headerView);
		initLocalPersonInfo();
	}



	@Override
	public void onDestroy() {
		// Empties the head texts when the activity is destroyed, then asks the picture tools to
		// release their bitmap.
		super.onDestroy();
		if(newHeadTitle!=null && newHeadContent!=null && newHeadUserName!=null){
			newHeadTitle.setText("");
			newHeadContent.setText("");
			newHeadUserName.setText("");
		}
		Log.d(TAG, "PersonalZoneFragment-----onDestroy");
		mCameraAlbumTools.recyleBitmap();
	};

	/**
	 * Hides the floating menu unless the composer buttons are open; listViewOnScrool shows it
	 * again.
	 */
	@Override
	public void run() {
		if (!areButtonsShowing) {
			menu.setVisibility(View.GONE);
		}
	}

	@Override
	public void listViewOnScrool() {
		menu.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadMore() {
		mListView.stopLoadMore();
	}

	// 刷新：重新请求博客列表
	@Override
	public void onRefresh() {
		TApplication.poolProxy.execute(new SpaceControllerMyBlog(uid, uid, "0",
				mHandler));
	}

	/**
	 * Removes cached avatar images for the listed posts; clearCache returns early when the loader
	 * or the list is missing or empty.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Log.i("AATAG", "PersonalZoneActivity onStop()=> clearCache()");
		clearCache();
	}

	private void clearCache() {
		if (loaderImages == null || mDatas == null || mDatas.size() <= 0) {
			return;
		}
		for (MyBlogContentClistBean bean : mDatas) {
			loaderImages.clearCacheByUrl(bean.getU_avtar());
		}
	}

	// 活动状态面板按钮的隐藏与突出
	public void onClickView(View v, boolean isOnlyClose) {
		// With isOnlyClose set, an open panel is closed and a closed one is left alone; otherwise
		// the panel toggles. Opening dims the wrapper with zone_mask and rotates the icon from 0
		// to -315 degrees, closing makes the wrapper transparent and rotates it back, and each
		// path flips areButtonsShowing once.
		if (isOnlyClose) {
			if (areButtonsShowing) {
				composerButtonsWrapper.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				MenuRightAnimations.startAnimationsOut(composerButtonsWrapper,
						300);
				composerButtonsShowHideButtonIcon
						.startAnimation(MenuRightAnimations.getRotateAnimation(
								-315, 0, 300));
				areButtonsShowing = !areButtonsShowing;
			}
		} else {
			if (!areButtonsShowing) {
				composerButtonsWrapper.setBackgroundColor(getResources()
						.getColor(R.color.zone_mask));
				MenuRightAnimations
						.startAnimationsIn(composerButtonsWrapper, 300);
				composerButtonsShowHideButtonIcon
						.startAnimation(MenuRightAnimations.getRotateAnimation(
								0, -315, 300));

			} else {
				composerButtonsWrapper.setBackgroundColor(getResources()
						.getColor(R.color.transparent));
				MenuRightAnimations.startAnimationsOut(composerButtonsWrapper,
						300);
				composerButtonsShowHideButtonIcon
						.startAnimation(MenuRightAnimations.getRotateAnimation(
								-315, 0, 300));
			}
			areButtonsShowing = !areButtonsShowing;
		}
	}

	private MyGridView personGridView;
	private PersonGridViewAdapter personAdapter;
	GetPersonImage imageHttp;
	PersonImgHttp imgHttp;

	/**
	 * The "add" entry is added first and stays last: loaded and picked lists go in at index
	 * size()-1, and single pictures go in at index 0. For example, ["add"] plus ["a","b"] becomes
	 * ["a","b","add"].
	 */
	private List<String> personList = new ArrayList<String>();

	/**
	 * When offline, locally stored photos are shown first, but GetPersonImage is started in either
	 * case and reports to handler with 145. Needs uid, so it runs only after initThread.
	 */
	public void getPersonalImage(View view) {
		personList.add("add");
		personGridView = (MyGridView) view.findViewById(R.id.personGridView);
		personAdapter = new PersonGridViewAdapter(this, personList);
		personGridView.setAdapter(personAdapter);
		if(!NetUtil.isNetWork(this)){
			initLocalPersonImage();
		}
		imageHttp = new GetPersonImage(uid, handler);
		TApplication.poolProxy.execute(imageHttp);
		personGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View itemView, int position,
					long id) {
				// Example: with ["a","b","add"], position 2 opens the picker and positions 0 and 1
				// open the viewer. Once the list holds 8 or more entries, position 7 opens the
				// picker whatever entry it holds, and every other position opens the viewer.
				if (personList.size() >= 8 && position == 7) {
					chooseUpload = 1;
					Intent intent = new Intent(PersonalZoneActivity.this,
							ImageSelectActivity.class);
					// 当前选择的图片
					intent.putStringArrayListExtra("extra_image",
							new ArrayList<String>());
					startActivityForResult(intent, ImageSelectActivity.REQUEST_IMGS);
				} else {
					if (personList.size() < 8
							&& position == personList.size() - 1) {
						chooseUpload = 1;
						Intent intent = new Intent(PersonalZoneActivity.this,
								ImageSelectActivity.class);
						intent.putStringArrayListExtra("extra_image",
								new ArrayList<String>());
						startActivityForResult(intent, ImageSelectActivity.REQUEST_IMGS);
					} else {
						ZoomSendParam.sendPersonParam(instance, personList,
								position);
					}
				}

			}
		});
	}

	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<String> listItem;
		switch (requestCode) {
		case ImageSelectActivity.REQUEST_IMGS:
			if (resultCode == Activity.RESULT_OK) {
				// The picked paths appear in the grid at once, before the upload finishes. The
				// upload reports to handler, whose 1301 branch passes the returned URLs on to
				// PersonImgHttp.
				ArrayList<String> arrayList = data
						.getStringArrayListExtra("extra_image");
				if (arrayList != null && arrayList.size() > 0) {
					personList.addAll(personList.size() - 1, arrayList);
					personAdapter.notifyDataSetChanged();
					SpaceControllerUploadMultiImage spaceControllerUploadImage = new SpaceControllerUploadMultiImage(
							"portrait", arrayList, handler);
					TApplication.poolProxy.execute(spaceControllerUploadImage);
				}
			}

			break;
		case RETURN_FROM_ACCOUNT:
			// The background picker returns no picture, so there is nothing to upload.
			break;
		case 99:
			if (requestCode == 99 && resultCode == 199) {
				ArrayList<String> lists = data
						.getStringArrayListExtra("imgUrl");
				listItem = lists;
				personList.addAll(personList.size() - 1, listItem);
				personAdapter.notifyDataSetChanged();

			}
		default:
			// Every request code without its own case ends up here, including 104 and 105 from
			// the picture dialog. A cancelled or failed result returns before any path is read.
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			// Lets the tools read the result first. With cropping on and request code 51, the
			// method returns here without reading a path.
			mCameraAlbumTools.onActivityResult(requestCode, resultCode, data);
			if (mCameraAlbumTools.isCrop() && requestCode == 51) {
				return;
			}
			final String path = mCameraAlbumTools.getImagePath();
			final File tempFile = new File(path);
			// A value of 0, set by tapping the avatar, makes the picture the new avatar. Its path
			// is stored in TApplication so that onResume and getNewHeadView show it locally, and
			// HeadImgUpload reports to handler with 1030. A value of 1 puts the picture at the
			// front of the grid and uploads it the same way as picked photos.
			if(chooseUpload==0){
				TApplication.instance.u_header_upload = path;
				Bitmap bitmap = mCameraAlbumTools.getBitmap();
				newHeadImage.setImageBitmap(bitmap);
				newHeadBgImage.setImageBitmap(bitmap);
				HeadImgUpload headImgUpload = new HeadImgUpload(tempFile, handler);
				TApplication.poolProxy.execute(headImgUpload);
				new MyToast(PersonalZoneActivity.this, "头像更改成功");
			}else if(chooseUpload==1){
				personList.add(0, path);
				personAdapter.notifyDataSetChanged();
				ArrayList<String> pic = new ArrayList<String>();
				pic.add(tempFile.getAbsolutePath());
				SpaceControllerUploadMultiImage spaceControllerUploadImage = new SpaceControllerUploadMultiImage(
						"portrait", pic, handler);
				TApplication.poolProxy.execute(spaceControllerUploadImage);
			}
			break;
		}
	}

	/**
	 * Decides where a returned picture goes: 0 for the avatar, 1 for the grid. It is set just
	 * before each picker is started.
	 */
	int chooseUpload = 0;

	/**
	 * Handles the grid and avatar tasks. It shares the message numbers 1301 and 16400 with
	 * mHandler; which handler reacts depends on the handler each task was given.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 145) {
				// Fetched photos are added only when the task's code is 0; otherwise the grid
				// keeps its current entries.
				if (imageHttp.getRecode() == 0) {
					List<String> listItem = imageHttp.getList();
					personList.addAll(personList.size() - 1, listItem);
					personAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == 1030) {
				// After the avatar upload, the returned URL is saved, shown in both head images
				// and stored in TApplication.u_header. It is then sent through UserThloginUserinfo
				// together with the saved sex, nickname and birthday.
				String iuu = HeadImgUpload.getHead();
				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, iuu);
				loaderImages.DisplayImage(iuu, newHeadBgImage);
				loaderImages.DisplayImage(iuu, newHeadImage);
				Log.i("wei", "http://api.example/index.php/user/one?uid=" + uid);
				String sex = UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.Sex);
				String nickname = UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.Nick_name);
				String birthday = UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.Birthday);
				TApplication.instance.u_header = iuu;
				UserThloginUserinfo uiu = new UserThloginUserinfo(uid, sex + "",
						iuu, nickname, birthday, handler);
				TApplication.poolProxy.execute(uiu);
			} else if (msg.what == 1301) {
				ArrayList<String> item = (ArrayList<String>) SpaceControllerUploadMultiImage
						.getImgurlList();
				// The uploaded URLs are turned into a map, and only a non-empty map is sent to
				// PersonImgHttp. Its reply comes back as 16400, where only a nonzero code shows
				// the failure toast.
				Map<String, String> map = PublicActivityUtil.getMapByList(item);
				if (map != null && !map.isEmpty()) {
					Log.i("lwl", uid);
					imgHttp = new PersonImgHttp(uid, map, handler);
					TApplication.poolProxy.execute(imgHttp);
				}
			} else if (msg.what == 16400) {
				if (PersonImgHttp.getRecode() != 0) {
					new MyToast(getApplicationContext(), "发布失败");
				}
			}
		};
	};

	// 长按用户头像弹出选择框
	public View.OnLongClickListener newOnLongClick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			// A long press on the avatar opens the shared dialog with id 1, which hides the
			// background button.
			switch (view.getId()) {
			case R.id.personHeadimg:
				onCreateDialog(1).show();
				break;
			}
			return true;
		}
	};

	/**
	 * Handles the avatar, the edit icon and the buttons of the bottom dialog.
	 */
	public View.OnClickListener newOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.personHeadimg:
				// 头像上传
				UserSharedPreferencesUitl.save(uid
						+ UserSharedPreferencesUitl.KEY_POST_BLUE_REMIND_UPLOAD_PIC, "1");
				mShowRemindText.setVisibility(View.GONE);//隐藏提示
				// Marks the avatar as the target and turns on cropping before the tools open their
				// picker; the picture comes back through the default branch of onActivityResult.
				chooseUpload = 0;
				mCameraAlbumTools.setCrop(true);
				mCameraAlbumTools.cameraAlbumDialog();
				mHandler.sendEmptyMessage(UPDATE_PHOTO);
				break;
			case R.id.taking_pictures:// 拍照
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的照相机拍照
				// Camera and gallery results reach the default branch of onActivityResult, which
				// hands them to mCameraAlbumTools.
				startActivityForResult(intent, TALK_PHOTO_CODE);
				break;
			case R.id.taking_img:// 从相册选择图片
				try {
					Log.i("选择本地图片", ".....");
					Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT);// 进入手机相册
					intentPhoto.setType("image/*");
					startActivityForResult(intentPhoto, LOCAL_PHOTO_CODE);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					new MyToast(context, "没有找到照片");
				}
				break;
			case R.id.local_img:// 编辑背景图
				Bundle bundle = new Bundle();
				bundle.putString("title", "修改背景图");
				Intent tent = new Intent(context, UpdateBgActivity.class);
				tent.putExtras(bundle);
				startActivityForResult(tent, RETURN_FROM_ACCOUNT);
				onDialog.dismiss();
				break;
			case R.id.exit_img:// 关闭按钮
				onDialog.dismiss();
				break;
			}
		}
	};// 头像更换

	/**
	 * Builds the bottom dialog once and reuses it. Later calls only switch the background button:
	 * id 1 hides it, id 2 shows it, and any other id leaves it unchanged. All four buttons route
	 * to newOnClick.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (onDialog == null) {
			onDialog = new Dialog(context, R.style.CustomDialogStyle);
			onDialog.setContentView(R.layout.user_head);

			Window wind = onDialog.getWindow();
			WindowManager.LayoutParams l = wind.getAttributes();
			l.gravity = Gravity.BOTTOM;
			l.width = WindowManager.LayoutParams.MATCH_PARENT;
			wind.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// 设置显示动画
			wind.setWindowAnimations(android.R.style.Animation_InputMethod);
			takingPic = (Button) onDialog.findViewById(R.id.taking_pictures);
			photoPic = (Button) onDialog.findViewById(R.id.taking_img);
			localPic = (Button) onDialog.findViewById(R.id.local_img);
			exitBtn = (Button) onDialog.findViewById(R.id.exit_img);
			takingPic.setOnClickListener(newOnClick);
			photoPic.setOnClickListener(newOnClick);
			localPic.setOnClickListener(newOnClick);
			exitBtn.setOnClickListener(newOnClick);
		}
		switch (id) {
		case 1:// 展示更换背景
			localPic.setVisibility(View.GONE);
			break;
		case 2:// 进入账号更换背景
			localPic.setVisibility(View.VISIBLE);
			break;
		}
		return onDialog;
	}

	// 新头像布局
	LinearLayout newHeadLayout;
	ImageView newHeadBgImage;
	ImageView newHeadTopIcon1;
	TextView newHeadTopIcon2;
	RoundImageView newHeadImage;
	TextView newHeadUserName;
	ImageView newHeadEdit;
	ImageView newHeadKiss;
	TextView newHeadTitle;
	TextView newHeadContent;

	public void getNewHeadView(View view) {

		newHeadLayout = (LinearLayout) view.findViewById(R.id.personLayout);
		// The head is stretched to the full display height; if setting the layout params throws,
		// the error is only logged and the default height stays.
		int height = getWindowManager().getDefaultDisplay().getHeight();
		try {
			ViewGroup.LayoutParams params = newHeadLayout.getLayoutParams();
			params.height = height;
			newHeadLayout.setLayoutParams(params);
		} catch (Exception e) {
			Log.i("wei", "异常");
		}

		newHeadBgImage = (ImageView) view.findViewById(R.id.personBgImage);
		newHeadTopIcon1 = (ImageView) view.findViewById(R.id.personIcon1);
		newHeadTopIcon2 = (TextView) view.findViewById(R.id.personIcon2);
		newHeadImage = (RoundImageView) view.findViewById(R.id.personHeadimg);
		newHeadUserName = (TextView) view.findViewById(R.id.personUserName);
		newHeadEdit = (ImageView) view.findViewById(R.id.personEdit);
		newHeadKiss = (ImageView) view.findViewById(R.id.personKiss);
		newHeadTitle = (TextView) view.findViewById(R.id.personTitle);
		newHeadContent = (TextView) view.findViewById(R.id.personContent);

		// 给展示的背景头像和大头像设置图片
		String urls = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.headimg);
		// The default picture goes in first so the head is not blank while a remote image loads.
		Bitmap bitmap = Tools.loadBitmapImage(R.drawable.person_default_no, 2, this);
		if (bitmap != null) {
			newHeadImage.setImageBitmap(bitmap);
			newHeadBgImage.setImageBitmap(bitmap);
		}
		// A local avatar path wins over the saved URL; without one, the URL is loaded into the
		// round image and, blurred, into the background.
		if (!TextUtils.isEmpty(TApplication.instance.u_header_upload)) {
			Log.i("是否修改头像", "进入到个人空间");
			OffLineAvaterUtils.getInstance().decodeBitmapByUri(
					TApplication.instance.u_header_upload, newHeadImage);
			OffLineAvaterUtils.getInstance().setOffLineBlurAvater(
					TApplication.instance.u_header_upload, newHeadBgImage);
		} else {
			loaderImages.DisplayImage(urls, newHeadImage);
			loaderImages.getImageBitmapBlur(urls, newHeadBgImage);
		}

		String name = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.Nick_name);
		newHeadUserName.setText(name);

		newHeadEdit.setOnClickListener(newOnClick);
		newHeadImage.setOnClickListener(newOnClick);
		newHeadImage.setOnLongClickListener(newOnLongClick);
	}// 新个人空间布局结束

	
	
	/**
	 * Shows the locally stored posts, if there are any, before the network list arrives.
	 */
	public void initLocalSpaceControllerMyBlog() {
		ArrayList<MyBlogContentClistBean> beans = SpaceControllerMyBlog.getLocalSpaceControllerMyBlog();
		if (beans != null) {
			mDatas.addAll(beans);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Called only when offline. The stored photos go in before the "add" entry.
	 */
	public void initLocalPersonImage(){
		List<String>  bean = GetPersonImage.getLocalPersonImage();
		if(bean!=null){
			personList.addAll(personList.size() - 1, bean);
			personAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Reads the stored profile JSON, whose keys sit at the top level; setBean instead reads them
	 * from the "data" object of the server reply.
	 */
	public void initLocalPersonInfo(){
		String  json = GetPersonalInfo.getLocalPersonInfo();
		if(json!=null){
			setPersonInfoBean(json);
		}
	}

	/**
	 * getString and getInt throw JSONException when a key is missing; the catch then leaves the
	 * views that come after that key unchanged. A sex of 1 selects the male icon, any other value
	 * the female one, and school and major are also saved to preferences.
	 */
	private void setPersonInfoBean(String data) {
		try {
			if (data != null) {
				JSONObject jobj = new JSONObject(data);
				Log.i("info", "jobj:" + jobj);
				bean = new SpaceInfo();
				bean.setS_avtar(jobj.getString("u_avtar"));
				bean.s_cover = home_pic;
				bean.setUser_school(jobj.getString("u_school"));
				bean.user_school = jobj.getString("u_school");
				bean.user_major = jobj.getString("u_major");
				bean.user_sex = jobj.getInt("u_sex");
				bean.s_name = jobj.getString("u_nickname");
				if (u_school == null) {
					u_school = jobj.getString("u_school");
					u_major = jobj.getString("u_major");
					u_nick = jobj.getString("u_nickname");
				}
				bean.setUser_school(bean.user_school);
				bean.setUser_sex(bean.user_sex);
				bean.setS_name(bean.s_name);
				bean.setUser_major(bean.user_major);
				// On the first call with isstarted set, name, school and major are left to
				// onResume's static values and the flag is cleared, so later calls write them.
				if (isstarted) {
					isstarted = false;
				} else {
					school.setText(bean.getUser_school());
					major.setText(bean.getUser_major());
					name.setText(bean.getS_name());
				}
				newHeadTitle.setText(bean.getUser_school());
				newHeadContent.setText(bean.getUser_major());
				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.SCHOOL, bean.getUser_school());
				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.MAJOR, bean.getUser_major());
				Log.i("lm", "我的性别：" + bean.getUser_sex());
				gender.setImageResource(bean.getUser_sex() == 1 ? R.drawable.male
						: R.drawable.female);
				if (TextUtils.isEmpty(bean.getS_name())) {
					newHeadUserName.setText(UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.Nick_name));
				} else {
					newHeadUserName.setText(bean.getS_name());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private SpaceInfo bean;
	/**
	 * Receives the replies of the space, post, profile and publish tasks, plus UPDATE_PHOTO.
	 * ZoneAdapter is also given this handler in onCreate.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String u_avtar;
			switch (msg.what) {
			/*** 个人空间常量 ***/
			case 1025:// 我的信息
				// msg.obj carries the raw profile JSON, which setBean parses.
				String data = (String) msg.obj;
				setBean(data);
				break;
			case UPDATE_PHOTO:
				if (mShowRemindText.getVisibility() != View.GONE) {
					mShowRemindText.setVisibility(View.GONE);
				}
				break;

			case 1304:// 背景图 头像和几个数字
				// Reads the result kept by UserSpaceInfo, shows both counters, and loads the
				// avatar through loadMaxImage only when its URL is not empty.
				if (UserSpaceInfo.getDatas() != null) {
					HomePic homePic = UserSpaceInfo.getDatas();
					u_avtar = homePic.getU_avtar();
					home_pic = homePic.getHome_pic();
					home_pic_640500 = homePic.getHome_pic_640500();
					home_pic_640320 = homePic.getHome_pic_640320();
					home_pic_480320 = homePic.getHome_pic_480320();
					home_pic_320320 = homePic.getHome_pic_320320();
					tv_joind_topic_count.setText(homePic.getTog_topic_num());
					tv_recent_access_count.setText(homePic.getNearly_acc());
					if (!TextUtils.isEmpty(u_avtar)) {
						loadMaxImage(u_avtar + "_220" + ".thumb");
					}
				}
				break;
			case 1287:// 更新帖子
				// With no list available, returns without stopping the refresh indicator.
				// Otherwise the whole list is replaced, so a pending post shown at the top is gone
				// unless the fetched list contains it.
				if (SpaceControllerMyBlog.getBeans() == null) {
					return false;
				}
				mListView.stopRefresh();
				mDatas.clear();
				mDatas.addAll(SpaceControllerMyBlog.getBeans());
				mAdapter.notifyDataSetChanged(); // 刷新listview
				break;
			case 1301:
				// Image upload for the pending post: code 0 takes the uploaded URLs and sends the
				// post; any other code sets topBean's state to 2.
				int result = SpaceControllerUploadMultiImage.getRecode();
				LogUtils.i("yyy", "图片返回  result：" + result);
				if (result == 0) {
					imgList = (ArrayList<String>) SpaceControllerUploadMultiImage
							.getImgurlList();
					releaseTopicContent();
				} else {
					topBean.setPublishState(2);
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 16400:
				// Post result: 0 clears the first-appointment flag, records a count through
				// CountNumUtil and sets state 0; any other code, or any exception in these steps,
				// sets state 2.
				int recode = TopicControllerPostBlog.getRecode();
				Log.i("yyy", "疯点 约会内容发布返回结果 recode:" + recode);
				try {
					if (recode == 0) {
						UserSharedPreferencesUitl.svaeIsFirstAppoint(false);
						
						CountNumUtil.writeMeet(PersonalZoneActivity.this);
						topBean.setPublishState(0);
					} else {
						topBean.setPublishState(2);
					}
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					Log.i("lwl", "异常");
					topBean.setPublishState(2);
					mAdapter.notifyDataSetChanged();
				}
				break;
			// 16401 runs the whole publish again from releaseTopic, and 16402 removes the pending
			// post from the list.
			case 16401:
				// 重新发布
				releaseTopic();
				mAdapter.notifyDataSetChanged();
				break;
			case 16402:
				mDatas.remove(topBean);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			return false;
		}

		// Reads the profile from the "data" object. An empty school or major shows InitDialog, and
		// unlike setPersonInfoBean it always writes name, school and major.
		private void setBean(String data) {
			try {
				if (data != null) {
					JSONObject jobj = new JSONObject(data).getJSONObject("data");
					Log.i("info", "jobj:" + jobj);
					bean = new SpaceInfo();
					bean.setS_avtar(jobj.getString("u_avtar"));
					bean.s_cover = home_pic;
					bean.setUser_school(jobj.getString("u_school"));
					bean.user_school = jobj.getString("u_school");
					bean.user_major = jobj.getString("u_major");
					bean.user_sex = jobj.getInt("u_sex");
					bean.s_name = jobj.getString("u_nickname");
					if(bean.user_school== null || "".equals(bean.user_school) 
							|| bean.user_major== null || "".equals(bean.user_major)){
						InitDialog dialog = new InitDialog(PersonalZoneActivity.this);
						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						Window win = dialog.getWindow();
						WindowManager.LayoutParams params = new WindowManager.LayoutParams();
						win.setAttributes(params);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
					}
					bean.setUser_school(bean.user_school);
					bean.setUser_sex(bean.user_sex);
					bean.setS_name(bean.s_name);
					bean.setUser_major(bean.user_major);

					school.setText(bean.getUser_school());
					major.setText(bean.getUser_major());
					newHeadTitle.setText(bean.getUser_school());
					newHeadContent.setText(bean.getUser_major());
					Log.i("lm", "我的性别：" + bean.getUser_sex());
					gender.setImageResource(bean
							.getUser_sex() == 1 ? R.drawable.male
							: R.drawable.female);
					name.setText(bean.getS_name());
					if (TextUtils.isEmpty(bean.getS_name())) {
						newHeadUserName
								.setText(UserSharedPreferencesUitl
										.get(UserSharedPreferencesUitl.Nick_name));
					} else {
						newHeadUserName.setText(bean.getS_name());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	});

	// 最打打开高清图
	private void loadMaxImage(String imageUrl) {
		// Example: avatar "x" becomes "x_220.thumb", which is kept in the memory cache as
		// ARGB_8888 and replaces the round avatar image.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, newHeadImage, options);
	}

	/**
	 * Publishing runs as a chain. Posts with temp files upload them first, the 1301 reply to
	 * mHandler then calls releaseTopicContent, and the post itself replies with 16400; posts
	 * without files are sent at once with an empty URL list.
	 */
	private void releaseTopic() {
		if (topBean != null && topBean.getTempFileList() != null
				&& !topBean.getTempFileList().isEmpty()) {
			uploadImage();
		} else {
			imgList = new ArrayList<String>();
			releaseTopicContent();
		}
	}

	private void uploadImage() {
		if (topBean != null) {
			// State 1 marks the post as in progress until 1301 or 16400 sets 0 or 2.
			topBean.setPublishState(1);
			LogUtils.i("yyy",
					"uploadImage() tempFileList:" + topBean.getTempFileList());
			SpaceControllerUploadMultiImage spaceControllerUploadImage = new SpaceControllerUploadMultiImage(
					"portrait", topBean.getTempFileList(), mHandler);
			TApplication.poolProxy.execute(spaceControllerUploadImage);
		}
	}

	private void releaseTopicContent() {
		if (topBean != null) {
			topBean.setPublishState(1);
			// The uploaded URLs are converted to JSON and sent with topBean's topic, content,
			// flag, location, extras and end time under the user's own uid.
			String imgURL = PublicActivityUtil
					.getJsonByList(imgList);
			TopicControllerPostBlog topicControllerPostBlog = new TopicControllerPostBlog(
					topBean.getTopic_id(), topBean.getContent(), "",
					imgURL, topBean.getTvFlag(), "0", uid, "",
					topBean.getLocation(), topBean.getMore(), topBean.getEndtime(), mHandler);
			TApplication.poolProxy.execute(topicControllerPostBlog);
		}
	}

	/**
	 * Copies the fields one by one into a new MyBlogContentClistBean that replaces topBean; a null
	 * input leaves the previous topBean in place.
	 */
	private void setBlogBean(TopicContentClistBean cbean) {

		if (cbean != null) {
			topBean = new MyBlogContentClistBean();
			topBean.setCollect_flag(cbean.getCollect_flag());
			topBean.setComment_num(cbean.getComment_num());
			topBean.setContent(cbean.getContent());
			topBean.setContent_label(cbean.getContent_label());
			topBean.setContentid(cbean.getContentid());
			topBean.setCtime(cbean.getCtime());
			topBean.setCtitle(cbean.getCtitle());
			topBean.setCtype(cbean.getCtype());
			topBean.setExtend(cbean.getExtend());
			topBean.setLocation(cbean.getLocation());
			topBean.setMore(cbean.getMore());
			topBean.setPoint_flag(cbean.getPoint_flag());
			topBean.setPoint_num(cbean.getPoint_num());
			topBean.setPublishState(cbean.getPublishState());
			topBean.setTempFileList(cbean.getTempFileList());
			topBean.setTopic_id(cbean.getTopic_id());
			topBean.setTvFlag(cbean.getTvFlag());
			topBean.setU_avtar(cbean.getU_avtar());
			topBean.setU_nickname(cbean.getU_nickname());
			topBean.setUid(cbean.getUid());
			topBean.setEndtime(cbean.getEndtime());
		}
	}
}
