/*
 * Runs a swipe-to-match screen: a horizontal pager of recommended users (mPager) sits on the first
 * page of a two-page vertical pager, and the second page shows the front user's profile, album,
 * collected topics, likers and school. Cached find results fill the deck at start, and a fresh
 * request is always sent. Network replies reach resolveResultData, are converted and stored on
 * App.poolProxy, then go back to the main thread through handler, whose message codes call the
 * matching refresh method. currentUid, findUser, userCollects, userlikes, albumList and the school
 * fields are the state shared between initUser, the result branches and the refresh methods. A
 * reply is shown only when its tag equals currentUid.
 */
package com.cydafen.im.aui.activity.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.AsyncTaskCallBack;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.DoubleTitleActivity;
import com.cydafen.im.aui.activity.campsquare.CampSquareSearchActivity;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostListActivityEx;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.comm.ImagePagerExActivity;
import com.cydafen.im.aui.activity.comm.results.RsAdd;
import com.cydafen.im.aui.activity.comm.results.RsUpdateApp;
import com.cydafen.im.aui.activity.find.adapter.AlbumAdapter;
import com.cydafen.im.aui.activity.find.adapter.CollectAdapter;
import com.cydafen.im.aui.activity.find.adapter.LikeUserAdapter;
import com.cydafen.im.aui.activity.find.adapter.UserFragmentAdapter;
import com.cydafen.im.aui.activity.find.biz.CollectBiz;
import com.cydafen.im.aui.activity.find.biz.FindUserBiz;
import com.cydafen.im.aui.activity.find.biz.UserLikeBiz;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.activity.find.model.UserCollect;
import com.cydafen.im.aui.activity.find.params.RqFindUser;
import com.cydafen.im.aui.activity.find.params.RqOtherSchool;
import com.cydafen.im.aui.activity.find.results.RsCollectTopic;
import com.cydafen.im.aui.activity.find.results.RsFinsdUser;
import com.cydafen.im.aui.activity.find.results.RsLikeDisLike;
import com.cydafen.im.aui.activity.find.results.RsOtherSchool;
import com.cydafen.im.aui.activity.find.results.RsWallCount;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.params.RqUserLike;
import com.cydafen.im.aui.activity.message.results.RsAddFriend;
import com.cydafen.im.aui.activity.message.results.RsUserLike;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.aui.activity.myinfo.results.AlbumResults;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.activity.userinfo.results.RsUserinfo;
import com.cydafen.im.aui.dialog.AdDialog;
import com.cydafen.im.aui.view.CircleLayout;
import com.cydafen.im.aui.view.HorizontalListView;
import com.cydafen.im.aui.view.InnerScrollView;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.aui.view.ParentViewPager;
import com.cydafen.im.aui.view.SettingDialog;
import com.cydafen.im.aui.view.swipex.SwipeLayout;
import com.cydafen.im.aui.view.viewpageex.VerticalAdapter;
import com.cydafen.im.aui.view.viewpageex.VerticalViewPager;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds on DoubleTitleActivity, which supplies mPreHelper, mPreHelperNotClean, the top progress
 * bar and the title-bar right button used throughout.
 */
public class Find2Activity extends DoubleTitleActivity {
	private ParentViewPager mPager;
	private UserFragmentAdapter mAdapter;
	/**
	 * Stays null until onCreate assigns an empty list. The adapter always holds one fragment per
	 * entry here plus one trailing ElevenFragment, so page index findUsers.size() is that trailing
	 * page.
	 */
	private List<FindUser> findUsers = null;
	/**
	 * The profile shown on the second page and used by chat, add-friend and school clicks; set
	 * from the local store in initUser and replaced by an RsUserinfo reply for the current user.
	 */
	private FindUser findUser;
	private VerticalViewPager verticalPager2;
	private VerticalAdapter vAdapter2;// 二级主页(个人资料)
	private List<View> verticalViews2;
	/**
	 * v1 is the card deck page and v2 the profile page of verticalPager2.
	 */
	private View v1, v2;
	private LinearLayout wallLy;
	private LinearLayout wallCircle;
	private LinearLayout mySchoolLy;
	private TextView mySchoolTitle;
	private LinearLayout jubaoBtn;
	private TextView peopleNum;
	private ImageView mySchoolImg;
	private InnerScrollView innerS;
	/**
	 * Time in ms of the last like or dislike sent from a card swipe; onOpen ignores any callback
	 * within 500 ms of it.
	 */
	private long time;

	/**
	 * Recreated on every deck page change, because a cancelled java.util.Timer cannot schedule
	 * again; this leaves only the latest page's delayed load pending.
	 */
	private Timer mTimer;
	/**
	 * Index of the selected deck page; equals findUsers.size() when the trailing page is shown.
	 */
	private int currentItem = 0;

	private GridView gridView;
	private HorizontalListView likeGv;
	private MyListViewTo listView;
	private TextView collectCount;
	private TextView likeUserCount;
	private LinearLayout likeMash;
	private TextView tiptv2;

	private SwipeLayout guideSwipeLy;
	private SwipeLayout headSwipeLy;
	private TextView single_dislikeLy;
	private TextView single_likeLy;
	private TextView nickNametv;
	private TextView fId;
	private TextView musicBtn;
	private TextView musicTv;
	private TextView qianmingBtn;
	private TextView qianmingtv;
	private TextView bookBtn;
	private TextView bookTv;
	private TextView moiveBtn;
	private TextView moiveTv;
	private TextView sportBtn;
	private TextView sportTv;
	private LinearLayout sendBtn;

