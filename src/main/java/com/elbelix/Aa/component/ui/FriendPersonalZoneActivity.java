/*
 * Shows another user's profile zone as a list whose header holds the profile card, photo grid and
 * counters, filled by background tasks that post results to two main-thread handlers. onCreate
 * reads the visited user's id and profile extras from the launching intent, builds the header in
 * initView, attaches it to the list, and then initThread queues the profile, blog-list and
 * personal-info requests. mHandler turns those replies into header text, icons and blog rows. The
 * second handler receives the photo-grid results, the friend flag and the delayed larger avatar.
 * Clicks on header items open related screens, start a chat, send a friend request, or block the
 * user after a confirmation dialog.
 */
package com.elbelix.Aa.component.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.activity.AppointmentHomeActivity;
import com.elbelix.Aa.activity.MyFriendACActivity;
import com.elbelix.Aa.activity.OtherUerInfoActivity;
import com.elbelix.Aa.activity.UserDataActivity;
import com.elbelix.Aa.activity.VisitACActivity;
import com.elbelix.Aa.adapter.FriendZoneAdapter;
import com.elbelix.Aa.bean.HomePic;
import com.elbelix.Aa.bean.MyBlogContentClistBean;
import com.elbelix.Aa.component.Constants;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.CustomListViewX;
import com.elbelix.Aa.component.MenuRightAnimations;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.entity.SpaceInfo;
import com.elbelix.Aa.component.ui.adapter.PersonGridViewAdapter;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.dialog.VisiterAlert;
import com.elbelix.Aa.im.IMSendThread;
import com.elbelix.Aa.im.ImChatActivity;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.Const;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.GetPersonImage;
import com.elbelix.Aa.zone.GetPersonalInfo;
import com.elbelix.Aa.zone.SpaceControllerMyBlog;
import com.elbelix.Aa.zone.SpaceControllerShieldingUser;
import com.elbelix.Aa.zone.UserSendfrd;
import com.elbelix.Aa.zone.UserSpaceInfo;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.liu.zoom.RoundImageView;
import com.liu.zoom.ZoomSendParam;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate registers the activity as the list view's listener and as both of its callbacks, and
 * initView registers it as click listener for most header views, so one onClick switch handles
 * them by view id.
 */