	private LinearLayout toolLy;
	private CollectAdapter collectAdapter;
	private LikeUserAdapter likeUserAdapter;
	private List<UserCollect> userCollects = new ArrayList<UserCollect>();
	private List<LikeUser> userlikes = new ArrayList<LikeUser>();
	/**
	 * Eight image slots for the album grid; refreshAlbum fills at most eight of them and initUser
	 * resets them all to empty strings.
	 */
	private String albums2[] = { "", "", "", "", "", "", "", "" };
	private AlbumAdapter alAdapter;
	private SendUtil sendUtil;
	private LinearLayout likely;
	private SettingDialog dialog;
	private SettingDialog jubaoDialog;
	private LinearLayout zooeLy;
	private LinearLayout albumLy;
	private CollectBiz collectBiz;
	private FindUserBiz findUserBiz;
	private FriendBiz friendBiz;
	private UserLikeBiz userLikeBiz;
	/**
	 * currentUid, currentHead and currentName identify the card in front. Replies whose tag
	 * differs from currentUid are stored but not displayed.
	 */
	private String currentUid;
	private String currentHead;
	private String currentName;
	/**
	 * Comma-separated album image URLs of the current user, or null when unknown.
	 */
	private String albumList;
	private String school;
	private String schoolId;
	private String schoolImg;
	private String content;
	private long exitTime = 0;
	private LinearLayout tipMarkLy;
	private LinearLayout titleMash;
	private LinearLayout likeTiply;
	private ImageView top_finger;
	private ImageView add_tag;
	private LinearLayout dislikeMash;
	private TextView tiptv;
	private CircleLayout circleLayout;
	private ImageView bgimg;
	/**
	 * Order matters: position 0 asks for confirmation and position 1 opens the report dialog.
	 */
	private String[] selects = { "拉黑", "拉黑并举报" };
	private String[] jubaoSelects = { "骚扰信息", "色情相关", "资料不当", "盗用他人资料", "垃圾广告" };
	/**
	 * Handles like/dislike and add-friend broadcasts, including the ones this activity sends from
	 * its own swipe listener and addFriend.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("action.like.dislike".equals(action)) {
				// 1 is sent for a like and 2 for a dislike by the card swipe listener; -1 is the
				// default when the extra is missing.
				int likeType = intent.getIntExtra("flag_tag", -1);
				String likeUid = intent.getStringExtra("flag_uid");
				ApiUtil.doLike(Find2Activity.this, mPreHelper, likeType,
						likeUid, "");

				if (likeType != 1) {// 如果不喜欢,下一个.
					setCurrentPage();
				} else {
					// A like keeps the same card and only springs the swipe layout back closed.
					headSwipeLy.closeex(false, false);
				}

			} else if ("action.add.friend".equals(action)) {
				String userID = intent.getStringExtra("flag_uid");
				String headUrl = intent.getStringExtra("flag_tag");
				String name = intent.getStringExtra("flag_tag2");
				// The owner uid comes first, followed by the target uid, name and head image taken
				// from the broadcast extras.
				FriendUser user = new FriendUser(mPreHelper.getUid(), userID,
						name, headUrl);
				showTopProgress();
				// The reply comes back as RsAddFriend with this FriendUser as its tag.
				ApiUtil.doAddFriend(Find2Activity.this, user, mPreHelper);
			} else if ("action.view.page.scroll".equals(action)) {

			} else if ("action.view.page.notscroll".equals(action)) {
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_find2);
		// Both dialogs are built once here so that later clicks only need to show them.
		showSettingDialog(selects);
		showJubaoDialog(jubaoSelects);
		ApiUtil.checkUpdate(Find2Activity.this);
		ApiUtil.getAd(mPreHelper.getUid(), Find2Activity.this);
		showRightButton(true);
		setRightResource(R.drawable.iconfont_sousuo);
		setRightClick(Find2Activity.this);
		mTimer = new Timer();
		sendUtil = new SendUtil(getApplicationContext());
		friendBiz = new FriendBiz(getApplicationContext());
		findUserBiz = new FindUserBiz(getApplicationContext());
		collectBiz = new CollectBiz(getApplicationContext());
		userLikeBiz = new UserLikeBiz(getApplicationContext());
		peopleNum = (TextView) findViewById(R.id.peopleNum);
		// Shows the last cached head count at once; the RsWallCount reply updates it later.
		peopleNum.setText(mPreHelper.getString("find_people_num", "0"));
		wallLy = (LinearLayout) findViewById(R.id.wallly);
		wallCircle = (LinearLayout) findViewById(R.id.wall_circle);
		wallCircle.setOnClickListener(this);
		toolLy = (LinearLayout) findViewById(R.id.toolLy);
		sendBtn = (LinearLayout) findViewById(R.id.send_btn);
		add_btn = (LinearLayout) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(this);
		bgimg = (ImageView) findViewById(R.id.bgimg);
		add_tag = (ImageView) findViewById(R.id.add_tag);
		adDialog = new AdDialog(this);
		LayoutInflater inflater = getLayoutInflater();
		// Both pages are inflated without a parent because verticalPager2 adds them as its own
		// pages.
		v1 = inflater.inflate(R.layout.find_up, null); // 界面1

		v2 = inflater.inflate(R.layout.find_item_layoutex, null); // 界面2

		verticalViews2 = new ArrayList<View>();
		// The top padding pushes the profile content below the space the deck area covers.
		v2.setPadding(0, getResources().getDimensionPixelSize(
				R.dimen.find_info_padding_height), 0, 0);// 设置最上面的空白
		verticalViews2.add(v1);
		verticalViews2.add(v2);
		circleLayout = (CircleLayout) v1.findViewById(R.id.single_circleLy);// 十字架
		// 设置ViewPager2
		verticalPager2 = (VerticalViewPager) findViewById(R.id.pager1);// 二级页容器
		vAdapter2 = new VerticalAdapter(verticalViews2);// 垂直Pager2的内容
		verticalPager2.setAdapter(vAdapter2);
		jubaoBtn = (LinearLayout) v2.findViewById(R.id.jubaoLy);
		jubaoBtn.setOnClickListener(this);
		mySchoolLy = (LinearLayout) v2.findViewById(R.id.myschoolLy);// 他的母校
		mySchoolTitle = (TextView) v2.findViewById(R.id.my_school_content);
		mySchoolImg = (ImageView) v2.findViewById(R.id.my_school_img);
		innerS = (InnerScrollView) v2.findViewById(R.id.innerS);
		// The scroll view gets a reference to the vertical pager.
		innerS.setVerticalViewPager(verticalPager2);
		mySchoolLy.setOnClickListener(this);
		verticalPager2
				.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						if (position == 0) {
							if (findUsers != null) {
								if (currentItem == findUsers.size()) {// 尾页

									wallLy.setVisibility(View.GONE);
									circleLayout.setVisibility(View.GONE);

								} else {
									wallLy.setVisibility(View.VISIBLE);
									circleLayout.setVisibility(View.VISIBLE);
									verticalPager2.setScrollble(true);
								}
							} else {
								wallLy.setVisibility(View.VISIBLE);
								circleLayout.setVisibility(View.VISIBLE);
								verticalPager2.setScrollble(true);
							}
							// Coming back to the deck: when the bottom toolbar is visible it is
							// animated out (type 0 ends with GONE) and the tab bar is asked to
							// reappear.
							if (toolLy.isShown()) {// 底部的显示
								sendBroadcast(new Intent("action.show.tab"));
								startAnimaofType(0, toolLy);
							}
						} else {
							likeGv.setFocusable(false);
							listView.setFocusable(false);
							gridView.setFocusable(false);
							verticalPager2.setScrollble(true);// 第二界面一直能滑动
							// The add button is disabled and shows the "on" icon when the local
							// record says an invite was already sent or the user is already a
							// friend.
							FriendUser user = friendBiz
									.FindRcentChat(currentUid);
							if (user != null) {
								if (user.friendStatic == FriendUser.ADD_FRIEND_STATIC_INVATE
										|| user.friendStatic == FriendUser.ADD_FRIEND_STATIC_FRIEND) {
									add_tag.setImageResource(R.drawable.add_friends_new_on);
									add_btn.setEnabled(false);
								} else {
									add_tag.setImageResource(R.drawable.add_friends_new);
									add_btn.setEnabled(true);
								}

							} else {
								add_tag.setImageResource(R.drawable.add_friends_new);
								add_btn.setEnabled(true);
								LogUtil.debug("zwh", "查不到好友");
							}

							wallLy.setVisibility(View.GONE);
							circleLayout.setVisibility(View.GONE);
							// Entering the profile page: the tab bar is hidden and the toolbar
							// animated in (type 1 ends with VISIBLE).
							if (!toolLy.isShown()) {// 底部的显示
								sendBroadcast(new Intent("action.hide.tab"));
								startAnimaofType(1, toolLy);
							}
						}

					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
		titleMash = (LinearLayout) findViewById(R.id.title_mark);
		// While the first-use guide is shown, the first touch dismisses it, restores the deck
		// controls and records that the guide was seen. Returning false then lets that touch pass
		// through. Otherwise the mask consumes every touch.
		titleMash.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isConsumer = true;
				if (tipMarkLy.isShown()) {
					titleMash.setVisibility(View.GONE);
					tipMarkLy.setVisibility(View.GONE);
					wallLy.setVisibility(View.VISIBLE);
					circleLayout.setVisibility(View.VISIBLE);
					verticalPager2.setScrollble(true);
					mPreHelperNotClean.setFristUse(mPreHelper.getUid(), false);
					isConsumer = false;
				}
				return isConsumer;
			}
		});
		guideSwipeLy = (SwipeLayout) findViewById(R.id.headSwipeLy_test);
		guideSwipeLy.setShowMode(SwipeLayout.ShowMode.PullOut);
		single_dislikeLy = (TextView) findViewById(R.id.single_dislikeLy);
		single_likeLy = (TextView) findViewById(R.id.single_likeLy);

		swiplayoutClick();
		headSwipeLy = (SwipeLayout) v1.findViewById(R.id.mainHeadSwipeLy);
		headSwipeLy.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On touch down, the start point is recorded and vertical paging is locked so the
				// drag moves the card rather than the page.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					LogUtil.debug("zwh", "ACTION_DOWN");
					startX = event.getX();
					startY = event.getY();
					verticalPager2.setScrollble(false);
					Intent intent = new Intent(
							"android.intent.action.CART_BROADCAST");
					// Other receivers are told which user is being touched.
					intent.putExtra("flag_uid", currentUid);
					sendBroadcast(intent);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					LogUtil.debug("zwh", "ACTION_UP");
					float ex = event.getX();
					float ey = event.getY();
					// Movement under 15 px on both axes counts as a tap. For example, down at
					// (100, 200) and up at (110, 205) gives dx 10 and dy 5, so the profile page
					// opens.
					if (Math.abs(startX - ex) < 15 && Math.abs(startY - ey) < 15) {
						verticalPager2.setCurrentItem(1);// 跳转
						verticalPager2.setScrollble(true);
						wallLy.setVisibility(View.GONE);
						circleLayout.setVisibility(View.GONE);
					}

					// Vertical paging is re-enabled on every release or cancel, so a drag never
					// leaves it locked.
					verticalPager2.setScrollble(true);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					verticalPager2.setScrollble(true);
				}
				// Returning false leaves the events to the SwipeLayout's own drag handling.
				boolean isConsume = false;
				return isConsume;
			}
		});

		headSwipeLy.setShowMode(SwipeLayout.ShowMode.PullOut);
		headSwipeLy.addSwipeListener(new SwipeLayout.SwipeListener() {

			@Override
			public void onStartOpen(SwipeLayout layout) {
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				// Debounce: an open reported within 500 ms of the previous like or dislike is
				// ignored.
				if ((System.currentTimeMillis() - time) < 500) {
					return;
				}
				SwipeLayout.DragEdge e = layout.getDragEdge();
				LogUtil.debug("zwh", "onOpen" + e.name());
				// Dragging from the Top edge counts as a dislike (flag 2). Any other edge counts
				// as a like (flag 1), also sends a friend request and opens the profile page.
				if ("Top".equals(e.name())) {
					headSwipeLy.setFocusableInTouchMode(true);
					if (findUser != null) {
						// The receiver above turns this broadcast into ApiUtil.doLike and moves to
						// the next card. The choice is also saved locally, and a second broadcast
						// informs other listeners.
						Intent i = new Intent("action.like.dislike");
						i.putExtra("flag_tag", 2);
						i.putExtra("flag_uid", findUser.userID);
						sendBroadcast(i);
						time = System.currentTimeMillis();
						mPreHelper.setLikeDisLike(findUser.userID, Constant.User.DISLIKE);

						Intent i2 = new Intent("android.intent.action.CART_BROADCASTex");
						i2.putExtra("flag_tag", 2);
						i2.putExtra("flag_uid", findUser.userID);
						sendBroadcast(i2);
						LogUtil.debug("zwh", "onOpen发广播");

					}
				} else {// 上滑
					headSwipeLy.setFocusableInTouchMode(true);
					if (findUser != null) {
						addFriend();
						Intent i = new Intent("action.like.dislike");
						i.putExtra("flag_tag", 1);
						i.putExtra("flag_uid", findUser.userID);
						sendBroadcast(i);
						time = System.currentTimeMillis();
						mPreHelper.setLikeDisLike(findUser.userID, Constant.User.LIKE);

						Intent i2 = new Intent(
								"android.intent.action.CART_BROADCASTex");
						i2.putExtra("flag_tag", 1);
						i2.putExtra("flag_uid", findUser.userID);
						sendBroadcast(i2);

						verticalPager2.setCurrentItem(1);// 跳转
					}
				}

			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onClose(SwipeLayout layout) {
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset,
					int topOffset) {
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			}
		});
		initBroadcast();
		mPager = (ParentViewPager) v1.findViewById(R.id.pager);
		mPager.setEnabled(false);
		mAdapter = new UserFragmentAdapter(getSupportFragmentManager());
		mAdapter.setPager(mPager);
		// The adapter receives the pager before setAdapter, through setPager.
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(final int position) {
				currentItem = position;
				// Trailing page: no user is there, so the wall button and circle are hidden and
				// upward paging is locked.
				if (position == findUsers.size()) {
					wallLy.setVisibility(View.GONE);
					circleLayout.setVisibility(View.GONE);
					verticalPager2.setScrollble(false);// 尾页不可以上滑
				} else {
					// The controls are restored only while the deck page is the one showing.
					if (verticalPager2.getCurrentItem() == 0) {
						wallLy.setVisibility(View.VISIBLE);
						circleLayout.setVisibility(View.VISIBLE);
						verticalPager2.setScrollble(true);
					}
					String userid = findUsers.get(position).userID;
					// An entry without a user id gets no circle and cannot be pulled up to a
					// profile.
					if (StringUtil.isEmpty(userid)) {
						circleLayout.setVisibility(View.GONE);
						verticalPager2.setScrollble(false);
					} else {
						circleLayout.setVisibility(View.VISIBLE);
						verticalPager2.setScrollble(true);
					}
				}

				// The previous pending load is cancelled so that fast paging loads only the page
				// the user stops on.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = new Timer();
				}
				// After 800 ms the task runs on the Timer thread and posts its work to handler, so
				// views and shared fields are touched only on the main thread.
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.post(new Runnable() {
						@Override
						public void run() {
						LogUtil.debug("zwh", "执行代码");
						// The bound is checked again because findUsers may have been replaced
						// during the delay.
						if (position < findUsers.size()) {
							if (position != findUsers.size()) {
								String userid = findUsers.get(position).userID;
								String nickName = findUsers.get(position).nickName;
								currentUid = userid;
								currentHead = findUsers.get(position).headImg;
								currentName = nickName;
								// initUser loads local data for the new card, and message 100 then
								// refreshes every profile section and calls refreshApi.
								if (!StringUtil.isEmpty(currentUid)) {
									initUser(userid);
									handler.sendEmptyMessage(100);
								}
								// The wall count is fetched only on even pages; for example pages
								// 0, 2 and 4 fetch it, while 1 and 3 do not.
								if (position % 2 == 0) {
									ApiUtil.getWallCount(Find2Activity.this);
								}

							}
						}
						}
						});
					}
				}, 800);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				LogUtil.debug("zwh", "onPageScrollStateChanged");
				// State 1 is the dragging state of ViewPager; an open card is closed as soon as
				// the user starts paging.
				if (state == 1) {// 划动的时候关
					headSwipeLy.closeex(false, false);
				}
			}
		});

		ImageLoader.getInstance().displayImage(
				"drawable://2130837620", bgimg,
				ImageOptionUtils.getFindBgImageOption());

		albumLy = (LinearLayout) v2.findViewById(R.id.albumLy);
		likely = (LinearLayout) v2.findViewById(R.id.likely);
		likely.setOnClickListener(this);
		likeGv = (HorizontalListView) v2.findViewById(R.id.like_gv);
		zooeLy = (LinearLayout) v2.findViewById(R.id.zooeLy);
		listView = (MyListViewTo) v2.findViewById(R.id.collect_listview);

		collectCount = (TextView) v2.findViewById(R.id.collect_count);
		likeUserCount = (TextView) v2.findViewById(R.id.like_count);

		nickNametv = (TextView) v2.findViewById(R.id.nickName);
		fId = (TextView) v2.findViewById(R.id.fid);
		qianmingtv = (TextView) v2.findViewById(R.id.qianming);
		qianmingBtn = (TextView) v2.findViewById(R.id.qianmingbtn);
		musicTv = (TextView) v2.findViewById(R.id.musictv);
		musicBtn = (TextView) v2.findViewById(R.id.musicbtn);
		moiveTv = (TextView) v2.findViewById(R.id.moivetv);
		moiveBtn = (TextView) v2.findViewById(R.id.moivebtn);
		bookTv = (TextView) v2.findViewById(R.id.booktv);
		bookBtn = (TextView) v2.findViewById(R.id.bookbtn);
		sportTv = (TextView) v2.findViewById(R.id.sporttv);
		sportBtn = (TextView) v2.findViewById(R.id.sportbtn);
		bookBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		qianmingBtn.setOnClickListener(this);
		musicBtn.setOnClickListener(this);
		moiveBtn.setOnClickListener(this);
		sportBtn.setOnClickListener(this);
		gridView = (GridView) v2.findViewById(R.id.albumGv);
		alAdapter = new AlbumAdapter(getApplicationContext(), albums2,
				ImageLoader.getInstance(), null);
		gridView.setAdapter(alAdapter);
		likeUserAdapter = new LikeUserAdapter(getApplicationContext(),
				ImageLoader.getInstance(), null, userlikes);
		likeGv.setAdapter(likeUserAdapter);
		collectAdapter = new CollectAdapter(getApplicationContext(),
				userCollects);
		listView.setAdapter(collectAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no album list a click does nothing. Otherwise the full list, not just the
				// eight grid slots, is opened at the clicked index, which matches because the
				// slots are filled in list order.
				if (StringUtil.isEmpty(albumList)) {
				} else {
					albumLy.setVisibility(View.VISIBLE);

					String[] albums = albumList.split(",");
					Intent intent = new Intent(Find2Activity.this,
							ImagePagerExActivity.class);
					intent.putExtra("imageurl", albums);
					intent.putExtra("index", position);
					startActivity(intent);

				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The collected topic's id, name and images are passed to the post list.
				UserCollect u = userCollects.get(position);
				Intent tip = new Intent(Find2Activity.this,
						PostListActivityEx.class);
				tip.putExtra("flag_tag", u.collectId);// 标签ID
				tip.putExtra("flag_tag2", u.collectName);// 名称
				tip.putExtra("flag_tag3", u.collectImgs); // imgs
				startActivity(tip);

			}
		});
		likeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// userType "1" and any unknown type open the user's info page; "2" opens that
				// user's friend-circle posts with their nickname.
				if ("1".equals(userlikes.get(position).userType)) {
					Intent i = new Intent(Find2Activity.this,
							OtherInfoActivity.class);
					i.putExtra("flag_uid", userlikes.get(position).userID);
					i.putExtra("flag_tag",
							userlikes.get(position).headUrl);
					i.putExtra("flag_type",
							userlikes.get(position).userType);
					startActivity(i);
				} else if ("2".equals(userlikes.get(position).userType)) {// 朋友圈
					Intent intent = new Intent(Find2Activity.this,
							FdPostListActivity.class);
					intent.putExtra("flag_tag",
							userlikes.get(position).userID);
					intent.putExtra("flag_tag2",
							userlikes.get(position).u_nickname);
					intent.putExtra("flag_type",
							userlikes.get(position).userType);
					startActivity(intent);
				} else {// 默认
					Intent i = new Intent(Find2Activity.this,
							OtherInfoActivity.class);
					i.putExtra("flag_uid", userlikes.get(position).userID);
					i.putExtra("flag_tag",
							userlikes.get(position).headUrl);
					i.putExtra("flag_type",
							userlikes.get(position).userType);
					startActivity(i);
				}
			}
		});

		findUsers = new ArrayList<FindUser>();
		// Cached find results, keyed by own uid and sex, fill the deck right away. Any failed step
		// (no cache, nonzero rcode, null or empty data) hides the deck controls and locks vertical
		// paging.
		RsFinsdUser result = getCache(null);
		if (result != null) {
			if (result.rcode == 0) {
				if (result.data != null) {
					if (result.data != null && result.data.size() > 0) {
						wallLy.setVisibility(View.VISIBLE);
						circleLayout.setVisibility(View.VISIBLE);
						verticalPager2.setScrollble(true);
						int i = 0;
						for (RsFinsdUser.FindUser user : result.data) {
							// Each cached user is converted, stored and added to findUsers in the
							// same order as its fragment, so list index and page index match.
							FindUser findUser = findUserBiz.setData(
									mPreHelper.getUid(), user);
							findUserBiz.AddFindUserFindApi(findUser);
							findUsers.add(findUser);
							// A non-empty extend whose trimmed length is not 2 gets a TipFragment;
							// anything else gets UserFragment3. For example, "[]" has trimmed
							// length 2 and gets UserFragment3, while "[1]" gets a TipFragment.
							if (!StringUtil.isEmpty(findUser.extend)
									&& findUser.extend.trim().length() != 2) {
								TipFragment pfNiju2 = new TipFragment();
								Bundle bundle = new Bundle();
								bundle.putString("uid", findUser.userID);
								bundle.putString("extend", findUser.extend);
								bundle.putInt("flag_tag", 0);
								pfNiju2.setArguments(bundle);
								mAdapter.add(pfNiju2);
							} else {
								UserFragment3 pfNiju2 = new UserFragment3();
								Bundle bundle = new Bundle();
								bundle.putString("uid", user.uid);
								bundle.putSerializable("user", findUser);
								bundle.putInt("flag_tag", 0);
								pfNiju2.setArguments(bundle);
								mAdapter.add(pfNiju2);
							}
							// The first user becomes current: local data is loaded and shown
							// first, then all five sections are fetched from the network.
							if (i == 0) {
								currentUid = user.uid;
								currentHead = user.u_avtar;
								currentName = user.u_nickname;
								initUser(user.uid);

								refreshInfo(user.uid);
								refreshAlbum();
								refreshZone();
								refreshLike();
								refreshSchool();
								ApiUtil.getUserInfo(this, currentUid);
								ApiUtil.getCollectTopic(this, mPreHelper,
										currentUid);
								ApiUtil.getUserLikes(this, currentUid);
								ApiUtil.getAlbum(currentUid, this);
								ApiUtil.getOtherSchool(this, currentUid);
							}

							i++;
						}
						// The trailing page always follows the users.
						ElevenFragment elev = new ElevenFragment();
						Bundle eleven = new Bundle();
						eleven.putInt("flag_tag", 1);
						elev.setArguments(eleven);
						mAdapter.add(elev);
						wallLy.setVisibility(View.VISIBLE);
						circleLayout.setVisibility(View.VISIBLE);
						verticalPager2.setScrollble(true);
					} else {
						wallLy.setVisibility(View.GONE);
						circleLayout.setVisibility(View.GONE);
						verticalPager2.setScrollble(false);
					}
				} else {
					wallLy.setVisibility(View.GONE);
					circleLayout.setVisibility(View.GONE);
					verticalPager2.setScrollble(false);
				}
			} else {
				wallLy.setVisibility(View.GONE);
				circleLayout.setVisibility(View.GONE);
				verticalPager2.setScrollble(false);
			}
		} else {
			wallLy.setVisibility(View.GONE);
			circleLayout.setVisibility(View.GONE);
			verticalPager2.setScrollble(false);
		}
		showTopProgress();
		// A fresh find request is sent even when the cache filled the deck; its reply rebuilds the
		// pager through message 1.
		ApiUtil.doFindUser10(Find2Activity.this, mPreHelper, 0);
		ApiUtil.getWallCount(this);
		tipMarkLy = (LinearLayout) findViewById(R.id.tip_mark);
		tipMarkLy.setOnClickListener(this);
		top_finger = (ImageView) findViewById(R.id.tip_mark_finger);
		top_finger.setOnClickListener(this);
		dislikeMash = (LinearLayout) findViewById(R.id.dislikeLy_mash);
		// Any touch on a hint mask hides it and returns false so the touch still reaches the views
		// below.
		dislikeMash.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dislikeMash.setVisibility(View.GONE);
				return false;
			}
		});
		likeMash = (LinearLayout) findViewById(R.id.likeLy_mash);
		likeMash.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				likeMash.setVisibility(View.GONE);
				return false;
			}
		});
		likeTiply = (LinearLayout) findViewById(R.id.like_tiply);
		likeTiply.setOnClickListener(this);
		tiptv = (TextView) findViewById(R.id.tip_name);
		tiptv2 = (TextView) findViewById(R.id.tip_schooll);
		handup = (ImageView) findViewById(R.id.handup);
		handdown = (ImageView) findViewById(R.id.handown);
		// showTip runs last because it changes views that are only looked up above.
		showTip();
		// Tells other components that the screen has started after login.
		sendBroadcast(new Intent("com.cydafen.im.aui.baidu.push.login.success"));
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result != null) {
			if (result instanceof RsUserinfo) {
				final RsUserinfo userinfo = (RsUserinfo) result;
				if (userinfo != null && userinfo.data != null) {
					// The tag carries the uid the request was made for.
					String userid = (String) userinfo.getTag();
					if (userinfo.rcode == 0) {
						// The fetch time is saved in seconds; refreshApi skips refetching for one
						// hour after it.
						mPreHelper.setUserinfoTime(userid,
								System.currentTimeMillis() / 1000);
					}
					if (userinfo.data != null) {
						FindUser user = findUserBiz.setData(mPreHelper.getUid(),
								userinfo.data);
						findUserBiz.AddFindUser(user);
						// The profile is always stored, but replaces findUser only when it belongs
						// to the current card or either id is null.
						if (currentUid == null || userid == null
								|| currentUid.equals(userid)) {
							findUser = user;
						}
					}
					if (currentUid == null || userid == null) {
					} else {
						// Message 6 redraws the info section only when both ids are known and
						// equal.
						if (currentUid.equals(userid)) {
							handler.sendEmptyMessage(6);
						}
					}
				}
			} else if (result instanceof RsFinsdUser) {
				final RsFinsdUser rsFinsdUser = (RsFinsdUser) result;
				if (rsFinsdUser.rcode == 0) {

					// Null data ends the branch at once, dismissing the progress bar here because
					// the return skips the common dismiss.
					if (rsFinsdUser.data == null) {
						dismissTopProgress();
						return;
					}
					if (rsFinsdUser.data != null && rsFinsdUser.data.size() > 0) {
						circleLayout.setVisibility(View.VISIBLE);
						verticalPager2.setScrollble(true);
						App.getInstance();
						// Conversion and storage run on the pool. findUsers is filled only inside
						// handler.post, so the main thread never sees it half-built.
						App.poolProxy.execute(new Runnable() {
							@Override
							public void run() {
								final List<FindUser> list = new ArrayList<FindUser>();
								for (RsFinsdUser.FindUser user : rsFinsdUser.data) {
									FindUser findUser = findUserBiz.setData(
											mPreHelper.getUid(), user);
									findUserBiz.AddFindUserFindApi(findUser);
									list.add(findUser);
								}
								// A placeholder with layoutType 1 is appended after the real
								// users.
								FindUser elevenUser = new FindUser();
								elevenUser.layoutType = 1;
								list.add(elevenUser);
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (findUsers == null || findUsers.size() <= 0) {
										} else {
											// The same list object is reused by clearing and
											// adding to it, so existing references to findUsers
											// stay valid.
											findUsers.clear();// 先清空
										}
										currentItem = 0;
										findUsers.addAll(list);
										// Message 1 rebuilds the pager fragments from the new
										// list.
										handler.sendEmptyMessage(1);
									}
								});
							}
						});

					} else {
						wallLy.setVisibility(View.GONE);
						circleLayout.setVisibility(View.GONE);
						verticalPager2.setScrollble(false);
					}
				}
			} else if (result instanceof RsLikeDisLike) {
				// Only failures are reported, using the server message.
				if (result.rcode != 0) {
					ToastUtil.showMessage(this, result.msg);
				}

			} else if (result instanceof RsAddFriend) {
				final RsAddFriend response = (RsAddFriend) result;
				if (response == null) {
					return;
				}
				if (response.rcode == 0) {
					// The tag is the FriendUser built by the add-friend receiver; on success it is
					// stored locally as invited, off the main thread.
					final FriendUser user = (FriendUser) response.getTag();
					App.getInstance();
					App.poolProxy.execute(new Runnable() {

						@Override
						public void run() {
							user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;
							friendBiz.AddFriendUser(user);
						}
					});

				} else {

				}
			} else if (result instanceof RsCollectTopic) {
				final RsCollectTopic response = (RsCollectTopic) result;
				if (response == null) {
					return;
				}
				if (response.rcode == 0) {
					final String userid = (String) response.getTag();
					App.getInstance();
					App.poolProxy.execute(new Runnable() {

						@Override
						public void run() {
							if (response.data != null) {
								// The collect fetch time is saved before conversion; each topic is
								// then converted and stored for the reply's uid.
								mPreHelper.setCollectTime(userid,
										System.currentTimeMillis() / 1000);
								final List<UserCollect> collects = new ArrayList<UserCollect>();

								for (RsCollectTopic.Topic t : response.data.list) {
									UserCollect collect = collectBiz.setData(
											mPreHelper.getUid(), userid, t);
									collectBiz.AddCollect(collect);
									collects.add(collect);
								}
								// The list is swapped on the main thread. Message 2 is queued on
								// the same handler after this post, so refreshZone always sees the
								// new list.
								handler.post(new Runnable() {
									@Override
									public void run() {
										userCollects = collects;
									}
								});

								if (currentUid == null || userid == null) {
								} else {
									if (currentUid.equals(userid)) {
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putString("uid", userid);
										msg.setData(b);
										msg.what = 2;
										handler.sendMessage(msg);
									}
								}
							}
						}
					});

				} else {
				}
			} else if (result instanceof RsUserLike) {
				final RsUserLike response = (RsUserLike) result;
				if (response == null) {
					return;
				}
				if (response.rcode == 0) {
					if (response.data != null) {
						final String userid = (String) response.getTag();
						App.getInstance();
						App.poolProxy.execute(new Runnable() {
							@Override
							public void run() {
								if (response.data != null) {
									if (response.data.size() > 0) {
										// The likes fetch time is saved only when the reply has at
										// least one entry, so an empty reply is fetched again on
										// the next refreshApi.
										mPreHelper.setUserLikesTime(userid,
												System.currentTimeMillis() / 1000);
										final List<LikeUser> likes = new ArrayList<LikeUser>();
										for (RsUserLike.LikeUser likeUser : response.data) {
											LikeUser u = userLikeBiz.setData(
													mPreHelper.getUid(),
													(String) result.getTag(),
													likeUser);
											likes.add(u);
										}
										// As with collects, this post runs before message 4 is
										// handled, so refreshLike reads the new list.
										handler.post(new Runnable() {
											@Override
											public void run() {
												userlikes = likes;
											}
										});
										if (currentUid == null || userid == null) {
										} else {
											if (currentUid.equals(userid)) {
												handler.sendEmptyMessage(4);
											}
										}

									}
								}
							}
						});
					}
				}
			} else if (result instanceof RsWallCount) {
				final RsWallCount response = (RsWallCount) result;
				if (response == null) {
					return;
				}
				if (response.rcode == 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The count is shown and also cached under the key onCreate reads for
							// its initial text.
							if (response.FilemanNum != null) {
								peopleNum.setText(response.FilemanNum);
								mPreHelper.setString("find_people_num",
										response.FilemanNum);
							}
						}
					});
				}
			} else if (result instanceof AlbumResults) {
				final AlbumResults response = (AlbumResults) result;
				if (response == null) {
					return;
				}
				if (response.rcode == 0) {
					final String userid = (String) response.getTag();
					App.getInstance();
					App.poolProxy.execute(new Runnable() {
						@Override
						public void run() {
							if (response.data != null) {
								mPreHelper.setAlbumTime(userid,
										System.currentTimeMillis() / 1000);

								// The URL array is joined into a single string, stored for the
								// user and kept in albumList; message 3 redraws the grid only for
								// the current user.
								String urls = StringUtil
										.getStringByStringArray(response.data);
								findUserBiz.UpdataAlbum(userid, urls);
								albumList = urls;
								if (currentUid == null || userid == null) {
								} else {
									if (currentUid.equals(userid)) {
										handler.sendEmptyMessage(3);
									}
								}
							}
						}
					});
				}
			} else if (result instanceof RsOtherSchool) {
				final RsOtherSchool content = (RsOtherSchool) result;
				if (content.rcode == 0) {
					String userid = (String) content.getTag();
					if (content.data != null && content.data.size() > 0) {
						// Only the first school entry is used; its image is the first one parsed
						// from its extend field. The fields change even for another user, but
						// message 5 is sent only for the current one.
						RsOtherSchool.OtherData scl = content.data.get(0);
						school = scl.content;
						schoolId = scl.topic_id;
						List<String> imgs = TipBiz.getImgs(scl.extend);
						if (imgs != null && imgs.size() > 0) {
							schoolImg = imgs.get(0);
						}
						if (currentUid == null || userid == null) {
						} else {
							if (currentUid.equals(userid)) {
								handler.sendEmptyMessage(5);
							}
						}
					}
				}
			} else if (result instanceof RsUpdateApp) {
				final RsUpdateApp updatedata = (RsUpdateApp) result;
				if (updatedata != null && updatedata.data != null) {
					LogUtil.debug("zwh", "升级接口" + updatedata.data.apkName + " "
							+ updatedata.data.versionNo + " "
							+ updatedata.data.downUrl);
					// -1 means the installed version code could not be read, and then no prompt
					// appears. For example, installed 12 and server "15" shows the dialog.
					int code = StringUtil.getVersionCode(this);
					if (code != -1
							&& code < Integer.valueOf(updatedata.data.versionNo)) {

						final NotiDialog dialog = new NotiDialog(this, "版本更新",
								"新版上线啦!好多有趣的新功能");
						dialog.show();
						dialog.setOkButtonText("确定");
						dialog.setTitleTextColor(R.color.black2);
						dialog.setCancelTextColor(R.color.gray);
						dialog.setOkTextColor(R.color.main_color);
						dialog.setContentTextColor(R.color.black2);
						dialog.setPositiveListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// Confirming opens the download URL through ACTION_VIEW.
								Uri uri = Uri.parse(updatedata.data.downUrl);
								Intent downloadIntent = new Intent(
										Intent.ACTION_VIEW, uri);
								startActivity(downloadIntent);
							}
						}).setNegativeListener(null);
					}
				}
			} else if (result instanceof RsAdd) {
				RsAdd content = (RsAdd) result;
				if (content.rcode == 0) {
					if (content.data != null) {
						// Ad state and share link are saved whenever data is present; the dialog
						// appears only when an image URL is given.
						mPreHelper.setShowAd(mPreHelper.getUid(), false);
						mPreHelper.setShareLink(mPreHelper.getUid(),
								content.data.shareLink);
						if (!StringUtil.isEmpty(content.data.img)) {

							adDialog.setImgUrl(content.data.img);
							adDialog.setAdUrl(content.data.link);
							adDialog.show();
							adDialog.loadImage();
						}
					}
				}
			}

			dismissTopProgress();
		}
	}

	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The right title icon opens search.
		case R.id.top_title_right_iv:// 搜索
			Intent camp = new Intent(Find2Activity.this,
					CampSquareSearchActivity.class);
			startActivity(camp);
			break;
		case R.id.send_btn:
			// Chat needs the loaded profile; without findUser the click does nothing.
			if (findUser != null) {
				Intent i = new Intent(Find2Activity.this, ChatActivity.class);
				i.putExtra("flag_name", findUser.nickName);
				i.putExtra("flag_uid", findUser.userID);
				i.putExtra("flag_type", findUser.userType);
				startActivity(i);
			}
			break;
		case R.id.add_btn:
			addFriend();
			break;
		case R.id.headSwipeLy:

			verticalPager2.setCurrentItem(1);
			break;
		case R.id.touserinfo:// 用户信息
			Intent userIntent = new Intent(Find2Activity.this,
					MyInfoActivity.class);
			startActivity(userIntent);
			break;

		case R.id.myschoolLy:
			// Requires a school topic id. The title falls back to a generic one when no profile is
			// loaded.
			if (!StringUtil.isEmpty(schoolId)) {
				Intent scl = new Intent(Find2Activity.this,
						OtherSchoolActivity.class);
				scl.putExtra("flag_tag", schoolId);
				scl.putExtra("flag_tag2", findUser == null ? "Ta的大学"
						: findUser.nickName + "的动态");
				if (findUser != null) {
					scl.putExtra("flag_name", findUser.nickName);
					scl.putExtra("flag_tag3", findUser.major);
					scl.putExtra("flag_tag4", findUser.headImg);
					scl.putExtra("flag_uid", findUser.userID);
				}
				startActivity(scl);
			}
			break;
		case R.id.likely:
			Intent c = new Intent(Find2Activity.this, LikeListActivity.class);
			c.putExtra("flag_uid", currentUid);
			startActivity(c);
			break;
		case R.id.jubaoLy:
			dialog.show();

			break;
		case R.id.qianmingbtn:
			// content holds the name of the profile field being asked about, and sendInvate puts
			// it into the invitation text.
			content = "签名";
			sendInvate(content);
			break;
		case R.id.musicbtn:
			content = "音乐";
			sendInvate(content);
			break;
		case R.id.moivebtn:
			content = "电影";
			sendInvate(content);
			break;
		case R.id.bookbtn:
			content = "书籍";
			sendInvate(content);
			break;
		case R.id.sportbtn:
			content = "运动";
			sendInvate(content);
			break;
		case R.id.wall_circle:
			Intent walli = new Intent(Find2Activity.this, WallActivityEx.class);
			// Passes the head count currently displayed.
			walli.putExtra("flag_tag", peopleNum.getText().toString()
					.toString());
			startActivity(walli);
			break;
		default:
			break;
		}
	}

	/**
	 * Needs a loaded profile. It sends a type 7 chat message to the current user, records a local
	 * invite so the button shows as sent, and broadcasts the request so the receiver calls
	 * ApiUtil.doAddFriend.
	 */
	private void addFriend() {
		if (findUser != null) {
			SendUtil sender = new SendUtil(Find2Activity.this);
			sender.initUser(currentUid, currentName);
			ChatMessage message = sender.createEntity("加我为好友吧，让我们彼此了解...",
					7, -1);
			sender.send(message);
			FriendUser user = new FriendUser();
			user.setUid(mPreHelper.getUid());
			user.toJid = currentUid;
			user.toName = currentName;
			user.headUrl = currentHead;
			user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;
			// Saving the invite locally is what makes the profile page show the button as already
			// used the next time it opens.
			friendBiz.AddFriendUser(user);
			add_tag.setImageResource(R.drawable.add_friends_new_on);
			add_btn.setEnabled(false);
			Intent addIntent = new Intent("action.add.friend");
			addIntent.putExtra("flag_uid", findUser.userID);
			addIntent.putExtra("flag_tag", currentHead);
			addIntent.putExtra("flag_tag2", findUser.nickName);
			sendBroadcast(addIntent);
		}
	}

	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.like.dislike");
		filter.addAction("action.add.friend");
		filter.addAction("action.auto.next");
		// From Android 13 on, the receiver is registered as not exported. Older versions restrict
		// senders with the app's permission string instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	/**
	 * Closes the open card and moves one page on. Moves stop at index findUsers.size(): with 3
	 * users, index 2 advances to 3, the trailing page, and 3 stays put.
	 */
	private void setCurrentPage() {
		headSwipeLy.closeex(false, false);
		if (currentItem < findUsers.size()) {
			currentItem++;
			mPager.setCurrentItem(currentItem);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a pending delayed page load from running after the screen is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debug("zwh", "onresume");
		if (mPreHelper != null) {
			LogUtil.debug("zwh",
					"上次请求发现的时间："
							+ mPreHelper.getFindTime(mPreHelper.getUid()));
			// The find list is refetched when the last find is over an hour old, e.g. find time
			// 1000 s and now 4700 s gives 3700 > 3600. It is also refetched when the pager is
			// empty.
			if ((System.currentTimeMillis() / 1000 - mPreHelper
					.getFindTime(mPreHelper.getUid())) > 3600) {
				showTopProgress();
				ApiUtil.doFindUser10(Find2Activity.this, mPreHelper, 0);
			} else {
				if (mAdapter.getCount() == 0) {
					showTopProgress();
					ApiUtil.doFindUser10(Find2Activity.this, mPreHelper, 0);
				}
			}
		}
	}

	/**
	 * Each profile section keeps its own fetch time in seconds for currentUid, and a section is
	 * refetched only when that time is over 3600 s old. Replies arrive in resolveResultData.
	 */
	public void refreshApi() {
		if (System.currentTimeMillis() / 1000
				- mPreHelper.getCollectTime(currentUid) > 3600) {
			ApiUtil.getCollectTopic(this, mPreHelper, currentUid);
		}
		if (System.currentTimeMillis() / 1000
				- mPreHelper.getUserLikesTime(currentUid) > 3600) {
			ApiUtil.getUserLikes(this, currentUid);
		}
		if (System.currentTimeMillis() / 1000
				- mPreHelper.getAlbumTime(currentUid) > 3600) {
			ApiUtil.getAlbum(currentUid, this);
		}
		if (System.currentTimeMillis() / 1000
				- mPreHelper.getUserinfoTime(currentUid) > 3600) {
			ApiUtil.getUserInfo(this, currentUid);
		}
		if (System.currentTimeMillis() / 1000
				- mPreHelper.getMyschoolTime(currentUid) > 3600) {
			ApiUtil.getOtherSchool(this, currentUid);
		}
	}

	/**
	 * Created on the main thread with the activity, so every message and post runs on the UI
	 * thread; message codes pick which section to rebuild or refresh.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Appends fragments for findUsers and the trailing page without clearing the adapter
			// first, then shows page 0.
			case 0:
				if (mAdapter == null) {

				} else {
					if (findUsers == null || findUsers.size() <= 0) {
					} else {
						for (FindUser user : findUsers) {
							if (!StringUtil.isEmpty(user.extend)
									&& user.extend.trim().length() != 2) {
								TipFragment pfNiju2 = new TipFragment();
								Bundle bundle = new Bundle();
								bundle.putString("uid", user.userID);
								bundle.putString("extend", user.extend);
								bundle.putInt("flag_tag", 0);
								pfNiju2.setArguments(bundle);
								mAdapter.add(pfNiju2);
							} else {
								UserFragment3 pfNiju2 = new UserFragment3();
								Bundle bundle = new Bundle();
								bundle.putString("uid", user.userID);
								bundle.putSerializable("user", user);
								bundle.putInt("flag_tag", 0);
								pfNiju2.setArguments(bundle);
								mAdapter.add(pfNiju2);
							}
						}
						ElevenFragment elev = new ElevenFragment();
						Bundle eleven = new Bundle();
						eleven.putInt("flag_tag", 1);
						elev.setArguments(eleven);
						mAdapter.add(elev);
					}
					mPager.setCurrentItem(0);
				}
				break;
			case 1:
				if (mAdapter == null) {
				} else {
					// If clearing the adapter throws, the rebuild is abandoned for this message.
					try {
						mAdapter.removeAll();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						break;
					} catch (ConcurrentModificationException e) {
						e.printStackTrace();
						break;
					}
				}

				// Iterates a copy so the loop is not affected if findUsers changes while fragments
				// are added.
				List<FindUser> f = new ArrayList<FindUser>();
				if (findUsers == null || findUsers.size() <= 0) {
				} else {
					f.addAll(findUsers);
					for (FindUser user : f) {
						if (!StringUtil.isEmpty(user.extend)
								&& user.extend.trim().length() != 2) {
							TipFragment pfNiju2 = new TipFragment();
							Bundle bundle = new Bundle();
							bundle.putString("uid", user.userID);
							bundle.putString("extend", user.extend);
							bundle.putInt("flag_tag", 0);
							pfNiju2.setArguments(bundle);
							mAdapter.add(pfNiju2);
						} else {
							UserFragment3 pfNiju2 = new UserFragment3();
							Bundle bundle = new Bundle();
							bundle.putString("uid", user.userID);
							bundle.putSerializable("user", user);
							bundle.putInt("flag_tag", 0);
							pfNiju2.setArguments(bundle);
							mAdapter.add(pfNiju2);
						}
					}
					ElevenFragment elev = new ElevenFragment();
					Bundle eleven = new Bundle();
					eleven.putInt("flag_tag", 1);
					elev.setArguments(eleven);
					mAdapter.add(elev);
					// Profile data for the first user is fetched; the progress bar shows until
					// those replies arrive.
					FindUser user = f.get(0);
					String userid = user.userID;
					showTopProgress();
					ApiUtil.getUserInfo(Find2Activity.this, userid);
					ApiUtil.getCollectTopic(Find2Activity.this, mPreHelper,
							userid);
					ApiUtil.getUserLikes(Find2Activity.this, userid);
					ApiUtil.getAlbum(userid, Find2Activity.this);
					ApiUtil.getOtherSchool(Find2Activity.this, userid);
				}
				mPager.setCurrentItem(0);
				break;
			case 2:
				refreshZone();
				break;
			case 3:
				refreshAlbum();
				break;
			case 4:
				refreshLike();
				break;
			case 5:
				refreshSchool();
				break;
			case 6:
				refreshInfo(currentUid);
				break;
			case 7:
				// Refreshes stale sections for currentUid once some users are loaded.
				if (findUsers != null && findUsers.size() > 0) {
					FindUser user = findUsers.get(0);
					String userID = user.userID;
					showTopProgress();
					refreshApi();
				}
				break;
			case 100:// 刷新相关数据
				refreshInfo(currentUid);
				refreshAlbum();
				refreshZone();
				refreshLike();
				refreshSchool();
				refreshApi();

				break;
			}
		};
	};

	/**
	 * The first-use guide is stored per uid. While it shows, the deck controls are hidden,
	 * vertical paging is locked and the like hint is displayed.
	 */
	private void showTip() {
		if (mPreHelperNotClean.getFristUse(mPreHelper.getUid())) {
			titleMash.setVisibility(View.VISIBLE);
			wallLy.setVisibility(View.GONE);
			circleLayout.setVisibility(View.GONE);
			verticalPager2.setScrollble(false);
			likeTiply.setVisibility(View.VISIBLE);
			tiptv.setText("向上滑动，Like");
			tiptv2.setText("每天都可以看到TA");
			likeMash.setVisibility(View.VISIBLE);
			dislikeMash.setVisibility(View.INVISIBLE);// 加载默认提示

		} else {
			likeTiply.setVisibility(View.GONE);
			wallLy.setVisibility(View.VISIBLE);
		}

	}

	public RsFinsdUser getCache(String ids) {
		RqFindUser rqFindUser = new RqFindUser();
		rqFindUser.uid = mPreHelper.getUid();
		// Sex is part of the cache key; an empty stored value counts as 1.
		if (StringUtil.isEmpty(mPreHelper.getString(Constant.User.SEX, "1"))) {
			rqFindUser.sex = 1;
		} else {
			rqFindUser.sex = Integer.parseInt(mPreHelper.getString(Constant.User.SEX, "1"));
		}
		RsFinsdUser rsFinsdUser = (RsFinsdUser) DataDaoHelper.getInstance().getCacheObject(
				rqFindUser);
		return rsFinsdUser;
	}

	public RsUserLike getUserLikesCache(AsyncTaskCallBack c, String userid) {
		RqUserLike rqUserLike = new RqUserLike();
		rqUserLike.uid = userid;
		// uid and touid both carry the viewed user's id for the cache lookup.
		rqUserLike.touid = userid;
		RsUserLike rsUserLike = (RsUserLike) DataDaoHelper.getInstance().getCacheObject(
				rqUserLike);
		return rsUserLike;
	}

	public RsOtherSchool getOtherSchoolCache(AsyncTaskCallBack c, String userid) {
		RqOtherSchool param = new RqOtherSchool();
		param.uid = userid;
		RsOtherSchool rsOtherSchool = (RsOtherSchool) DataDaoHelper.getInstance().getCacheObject(
				param);
		return rsOtherSchool;
	}

	/**
	 * Loads everything known locally for uid: profile, collects, cached likers and cached school.
	 * It clears the previous user's album slots, likers and school first, so sections without data
	 * show as empty rather than stale. It does not redraw; callers follow it with the refresh
	 * methods.
	 */
	public void initUser(String uid) {
		findUser = findUserBiz.FindFindUser(uid);
		userCollects = collectBiz.FindAll(uid);
		albums2 = new String[] { "", "", "", "", "", "", "", "" };
		// The cleared slots are handed to the grid in a later main-thread pass.
		handler.post(new Runnable() {

			@Override
			public void run() {
				alAdapter.setData(albums2);
			}
		});

		if (userlikes != null) {
			userlikes.clear();
		}
		RsUserLike result = getUserLikesCache(this, uid);
		if (result != null) {
			if (result.rcode == 0) {
				if (result.data != null) {
					if (result.data != null && result.data.size() > 0) {
						for (RsUserLike.LikeUser likeUser : result.data) {
							LikeUser u = userLikeBiz.setData(
									mPreHelper.getUid(), (String) result.getTag(), likeUser);
							userlikes.add(u);
						}
					}
				}
			}
		}
		school = null;
		schoolId = null;
		schoolImg = null;
		RsOtherSchool content = getOtherSchoolCache(this, uid);
		if (content != null) {
			if (content.rcode == 0 && content.data != null
					&& content.data.size() > 0) {
				RsOtherSchool.OtherData scl = content.data.get(0);
				school = scl.content;
				schoolId = scl.topic_id;
				List<String> imgs = TipBiz.getImgs(scl.extend);
				if (imgs != null && imgs.size() > 0) {
					schoolImg = imgs.get(0);
				}
			}
		}
		if (findUser != null) {
			albumList = findUser.albumList;
			// Invitations sent from the profile page go to this user.
			sendUtil.initUser(uid, findUser.nickName);
		} else {
			LogUtil.debug("zwh", "用户为null");
			albumList = null;

		}

	}

	/**
	 * Copies up to the first eight URLs into the slots; for example "a,b,c" fills slots 0-2 and
	 * leaves 3-7 empty as set by initUser.
	 */
	public void refreshAlbum() {
		if (StringUtil.isEmpty(albumList)) {
			albumLy.setVisibility(View.GONE);
		} else {
			albumLy.setVisibility(View.VISIBLE);
			String[] albums = albumList.split(",");
			if (albums != null && albums.length > 0) {
				int i = 0;
				for (String s : albums) {
					if (i > 7) {
						break;
					}
					albums2[i] = s;
					i++;
				}
			}
			alAdapter.setData(albums2);
		}
	}

	public void refreshZone() {
		if (userCollects != null && userCollects.size() > 0) {
			zooeLy.setVisibility(View.VISIBLE);
			collectAdapter.setData(userCollects);
			listView.setListViewHeightBasedOnChildren(listView);
			collectCount.setText(userCollects.size() + "");
		} else {
			// With no collects the list is reset to a new empty one and the section is hidden.
			if (userCollects != null) {
				userCollects.clear();
				userCollects = new ArrayList<UserCollect>();
			}
			collectCount.setText("0");
			likeUserAdapter.setData(userlikes);
			zooeLy.setVisibility(View.GONE);
		}
	}

	public void refreshLike() {
		if (userlikes != null && userlikes.size() > 0) {
			likely.setVisibility(View.VISIBLE);
			// The count shows the full total before the list is cut down to its first four for the
			// strip; for example 9 likers shows "9" with four avatars.
			likeUserCount.setText(userlikes.size() + "");
			while (userlikes.size() > 4) {
				userlikes.remove((userlikes.size() - 1));
			}
			likeUserAdapter.setData(userlikes);
		} else {
			// 点赞为0
			likeUserCount.setText("0");
			likely.setVisibility(View.GONE);
			if (userlikes != null) {
				userlikes.clear();
				userlikes = new ArrayList<LikeUser>();
			}
			likeUserAdapter.setData(userlikes);
			likely.setVisibility(View.GONE);
		}
	}

	public void refreshInfo(String uid) {
		// Without a loaded profile the section keeps its previous text.
		if (findUser != null) {
			fId.setText(uid);
			nickNametv.setText(findUser.nickName);
			setContentTx(findUser.u_signlang, qianmingtv, qianmingBtn);
			setContentTx(findUser.likeMusic, musicTv, musicBtn);
			setContentTx(findUser.likeMovie, moiveTv, moiveBtn);
			setContentTx(findUser.likeBook, bookTv, bookBtn);
			setContentTx(findUser.likeactive, sportTv, sportBtn);
		}
	}

	/**
	 * An empty field hides its text and shows the invite button (t2) instead, letting the viewer
	 * ask the user to fill it in.
	 */
	public void setContentTx(String content, TextView t1, TextView t2) {
		if (StringUtil.isEmpty(content)) {
			t1.setVisibility(View.GONE);
			t2.setVisibility(View.VISIBLE);

		} else {
			t1.setText(StringUtil.formatUserInfoList(content));
			t1.setVisibility(View.VISIBLE);
			t2.setVisibility(View.GONE);

		}
	}

	/*
	 * 进入相关项目动画
	 */
	public void startAnimaofType(final int type, final View v) {

		// The animation is loaded on a background thread and started on the UI thread. Type 0
		// slides the view out and sets it GONE at the end; any other type slides it in and sets it
		// VISIBLE.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int animaId = -1;
				if (type == 0) {
					animaId = R.anim.bottom_out;
				} else {
					animaId = R.anim.bottom_in;
				}
				Animation animation = AnimationUtils.loadAnimation(
						getApplicationContext(), animaId);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (type == 0) {
							v.setVisibility(View.GONE);
						} else {
							v.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						v.startAnimation(animation);
					}
				});

			}
		}).start();
	}

	/*
	 * 发送邀请对方填写资料的消息
	 */
	public void sendInvate(String content) {
		// Goes to the user set by initUser through sendUtil.
		ChatMessage message = sendUtil.createInviteEntity("你喜欢的" + content
				+ "是什么，请更新一下喔。", 0, -1);
		sendUtil.send(message);
		ToastUtil.showMessage(this, "已发送邀请");
	}

	/*
	 * 创建拉黑/举报选项对话框
	 */
	public void showSettingDialog(final String[] selectItems) {
		final AdapterView.OnItemClickListener thListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The choice dialog is closed first. Position 0 asks for confirmation, and
				// confirming shows a toast; position 1 opens the report options.
				dialog.dismiss();
				switch (position) {
				case 0:
					final NotiDialog dialog = new NotiDialog(
							Find2Activity.this, "是否拉黑", "拉黑将收不到对方的消息");
					dialog.show();
					dialog.setOkButtonText("拉黑");
					dialog.setPositiveListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ToastUtil.showMessage(Find2Activity.this, "已将对方拉黑");
						}
					}).setNegativeListener(null);
					break;
				case 1:
					jubaoDialog.show();
					break;
				}
			}
		};
		// Built only once, so repeated calls keep the first dialog and listener.
		if (dialog == null) {
			dialog = new SettingDialog(this, "", selectItems, thListener);
		}
	}

	public void showJubaoDialog(final String[] selectItems) {
		final AdapterView.OnItemClickListener thListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any report reason closes the dialog and shows a thank-you toast.
				jubaoDialog.dismiss();
				ToastUtil.showMessage(Find2Activity.this, "感谢您的举报");
			}
		};
		if (jubaoDialog == null) {
			jubaoDialog = new SettingDialog(this, "举报", selectItems, thListener);
		}
	}

	public void refreshSchool() {
		if (!StringUtil.isEmpty(school)) {
			mySchoolLy.setVisibility(View.VISIBLE);
			mySchoolTitle.setText(school);
			if (!StringUtil.isEmpty(schoolImg)) {
				// The thumbnail URL is the image URL with "_80.thumb" appended.
				ImageLoader.getInstance().displayImage(schoolImg + "_80.thumb",
						mySchoolImg, ImageOptionUtils.getSchoolImageOption());
			} else {
				// With no image, any pending load is cancelled and the view cleared so the
				// previous user's image cannot appear.
				ImageLoader.getInstance().cancelDisplayTask(mySchoolImg);
				mySchoolImg.setImageDrawable(null);
			}
		} else {
			mySchoolLy.setVisibility(View.GONE);
		}
	}

	/**
	 * Touch-down point of the current card drag, used for the tap test.
	 */
	float startX;
	float startY;
	private LinearLayout add_btn;
	private ImageView handup;
	private ImageView handdown;
	private AdDialog adDialog;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Records the time of the last touch that reaches the activity itself, without consuming
		// the event.
		refreshTime = System.currentTimeMillis();
		return false;
	}

	long refreshTime;

	public void swiplayoutClick() {
		guideSwipeLy.addSwipeListener(new SwipeLayout.SwipeListener() {

			@Override
			public void onStartOpen(SwipeLayout layout) {
			}

			@Override
			public void onOpen(SwipeLayout layout) {
				// A Top-edge swipe on the guide card ends the guide, restores the deck and records
				// that the guide was seen. Any other edge keeps the guide open, switches it to the
				// dislike hint with the down-hand icon and springs the card back.
				if ("Top".equals(layout.getDragEdge().name())) {
					likeTiply.setVisibility(View.GONE);
					circleLayout.setVisibility(View.VISIBLE);
					verticalPager2.setScrollble(false);
					dislikeMash.setVisibility(View.GONE);
					titleMash.setVisibility(View.GONE);
					tipMarkLy.setVisibility(View.GONE);
					wallLy.setVisibility(View.VISIBLE);
					verticalPager2.setScrollble(true);
					titleMash.setVisibility(View.GONE);
					guideSwipeLy.close(false, false);
					mPreHelperNotClean.setFristUse(mPreHelper.getUid(), false);
				} else {
					wallLy.setVisibility(View.GONE);
					circleLayout.setVisibility(View.GONE);
					verticalPager2.setScrollble(false);
					tiptv.setText("向下滑动，DisLike");
					tiptv2.setText("7天内你见不到TA");
					likeMash.setVisibility(View.INVISIBLE);
					dislikeMash.setVisibility(View.VISIBLE);
					handdown.setVisibility(View.VISIBLE);
					handup.setVisibility(View.INVISIBLE);
					guideSwipeLy.closeex(false, false);
				}
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onClose(SwipeLayout layout) {
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset,
					int topOffset) {
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
			}
		});
	}
}