public class FriendPersonalZoneActivity extends BaseActivity implements
		CustomListView.ICustomListViewListener, CustomListViewX.Callback1,
		CustomListViewX.Callback2, View.OnClickListener {
	private static final String TAG = "PersonalZoneFragment";
	ImageView rightMenu;
	private TextView top_title_center_tv_;
	private ImageView top_title_left_iv;
	private Button writeletterBn;
	private ImageView newInvite;
	private Intent itt;
	public static Boolean friendZone = true;
	private View menu;
	private CustomListViewX mListView;
	private RelativeLayout composerButtonsWrapper,
			composerButtonsShowHideButton, introduction_layout,
			fhdjy_layout, iv_2_layout, iv_3_layout, iv_4_layout;
	private ImageView composerButtonsShowHideButtonIcon;
	private boolean areButtonsShowing;
	private List<MyBlogContentClistBean> mDatas;
	private FriendZoneAdapter mAdapter;
	private TApplication mApp;
	private Context mContext;
	private String uid, myUid;
	/**
	 * Static, so one value is shared by every instance of this activity and a later instance
	 * overwrites it.
	 */
	public static String otherUid;
	private View convertView;
	ImageView leftMenu;
	RoundImageView newHeadImage;
	ImageView newHeadBgImage, newHeadTopIcon1, inviteFriend;
	TextView newHeadTopIcon2, newHeadUserName, newHeadTitle,
			newHeadContent;
	TextView name, major, school;
	ImageView gender;
	LinearLayout newHeadLayout;
	public ImageView avatar;
	public ImageView introduction, iv_2, iv_3, iv_4;
	public ImageView more_info_right, top_more_iv, right_arrow;
	public TextView more_info, top_title_center_tv;
	private ImageLoaderClass loaderImages;
	private View top_zone;
	private Button newChat, b_invite, b_chat;
	String[] items = new String[50];
	TextView recentAccessCount, joined_topic,
			recent_access,invisterUpdate;
	private RelativeLayout joined_topic_layout, recent_access_layout,
			more_info_layout, no_friend_layout;
	private TextView tvBlueRemindKiss, tv_recent_access_count,
			tv_joind_topic_count;
	private LinearLayout person_head;
	GetPersonImage imageHttp;
	private PersonGridViewAdapter personAdapter;
	private static final int LOADIMAGE = 0x65;

	/**
	 * Holds the live activity and is used in this file as the Context for intents, the photo
	 * viewer, the visitor alert and friend requests. onResume sets it again, and onDestroy clears
	 * it only while it still points at this object, so destroying an older instance does not clear
	 * a newer one.
	 */
	public static FriendPersonalZoneActivity instance = null;

	RelativeLayout rl_otherOp;
	private String u_avtar, home_pic, home_pic_640500, home_pic_640320,
			home_pic_480320, home_pic_320320, u_type, addFrdFlag, u_nickname,
			u_major, u_sex;
	private ArrayList<MyBlogContentClistBean> spaceBlogList;

	/**
	 * Receives results from the tasks that were given mHandler: the profile data, the blog list,
	 * the personal info and the shielding request. It is built during construction on the main
	 * thread, so each case may change views directly.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1304: {
				// Reads the static result kept by UserSpaceInfo; when it is null, the header keeps
				// its defaults.
				if (UserSpaceInfo.getDatas() != null) {
					String uids = UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.AaCount);
					// The visited id equals the signed-in account only on one's own profile, and
					// there the add-friend icon is hidden.
					if (uids.equals(otherUid)) {
						inviteFriend.setVisibility(View.GONE);
					} else {
						inviteFriend.setVisibility(View.VISIBLE);
					}
					HomePic datas = UserSpaceInfo.getDatas();
					u_avtar = datas.getU_avtar();
					Log.i("PersonalZoneFragment", "===>get u_avtar:" + u_avtar);
					home_pic = datas.getHome_pic();
					home_pic_640500 = datas.getHome_pic_640500();
					home_pic_640320 = datas.getHome_pic_640320();
					home_pic_480320 = datas.getHome_pic_480320();
					home_pic_320320 = datas.getHome_pic_320320();
					u_type = datas.getU_type();
					if (u_type.equals("hot")) {
						newHeadTopIcon1.setVisibility(View.VISIBLE);
					} else {
						newHeadTopIcon1.setVisibility(View.GONE);
					}

					tv_joind_topic_count.setText(datas.getTog_topic_num());
					tv_recent_access_count.setText(datas.getNearly_acc());
					addFrdFlag = datas.getFlag();
					// Any flag other than "-1" posts FLAG to the second handler, which swaps in
					// the added-friend image; "-1" leaves the icon as it is.
					if (!addFrdFlag.equals("-1")) {
						handler.sendEmptyMessage(FLAG);
					}
				}
				break;
			}
			case 1287:
				// When the blog controller has beans, they reach the adapter through setSpaceInfo,
				// and mDatas stays the empty list given at construction. When it has none, the
				// empty-state layout inside the header is shown instead.
				if (SpaceControllerMyBlog.getBeans() != null) {
					spaceBlogList = SpaceControllerMyBlog.getBeans();
					// 加载数据到适配器
					mAdapter.setSpaceInfo(spaceBlogList);
					mAdapter.notifyDataSetChanged();
				} else {
					no_friend_layout.setVisibility(View.VISIBLE);
				}
				break;
			case 1025:
				// msg.obj must be the raw JSON string, which setBean parses.
				setBean((String) msg.obj);
				break;
			case SpaceControllerShieldingUser.Shielding_Suc:
				Toast.makeText(FriendPersonalZoneActivity.this,
						getString(R.string.s_avoid_suc), Toast.LENGTH_SHORT)
						.show();
				break;
			case SpaceControllerShieldingUser.Shielding_Fail:
				Toast.makeText(FriendPersonalZoneActivity.this,
						getString(R.string.s_avoid_fail), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			// Returning false lets Handler also run its own handleMessage, which does nothing for
			// a plain Handler.
			return false;
		}
	});
	/**
	 * The "invister" placeholder is added first and always stays the last entry; downloaded photo
	 * URLs are inserted in front of it.
	 */
	private List<String> personList = new ArrayList<String>();
	private MyGridView personGridView;
	private int setIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone);
		// instance and mContext are set before initView, because the header code and its click
		// handlers use them.
		instance = FriendPersonalZoneActivity.this;
		mContext = FriendPersonalZoneActivity.this;
		mApp = (TApplication) this.mContext.getApplicationContext();
		Intent it = getIntent();
		// These extras must be read before initView, since building the header uses u_nickname,
		// otherUid, u_avtar, u_major and u_sex.
		u_nickname = it.getStringExtra("u_nickname");
		otherUid = it.getStringExtra("u_id");
		u_avtar = it.getStringExtra("u_avter");
		u_major = it.getStringExtra("u_major");
		u_sex = it.getStringExtra("u_sex");
		/* 获取ListView. */
		this.mListView = (CustomListViewX) this
				.findViewById(R.id.listView);
		// Pull-to-load is enabled, but onLoadMore only stops the indicator again.
		mListView.setPullLoadEnable(true);
		initView();
		MenuRightAnimations.initOffset(this);
		composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButtonIcon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);
		composerButtonsShowHideButton.setVisibility(View.GONE);
		composerButtonsShowHideButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickView(v, false);
					}
				});
		// Each child of the wrapper gets its own listener, and the final copy of i lets that
		// listener know the child's position. Child 1 opens a dialog whose button does nothing and
		// then returns; every other child opens PublishContentActivity.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			final int index = i;
			composerButtonsWrapper.getChildAt(i).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							System.out.println("argo=" + view.getId() + " click");
							if(index == 1){
								DialogUtil.createDialog(FriendPersonalZoneActivity.this, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										
									}
								});
								return;
							}
							Intent intent = new Intent(
									FriendPersonalZoneActivity.this,
									PublishContentActivity.class);
							startActivity(intent);
						}
					});

		}
		composerButtonsShowHideButton.startAnimation(MenuRightAnimations
				.getRotateAnimation(0, 360, 200));
		menu = (View) this.findViewById(R.id.menu);

		// The adapter starts with an empty list; blog rows come later through setSpaceInfo in
		// mHandler.
		mDatas = new ArrayList<MyBlogContentClistBean>();

		if (mDatas != null) {
			// convertView is the header inflated in initView, so initView must run before this.
			// The header is added before setAdapter.
			mListView.addHeaderView(convertView);
			mAdapter = new FriendZoneAdapter(this, mDatas);
			mListView.setAdapter(mAdapter);
		}
		mListView.setCustomListViewListener(this,
				Constants.ID_PERSONAL_ZONE_FRAGMENT);
		mListView.setCallback1(this);
		mListView.setCallback2(this);

		// Runs last because the handlers write straight into header views that must already exist.
		initThread();
	}

	/**
	 * Inflates the header layout and looks up its views. The title text and back button come from
	 * the activity's own layout; everything else comes from the inflated header.
	 */
	private void initView() {
		// Both uid and myUid hold the signed-in account id from preferences. uid is the viewer id
		// sent with the requests.
		uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		myUid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		top_title_center_tv_ = (TextView) findViewById(R.id.top_title_center_tv);
		top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		convertView = View.inflate(this, R.layout.new_person_head, null);
		no_friend_layout = (RelativeLayout) convertView
				.findViewById(R.id.no_friend_layout);
		tv_joind_topic_count = (TextView) convertView
				.findViewById(R.id.tv_joind_topic_count);
		tv_recent_access_count = (TextView) convertView
				.findViewById(R.id.tv_recent_access_count);
		RelativeLayout top_title_rl = (RelativeLayout) convertView
				.findViewById(R.id.top_title_rl);
		// Hides the header's own title bar, leaving the activity's bar as the only visible one.
		top_title_rl.setVisibility(View.GONE);
		top_title_left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rightMenu = (ImageView) findViewById(R.id.imageView1);
		rightMenu.setVisibility(View.GONE);
		top_zone = convertView.findViewById(R.id.top_zone);
		leftMenu = (ImageView) top_zone.findViewById(R.id.top_title_left_iv);
		top_title_center_tv = (TextView) top_zone
				.findViewById(R.id.top_title_center_tv);
		avatar = (ImageView) convertView.findViewById(R.id.avatar);
		gender = (ImageView) convertView.findViewById(R.id.gender);
		introduction = (ImageView) convertView.findViewById(R.id.introduction);
		iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
		iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
		iv_4 = (ImageView) convertView.findViewById(R.id.iv_4);
		introduction_layout = (RelativeLayout) convertView
				.findViewById(R.id.introduction_layout);
		fhdjy_layout = (RelativeLayout) convertView
				.findViewById(R.id.fhdjy_layout);
		iv_2_layout = (RelativeLayout) convertView
				.findViewById(R.id.iv_2_layout);
		iv_3_layout = (RelativeLayout) convertView
				.findViewById(R.id.iv_3_layout);
		iv_4_layout = (RelativeLayout) convertView
				.findViewById(R.id.iv_4_layout);

		name = (TextView) convertView.findViewById(R.id.name);
		major = (TextView) convertView.findViewById(R.id.major);
		school = (TextView) convertView.findViewById(R.id.school);
		rl_otherOp = (RelativeLayout) convertView
				.findViewById(R.id.rl_otherop);
		b_invite = (Button) convertView.findViewById(R.id.ib_invite);
		b_chat = (Button) convertView.findViewById(R.id.ib_chat);

		newInvite = (ImageView) convertView.findViewById(R.id.personEdit);
		newChat = (Button) convertView.findViewById(R.id.personInvertBn);

		RelativeLayout buttomLine = (RelativeLayout) convertView
				.findViewById(R.id.personLine);

		writeletterBn = (Button) convertView.findViewById(R.id.writeletterBn);

		recentAccessCount = (TextView) convertView
				.findViewById(R.id.recent_access_count);
		joined_topic = (TextView) convertView.findViewById(R.id.joined_topic);
		recent_access = (TextView) convertView.findViewById(R.id.recent_access);
		more_info = (TextView) convertView.findViewById(R.id.more_info);
		right_arrow = (ImageView) convertView.findViewById(R.id.right_arrow);
		invisterUpdate = (TextView) convertView
				.findViewById(R.id.invisterUpdate);

		joined_topic_layout = (RelativeLayout) convertView
				.findViewById(R.id.joined_topic_layout);
		recent_access_layout = (RelativeLayout) convertView
				.findViewById(R.id.recent_access_layout);
		more_info_layout = (RelativeLayout) convertView
				.findViewById(R.id.more_info_layout);
		more_info_layout.setOnClickListener(this);
		invisterUpdate.setVisibility(View.VISIBLE);

		// The title takes three fifths of the screen width; for example, a 1080 px wide screen
		// gives 648 px. Single line, focus and MARQUEE ellipsizing together let a long title
		// scroll sideways, because Android only runs a marquee on a focused or selected view.
		top_title_center_tv_.setWidth(getWindowManager().getDefaultDisplay()
				.getWidth() * 3 / 5);
		top_title_center_tv_.setSingleLine();// 单行
		top_title_center_tv_.setFocusable(true);
		top_title_center_tv_.setFocusableInTouchMode(true);
		top_title_center_tv_.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 文本水平滚动
		top_title_center_tv_.setHorizontallyScrolling(true);
		top_title_center_tv_.setText(u_nickname + "的校园");

		leftMenu.setOnClickListener(this);
		rightMenu.setOnClickListener(this);
		avatar.setOnClickListener(this);
		introduction_layout.setOnClickListener(this);
		fhdjy_layout.setOnClickListener(this);
		iv_2_layout.setOnClickListener(this);
		iv_3_layout.setOnClickListener(this);
		iv_4_layout.setOnClickListener(this);
		recentAccessCount.setOnClickListener(this);
		joined_topic_layout.setOnClickListener(this);
		recent_access_layout.setOnClickListener(this);
		newInvite.setVisibility(View.GONE);
		newChat.setVisibility(View.VISIBLE);

		buttomLine.setVisibility(View.VISIBLE);

		writeletterBn.setVisibility(View.VISIBLE);
		newInvite.setOnClickListener(this);
		newChat.setOnClickListener(this);
		writeletterBn.setOnClickListener(this);

		TextView memoryText = (TextView) convertView
				.findViewById(R.id.newMemoryTopic);
		TextView newMemoryTa = (TextView) convertView.findViewById(R.id.memoryTa);
		newMemoryTa.setVisibility(View.GONE);
		memoryText.setVisibility(View.GONE);

		RelativeLayout reportLayout = (RelativeLayout) convertView
				.findViewById(R.id.personReportLayout);
		reportLayout.setVisibility(View.VISIBLE);
		// The photo grid needs otherUid, and the profile card also needs u_sex and u_avtar, all of
		// which were read in onCreate.
		getPersonalImage(convertView);

		getNewHeadView(convertView);

		tvBlueRemindKiss = (TextView) convertView
				.findViewById(R.id.blue_remaind_tv_kiss);
		tvBlueRemindKiss.setTextColor(getResources().getColor(R.color.white));
		tvBlueRemindKiss.setVisibility(View.GONE);
		// The reminder flag is stored per account under uid plus the key, and newOnClick writes
		// "1" there. With no stored value, the reminder is GONE and gets its text. With a stored
		// value it is INVISIBLE. In both cases it is not shown, but INVISIBLE still takes up its
		// space.
		if (UserSharedPreferencesUitl.get(
				uid + UserSharedPreferencesUitl.KEY_POST_BLUE_REMIND_KISS)
				.equals("")) {
			tvBlueRemindKiss.setVisibility(View.GONE);
			tvBlueRemindKiss.setText(getString(R.string.blue_remind_kiss));
		} else {
			tvBlueRemindKiss.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == FriendPersonalZoneActivity.this) {
			instance = null;
		}
	}

	/**
	 * All four values are read before any view changes, so a missing key throws JSONException
	 * before the first setText and the header keeps what it showed. A null argument is ignored.
	 */
	private void setBean(String data) {
		if (data != null) {
			try {
				JSONObject jObj = new JSONObject(data);
				JSONObject jobj = jObj.getJSONObject("data");
				SpaceInfo bean = new SpaceInfo();
				bean.user_school = jobj.getString("u_school");
				bean.user_major = jobj.getString("u_major");
				// u_sex is read as an int: 1 selects the male drawable, and any other value
				// selects the female one.
				bean.user_sex = jobj.getInt("u_sex");
				bean.s_name = jobj.getString("u_nickname");
				bean.setUser_school(bean.user_school);
				bean.setUser_sex(bean.user_sex);
				bean.setS_name(bean.s_name);
				bean.setUser_major(bean.user_major);
				school.setText(bean.getUser_school());
				major.setText(bean.getUser_major());
				newHeadUserName.setText(bean.getS_name());
				newHeadTitle.setText(bean.getUser_school());
				newHeadContent.setText(bean.getUser_major());
				try {
					gender.setImageResource(bean.getUser_sex() == 1 ? R.drawable.male
							: R.drawable.female);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				name.setText(bean.getS_name());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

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
		// Ends the load-more state at once without fetching another page, so only the page "0"
		// requested in initThread is ever shown.
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Ends the refresh state at once without reloading anything.
		mListView.stopRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = FriendPersonalZoneActivity.this;
		// Reloads the visited id from this activity's own intent, because the static field may
		// have been overwritten by another instance while this one was in the background.
		otherUid = getIntent().getStringExtra("u_id");
		if (TApplication.instance.currentDiscussCount >= 0) {
			if (TApplication.instance.isDiscuss && spaceBlogList != null
					&& TApplication.instance.currentDiscussCount < spaceBlogList.size()) {
				// currentDiscussCount is treated as an index into spaceBlogList, and only values
				// of 0 or more are handled. comment_num is stored as a string, so "4" becomes "5". The
				// index is reset to -1 afterwards so the same comment is not counted twice.
				MyBlogContentClistBean mBlog = spaceBlogList
						.get(TApplication.instance.currentDiscussCount);
				mBlog.setComment_num((Integer.valueOf(mBlog.getComment_num()) + 1)
						+ "");
				mAdapter.notifyDataSetChanged();
				TApplication.instance.isDiscuss = false;
			}
			TApplication.instance.currentDiscussCount = -1;
		}
	}

	/**
	 * Removes the cached avatar of each bean in mDatas from ImageLoaderClass. Nothing happens when
	 * the loader was never set or the list is empty. Called from onStop.
	 */
	private void clearCache() {
		if (loaderImages != null) {
			if (mDatas != null && mDatas.size() > 0) {
				for (MyBlogContentClistBean bean : mDatas) {
					loaderImages.clearCacheByUrl(bean.getU_avtar());
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		clearCache();
	}

	public void initThread() {

		// Queues three tasks on the shared pool, and each posts its result to mHandler.
		// UserSpaceInfo takes the viewer id first, while the blog controller takes the visited id
		// first.
		TApplication.poolProxy.execute(new UserSpaceInfo(uid, otherUid,
				mHandler));
		// Only the first page is requested.
		String pagenums = "0";// 当前页
		TApplication.poolProxy.execute(new SpaceControllerMyBlog(otherUid,
				uid, pagenums, mHandler));// 查看某个人
		TApplication.poolProxy.execute(new GetPersonalInfo(otherUid, mHandler));
	}

	/**
	 * With isOnlyClose true, it only collapses an open menu and never opens one; with false, it
	 * toggles. Opening tints the wrapper with zone_mask, animates the buttons in over 300 ms and
	 * rotates the icon from 0 to -315 degrees. Closing makes the wrapper transparent and rotates
	 * the icon from -315 back to 0, so it ends where it began.
	 */
	public void onClickView(View v, boolean isOnlyClose) {
		if (isOnlyClose) {
			if (areButtonsShowing) {
				composerButtonsWrapper
						.setBackgroundColor(getResources().getColor(
								R.color.transparent));
				// 隐藏按钮
				MenuRightAnimations.startAnimationsOut(composerButtonsWrapper,
						300);
				composerButtonsShowHideButtonIcon
						.startAnimation(MenuRightAnimations.getRotateAnimation(
								-315, 0, 300));
				// The flag flips only inside this branch, so closing an already closed menu leaves
				// it false.
				areButtonsShowing = !areButtonsShowing;
			}
		} else {
			if (!areButtonsShowing) {
				composerButtonsWrapper.setBackgroundColor(getResources()
						.getColor(R.color.zone_mask));
				// 显示按钮
				MenuRightAnimations.startAnimationsIn(composerButtonsWrapper,
						300);
				composerButtonsShowHideButtonIcon
						.startAnimation(MenuRightAnimations.getRotateAnimation(
								0, -315, 300));
			} else {
				composerButtonsWrapper
						.setBackgroundColor(getResources().getColor(
								R.color.transparent));
				// 隐藏
				MenuRightAnimations.startAnimationsOut(composerButtonsWrapper,
						300);
				composerButtonsShowHideButtonIcon
						.startAnimation(MenuRightAnimations.getRotateAnimation(
								-315, 0, 300));
			}
			areButtonsShowing = !areButtonsShowing;

		}
	}

	@Override
	public void onClick(View arg0) {
		// Most cases open a screen about the visited user, passing otherUid under the extra name
		// that each target screen uses.
		switch (arg0.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		case R.id.imageView1:
			showCommonDialog();
			break;
		case R.id.ib_invite:
			// Sends a friend request from the signed-in account to otherUid on the pool, reporting
			// to the second handler. The button label changes at once, without waiting for the
			// reply.
			UserSendfrd usf = new UserSendfrd(
					UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.AaCount), otherUid, handler);
			TApplication.poolProxy.execute(usf);
			b_invite.setText("已邀请");
			break;
		case R.id.ib_chat:
			getChat();
			break;
		case R.id.writeletterBn:
			itt = new Intent(mContext, AppointmentHomeActivity.class);
			itt.putExtra("isFromOtherZone", true);
			itt.putExtra("uid", otherUid);
			mContext.startActivity(itt);
			break;
		case R.id.personInvertBn:
			getChat();
			break;
		case R.id.more_info_layout:
			// Uses the static instance as the Context; onResume makes sure it points at this
			// activity.
			Intent intent = new Intent(FriendPersonalZoneActivity.instance,
					OtherUerInfoActivity.class);
			intent.putExtra("otherUid", otherUid);
			intent.putExtra("otherName", u_nickname);
			startActivity(intent);
			break;
		case R.id.memoryTa:
			Toast.makeText(getApplicationContext(), "点击", Toast.LENGTH_SHORT).show();
			break;
		case R.id.newMemoryTopic:
			itt = new Intent(mContext, AppointmentHomeActivity.class);
			itt.putExtra("isFromOtherZone", true);
			itt.putExtra("uid", otherUid);
			mContext.startActivity(itt);
			break;

		case R.id.joined_topic_layout:
			Intent it1 = new Intent(mContext, MyFriendACActivity.class);
			it1.putExtra("uid", otherUid);
			it1.putExtra("topic_id", "fri");
			mContext.startActivity(it1);
			break;
		case R.id.recent_access_layout:

			// Passes both the viewer id as uid and the visited id as touid.
			Intent intent1 = new Intent(mContext, VisitACActivity.class);
			intent1.putExtra("topic_id", "friendzone");
			intent1.putExtra("uid", uid);
			intent1.putExtra("touid", otherUid);
			mContext.startActivity(intent1);
			break;
		case R.id.recent_access_count:
			Intent it = new Intent(mContext, CommentActivity.class);
			mContext.startActivity(it);
			break;
		case R.id.introduction_layout:
			itt = new Intent(mContext, UserDataActivity.class);
			itt.putExtra("zone_data_uid", otherUid);
			mContext.startActivity(itt);
			break;
		case R.id.fhdjy_layout:
			itt = new Intent(mContext, MemoryActivity.class);
			itt.putExtra("zone_data_uid", otherUid);
			mContext.startActivity(itt);
			break;
		case R.id.iv_2_layout:
			itt = new Intent(mContext, UserDataActivity.class);
			itt.putExtra("zone_data_uid", otherUid);
			mContext.startActivity(itt);
			break;
		case R.id.iv_3_layout:
			itt = new Intent(mContext, UserDataActivity.class);
			itt.putExtra("zone_data_uid", otherUid);
			mContext.startActivity(itt);
			break;
		case R.id.iv_4_layout:
			itt = new Intent(mContext, UserDataActivity.class);
			itt.putExtra("zone_data_uid", otherUid);
			mContext.startActivity(itt);
			break;
		// Shows the pressed image on newInvite and sends the same friend request as ib_invite,
		// also passing the activity to UserSendfrd.
		case R.id.personKissImage:
			newInvite
					.setImageResource(com.cydafen.im.R.drawable.person_kiss_press);
			UserSendfrd usfs = new UserSendfrd(
					UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.AaCount), otherUid, handler,
					instance);
			TApplication.poolProxy.execute(usfs);
			b_invite.setText("已邀请");
			break;
		default:
			break;
		}
	}

	/**
	 * Builds two UserEntity objects with fixed ids 1 and 2 and a message entity with id 3, then
	 * opens ImChatActivity with it under "message_entity". putExtra only accepts such an object if
	 * it is Serializable or Parcelable. The entity's from-user is the visited user, and its
	 * to-user is the signed-in account.
	 */
	public void getChat() {
		UserEntity toUser = new UserEntity();
		UserEntity fromUser = new UserEntity();
		fromUser.setId(1);
		fromUser.setJid(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount));
		fromUser.setName(Const.UNICKNAME);
		toUser.setId(2);
		toUser.setJid(otherUid);
		toUser.setName(u_nickname);
		ImMessageEntity entity = new ImMessageEntity();
		entity.setId(3);
		entity.setFromUser(toUser);
		entity.setToUser(fromUser);
		Intent intent = new Intent(this, ImChatActivity.class);
		intent.putExtra("message_entity", entity);
		startActivity(intent);
	}

	/**
	 * Asks for confirmation before blocking. Only the positive button queues
	 * SpaceControllerShieldingUser, and mHandler shows a toast when Shielding_Suc or
	 * Shielding_Fail comes back.
	 */
	private void showCommonDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.s_avoid_it))
				.setPositiveButton(getString(R.string.s_sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								TApplication.poolProxy
										.execute(new SpaceControllerShieldingUser(
												UserSharedPreferencesUitl
														.get(UserSharedPreferencesUitl.AaCount),
												otherUid, mHandler));
							}
						})
				.setNegativeButton(getString(R.string.s_cancle),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		builder.create().show();
	}

	/**
	 * 获取最新的个人图片
	 */
	public void getPersonalImage(View view) {
		// 单独处理第一张图片
		 personList.add("invister");
		personGridView = (MyGridView) view.findViewById(R.id.personGridView);
		personAdapter = new PersonGridViewAdapter(this, personList);
		personGridView.setAdapter(personAdapter);

		// The photo request runs on the pool; the second handler reads imageHttp's results when
		// message 145 arrives.
		imageHttp = new GetPersonImage(otherUid, handler);
		TApplication.poolProxy.execute(imageHttp);
		personGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Example: with 4 entries (3 photos plus the placeholder), position 3 is the
				// placeholder and sends the canned message. With 10 entries, position 7 sends the
				// message, and any other position falls through to the viewer branch.
				if (personList.size() >= 8 && position == 7) {
					sendMessage(otherUid, u_nickname);
				} else if (personList.size() < 8
						&& position == personList.size() - 1) {
					sendMessage(otherUid, u_nickname);
				} else {
					String headimg = UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.headimg);
					// The photo viewer opens only when the signed-in user has a stored head image;
					// otherwise VisiterAlert is shown with 1.
					if (!TextUtils.isEmpty(headimg)) {
						ZoomSendParam.sendPersonParam(
								FriendPersonalZoneActivity.instance, personList,
								position);
					} else {
						VisiterAlert.showDialog(
								FriendPersonalZoneActivity.instance, 1);
					}
				}
			}
		});
	}

	/**
	 * make message
	 */
	public void sendMessage(String otherUid, String otherUserName) {
		// Builds a fixed-text message from the signed-in account to the given user and hands it to
		// IMSendThread. The parameters shadow the static otherUid field.
		ImMessageEntity mImMessageEntity = new ImMessageEntity();
		mImMessageEntity.setContent("我觉得你绝对很养眼，不信？你上传几张照片试试");
		mImMessageEntity.setMessageStatus(0);
		UserEntity mFromUser = new UserEntity();
		mFromUser.setId(1);
		mFromUser.setJid(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount));
		mFromUser.setName(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.User_name));
		mImMessageEntity.setMessageType(1);
		mImMessageEntity.setMessageContentType(102);
		// The send time is in whole seconds; for example, 12345 ms becomes 12.
		mImMessageEntity.setSendTime(System.currentTimeMillis() / 1000);

		UserEntity mToUser = new UserEntity();
		mToUser.setId(2);
		mToUser.setJid(otherUid);
		mToUser.setName(otherUserName);
		mImMessageEntity.setId(3);
		mImMessageEntity.setFromUser(mFromUser);
		mImMessageEntity.setToUser(mToUser);
		IMSendThread.sendImMessage(this, mImMessageEntity);
	}

	/**
	 * Created with no looper argument, so it uses the looper of the thread that constructs the
	 * activity.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 145) {
				// Photo URLs are merged only when the request reports code 0; any other code
				// leaves just the placeholder.
				if (imageHttp.getRecode() == 0) {
					List<String> listItem = imageHttp.getList();
					// Example: personList is ["invister"] and the result is [a, b, c], so the
					// insert at index 0 gives [a, b, c, "invister"] and the placeholder stays
					// last.
					personList.addAll(personList.size() - 1, listItem);
					personAdapter.notifyDataSetChanged();
				}
			} else if (msg.what == FLAG) {
				inviteFriend.setImageResource(R.drawable.new_added_friend);
				newInvite.postInvalidate();

			} else if (msg.what == LOADIMAGE) {
				// Fires 400 ms after getNewHeadView shows the small thumbnail and replaces it with
				// the larger one built from the same avatar path.
				loadMaxImage(u_avtar + "_220" + ".thumb");
			}
		}
	};

	/**
	 * 获取个人主页
	 */
	public void getNewHeadView(View view) {
		// 个人中心页面 开始 效果 图
		newHeadLayout = (LinearLayout) view.findViewById(R.id.personLayout);
		// Sets the profile card's height to the full screen height. If the layout params cannot be
		// set, the error is caught and logged, and the card keeps its layout height.
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		try {
			ViewGroup.LayoutParams params = newHeadLayout.getLayoutParams();
			params.height = screenHeight;
			newHeadLayout.setLayoutParams(params);
		} catch (Exception e) {
			Log.i("wei", "异常");
		}
		loaderImages = ImageLoaderClass.getInstance();
		newHeadBgImage = (ImageView) view.findViewById(R.id.personBgImage);

		// u_sex is a string here: "0" selects the girl cover, and any other value, including null,
		// selects the boy cover.
		if ("0".equals(u_sex)) {
			newHeadBgImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_cover_girl));
		} else {
			newHeadBgImage.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_cover_boy));
		}
		newHeadTopIcon1 = (ImageView) view.findViewById(R.id.personIcon1);
		newHeadTopIcon2 = (TextView) view.findViewById(R.id.personIcon2);
		newHeadImage = (RoundImageView) view
				.findViewById(R.id.personHeadimg);

		if (!TextUtils.isEmpty(u_avtar)) {
			ImageLoaderClass.getInstance().DisplayImage(u_avtar, newHeadImage);
			ImageLoaderClass.getInstance().getImageBitmapBlur(u_avtar,
					newHeadBgImage);
		}
		inviteFriend = (ImageView) view.findViewById(R.id.personEdit);
		newHeadUserName = (TextView) view.findViewById(R.id.personUserName);
		newHeadUserName.setText(u_nickname);
		newHeadTitle = (TextView) view.findViewById(R.id.personTitle);
		newHeadContent = (TextView) view.findViewById(R.id.personContent);
		newHeadContent.setText(u_major);
		// This per-user URL always feeds the blurred background, and it is used as the avatar only
		// when the intent carried no avatar path.
		String urls = "http://me.campus.example/index.php/user/one?uid=" + otherUid;
		 loaderImages.getImageBitmapBlur(urls, newHeadBgImage);
		if (TextUtils.isEmpty(u_avtar)) {
			loaderImages.DisplayImage(urls, newHeadImage);
		} else {
			
			// With an avatar path p, p_80.thumb is shown first, and LOADIMAGE later loads
			// p_220.thumb into the same view.
			loaderImages.DisplayImage(u_avtar + "_80" + ".thumb", newHeadImage);
			handler.sendEmptyMessageDelayed(LOADIMAGE, 400);
		}
		inviteFriend.setOnClickListener(newOnClick);
	}

	/**
	 * Message code shared by mHandler, which sends it when the friend flag is not "-1", and the
	 * second handler, which handles it.
	 */
	private static final int FLAG = 1547;

	/**
	 * Stores the reminder flag so initView keeps the reminder hidden later. It then hides the
	 * reminder, shows the added-friend icon at once and sends the friend request without waiting
	 * for its reply.
	 */
	public View.OnClickListener newOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.personEdit:
				UserSharedPreferencesUitl.save(uid
						+ UserSharedPreferencesUitl.KEY_POST_BLUE_REMIND_KISS,
						"1");
				tvBlueRemindKiss.setVisibility(View.INVISIBLE);
				inviteFriend
						.setImageResource(R.drawable.new_added_friend);
				UserSendfrd usfs = new UserSendfrd(
						UserSharedPreferencesUitl
								.get(UserSharedPreferencesUitl.AaCount), otherUid,
						handler, instance);
				TApplication.poolProxy.execute(usfs);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Uses Universal Image Loader with memory caching and ARGB_8888 (4 bytes per pixel). It loads
	 * into newHeadImage, so the result replaces the small thumbnail shown there earlier.
	 */
	private void loadMaxImage(String imageUrl) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
		ImageLoader.getInstance().displayImage(imageUrl, newHeadImage, options);
	}

}
