/*
 * Shows another user's profile on a two-page vertical pager: page 0 is a header with name, school,
 * major and a swipeable head image, and page 1 holds the signature, interests, album, likes,
 * collected topics and school entry. initView must run before initData, because initData attaches
 * adapters and listeners to the views initView finds. initData first draws what the local stores
 * and the DataDaoHelper cache hold for the uid, then sends ApiUtil requests whose replies
 * resolveResultData sorts by type, stores and redraws through the refresh methods. The fields uid,
 * username, headUrl, albumList, the school fields, userlikes and userCollects are shared by all
 * these steps. Moving to page 1 slides a toolbar in with chat and add-friend buttons, and page 0
 * slides it out.
 */
package com.cydafen.im.aui.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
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
import com.cydafen.im.aui.activity.base.BaseTitleActivity;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.PostListActivityEx;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.chat.ChatActivity;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.comm.ImagePagerExActivity;
import com.cydafen.im.aui.activity.find.LikeListActivity;
import com.cydafen.im.aui.activity.find.OtherSchoolActivity;
import com.cydafen.im.aui.activity.find.adapter.AlbumAdapter;
import com.cydafen.im.aui.activity.find.adapter.CollectAdapter;
import com.cydafen.im.aui.activity.find.adapter.LikeUserAdapter;
import com.cydafen.im.aui.activity.find.biz.CollectBiz;
import com.cydafen.im.aui.activity.find.biz.FindUserBiz;
import com.cydafen.im.aui.activity.find.biz.UserLikeBiz;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.activity.find.model.UserCollect;
import com.cydafen.im.aui.activity.find.params.RqOtherSchool;
import com.cydafen.im.aui.activity.find.results.RsCollectTopic;
import com.cydafen.im.aui.activity.find.results.RsOtherSchool;
import com.cydafen.im.aui.activity.message.biz.FriendBiz;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.params.RqUserLike;
import com.cydafen.im.aui.activity.message.results.RsAddFriend;
import com.cydafen.im.aui.activity.message.results.RsUserLike;
import com.cydafen.im.aui.activity.myinfo.results.AlbumResults;
import com.cydafen.im.aui.activity.userinfo.results.RsUserinfo;
import com.cydafen.im.aui.view.HorizontalListView;
import com.cydafen.im.aui.view.InnerScrollView;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.aui.view.SettingDialog;
import com.cydafen.im.aui.view.swipex.SwipeLayout;
import com.cydafen.im.aui.view.viewpageex.VerticalAdapter;
import com.cydafen.im.aui.view.viewpageex.VerticalViewPager;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Passed as the click listener for the buttons found in initView, which onClick sorts by view id,
 * and as the callback given to ApiUtil and the cache lookups.
 */
public class OtherInfoActivityEx extends BaseTitleActivity {

	/**
	 * img sits in the album section and refreshAlbum loads it from headUrl; cImg is the head image
	 * on page 0, and its tag holds the last URL loaded into it so the same image is not loaded
	 * twice.
	 */
	private ImageView img, bgImg, cImg;
	private GridView gridView;
	private TextView name, schooltv, mySchoolTitle, marjobtv, nickNametv, fId;
	private ImageView mySchoolImg;
	/**
	 * Holds exactly two pages, v1 at index 0 and v2 at index 1, so setCurrentItem(1) always means
	 * the detail page.
	 */
	private VerticalViewPager verticalPager2;
	/**
	 * toolLy starts GONE and is shown or hidden only through startAnimaofType, driven by page
	 * changes.
	 */
	private LinearLayout sendBtn, toolLy, add_btn, jubaoBtn, zooeLy, likely, albumLy, mySchoolLy;
	private InnerScrollView innerS;
	private View v1, v2;
	private ImageView add_tag;
	private VerticalAdapter vAdapter2;
	private SwipeLayout headSwipeLy;
	private TextView collectCount, likeUserCount;

	private MyListViewTo listView;
	/**
	 * Touch-down point recorded on ACTION_DOWN and compared on ACTION_UP to tell a tap from a
	 * swipe on the head layout.
	 */
	float startX, startY;

	 private List<View> verticalViews2;

	private FriendBiz friendBiz;
	private CollectAdapter collectAdapter;
	private LikeUserAdapter likeUserAdapter;
	private AlbumAdapter alAdapter;
	private TextView qianmingBtn, musicBtn, moiveBtn, bookBtn, sportBtn, qianmingtv, musicTv, moiveTv, bookTv, sportTv;

	private HorizontalListView likeGv;

	/**
	 * Id of the profile being shown, read from the "flag_uid" extra; while it is null initData
	 * loads nothing.
	 */
	private String uid;
	private String username = "";
	private String marjor = "";
	private String headUrl = "";

	/**
	 * Taken from the first entry of an RsOtherSchool reply or cache; initUser resets all three to
	 * null before each lookup.
	 */
	private String schoolImg,school,schoolId;

	/**
	 * Comma-separated album URLs; refreshAlbum splits it and hides the album section when it is
	 * empty or null.
	 */
	private String albumList;

	private FindUser findUser;

	private FindUserBiz findUserBiz;

	private SettingDialog dialog;

	private UserLikeBiz userLikeBiz;

	/**
	 * Written only by the two reveal listeners: a full reveal of one side sets its flag and clears
	 * the other.
	 */
	private boolean likeOpen = false;
	private boolean dislikeOpen = false;

	/**
	 * Position 0 asks to confirm a block, position 1 opens the report dialog built from
	 * jubaoSelects.
	 */
	private String[] selects = { "拉黑", "拉黑并举报", };
	private String[] jubaoSelects = { "骚扰信息", "色情相关", "资料不当", "盗用他人资料", "垃圾广告", };

	private SendUtil sendUtil;

	private CollectBiz collectBiz;
	/**
	 * Can be replaced by collectBiz.FindAll, so the adapter gets each new list through setData
	 * rather than keeping the one passed to its constructor.
	 */
	private List<UserCollect> userCollects = new ArrayList<UserCollect>();
	/**
	 * setLikesData trims this list to four entries in place, so click positions in likeGv index
	 * the trimmed list.
	 */
	private List<LikeUser> userlikes = new ArrayList<LikeUser>();

	/**
	 * Eight fixed slots shared with AlbumAdapter; an empty string marks an unused slot, and the
	 * whole array is handed to the image pager on a click.
	 */
	private String[] albums2 = { "", "", "", "", "", "", "", "" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, since initView looks up every view by id in it.
		setContentViewWithTop(this, R.layout.activity_other_user_info);

		initView();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The extras of the new intent replace the old ones and the whole page is rebuilt for the
		// user they name.
		super.onNewIntent(intent);

		
		String uid = intent.getStringExtra("flag_uid");
		// setIntent must come before initData, because initData reads uid and username again from
		// getIntent(); without it the previous user would be reloaded.
		setIntent(intent);
		this.uid = intent.getStringExtra("flag_uid");
		this.username = intent.getStringExtra("flag_name");

		// initView inflates fresh page views and gives the pager a new adapter, so nothing from
		// the previous user's pages stays on screen.
		initView();
		initData();

	}

	/**
	 * 初始化控件的数据
	 */
	public void initData() {

		// Both dialogs are built only while their field is null, so a second call from onNewIntent
		// keeps the dialogs, and listeners, created the first time.
		showSettingDialog(selects);

		showJubaoDialog(jubaoSelects);

		friendBiz = new FriendBiz(getApplicationContext());
		findUserBiz = new FindUserBiz(getApplicationContext());
		collectBiz = new CollectBiz(getApplicationContext());
		userLikeBiz = new UserLikeBiz(getApplicationContext());
		sendUtil = new SendUtil(getApplicationContext());
		// Read again here so that onCreate and onNewIntent share one path; the title falls back to
		// "" when the name extra is absent and is later replaced by the nickname.
		uid = getIntent().getStringExtra("flag_uid");
		username = getIntent().getStringExtra("flag_name");
		if (username != null) {
			setTopTitle(username);
		} else {
			setTopTitle("");
		}

		// The adapter works on the same albums2 array that refreshAlbum rewrites before calling
		// setData.
		alAdapter = new AlbumAdapter(getApplicationContext(), albums2, ImageLoader.getInstance(), null);
		gridView.setAdapter(alAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Whatever cell is tapped, the pager receives all eight slots, empty ones
				// included, and no position is passed.
				String s = albums2[position];
				Intent intent = new Intent(OtherInfoActivityEx.this, ImagePagerExActivity.class);
				intent.putExtra("imageurl", albums2);
				startActivity(intent);

			}
		});

		likeUserAdapter = new LikeUserAdapter(getApplicationContext(), ImageLoader.getInstance(), null, userlikes);
		likeGv.setAdapter(likeUserAdapter);

		likeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i;
				// userType "2" opens FdPostListActivity with the user id as "flag_tag" and the
				// nickname as "flag_tag2"; "1" and any other value open OtherInfoActivity with id,
				// head URL and type.
				if("1".equals(userlikes.get(position).userType)){
					i = new Intent(OtherInfoActivityEx.this, OtherInfoActivity.class);
					i.putExtra("flag_uid", userlikes.get(position).userID);
					i.putExtra("flag_tag", userlikes.get(position).headUrl);
					i.putExtra("flag_type", userlikes.get(position).userType);
					startActivity(i);
				}else if("2".equals(userlikes.get(position).userType)) {
					Intent intent = new Intent(OtherInfoActivityEx.this, FdPostListActivity.class);
					intent.putExtra("flag_tag", userlikes.get(position).userID);
					intent.putExtra("flag_tag2", userlikes.get(position).u_nickname);// nickName
					intent.putExtra("flag_type", userlikes.get(position).userType);
					startActivity(intent);
				}else {
					i = new Intent(OtherInfoActivityEx.this, OtherInfoActivity.class);
					i.putExtra("flag_uid", userlikes.get(position).userID);
					i.putExtra("flag_tag", userlikes.get(position).headUrl);
					i.putExtra("flag_type", userlikes.get(position).userType);
					startActivity(i);
				}
			}
		});

		collectAdapter = new CollectAdapter(getApplicationContext(), userCollects);
		listView.setAdapter(collectAdapter);

		// With no uid nothing is loaded and the page keeps its layout defaults.
		if (uid != null) {

			// initUser fills findUser, userCollects, userlikes and the school fields from local
			// data; userlikes is then cleared and refilled from the same cache below, so each
			// cached like appears once.
			initUser(uid);
			userlikes.clear();

			// Draws the cached user; when nothing is cached findUser is null and refreshData
			// leaves the views unchanged.
			refreshData(findUser);

			RsUserLike result = getUserLikesCache(this, uid);

			// A cached reply is used only with rcode 0 and a non-empty data list; otherwise
			// userlikes stays empty.
			if (result != null && result.rcode == 0) {
				if (result.data != null && result.data != null && result.data.size() > 0) {
					for (RsUserLike.LikeUser likeUser : result.data) {

						// Each entry is converted with the logged-in uid from mPreHelper and the
						// user id stored as the reply's tag.
						LikeUser u = userLikeBiz.setData(mPreHelper.getUid(), (String) result.getTag(), likeUser);
						
						userlikes.add(u);

					}
				}
			}

			userCollects = collectBiz.FindAll(uid);

			// Cached collects, likes, album, zone and school are drawn before any request is sent,
			// so the page shows stored data while the network replies are pending.
			setCollectData();

			setLikesData();

			refreshAlbum();

			refreshZone();

			refreshSchool();

			// Five requests for user info, collected topics, album, likes and school; each reply
			// reaches resolveResultData and replaces the matching cached view.
			ApiUtil.getUserInfo(this, uid);
			ApiUtil.getCollectTopic(this, mPreHelper, uid);
			ApiUtil.getAlbum(uid, this);
			ApiUtil.getUserLikes(this, uid);
			
			ApiUtil.getOtherSchool(this, uid);

		}
	}

	public void initView() {

		showLeftButton(true);

		bgImg = (ImageView) findViewById(R.id.bgimg);

		add_tag = (ImageView) findViewById(R.id.add_tag);

		ImageLoader.getInstance().displayImage("drawable://2130837620", bgImg, ImageOptionUtils.getFindBgImageOption());

		// 创建两个View，用于显示2个页面

		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent so the pager adapter can attach them; v1 is the header page
		// and v2 the detail page.
		v1 = inflater.inflate(R.layout.other_info_up, null);
		v2 = inflater.inflate(R.layout.find_item_layout, null);

		verticalViews2 = new ArrayList<View>();

		// Top padding from find_info_padding_height pushes the detail page's content down.
		v2.setPadding(0, getResources().getDimensionPixelSize(R.dimen.find_info_padding_height), 0, 0);

		// 添加view
		verticalViews2.add(v1);
		verticalViews2.add(v2);

		img = (ImageView) v2.findViewById(R.id.head_oneimg);

		verticalPager2 = (VerticalViewPager) findViewById(R.id.pager1);

		vAdapter2 = new VerticalAdapter(verticalViews2);

		verticalPager2.setAdapter(vAdapter2);

		innerS = (InnerScrollView) v2.findViewById(R.id.innerS);

		// The inner scroll view gets a reference to the pager that holds it.
		innerS.setVerticalViewPager(verticalPager2);

		headSwipeLy = (SwipeLayout) v1.findViewById(R.id.headSwipeLy);
		headSwipeLy.setShowMode(SwipeLayout.ShowMode.PullOut);
		headSwipeLy.setOnClickListener(OtherInfoActivityEx.this);
		toolLy = (LinearLayout) findViewById(R.id.toolLy);

		// Hidden until page 1 is selected; the page listener animates it in.
		toolLy.setVisibility(View.GONE);

		sendBtn = (LinearLayout) findViewById(R.id.send_btn);
		add_btn = (LinearLayout) findViewById(R.id.add_btn);
		jubaoBtn = (LinearLayout) v2.findViewById(R.id.jubaoLy);
		zooeLy = (LinearLayout) v2.findViewById(R.id.zooeLy);
		collectCount = (TextView) v2.findViewById(R.id.collect_count);
		likeUserCount = (TextView) v2.findViewById(R.id.like_count);
		zooeLy.setOnClickListener(this);

		qianmingtv = (TextView) v2.findViewById(R.id.qianming);
		qianmingBtn = (TextView) v2.findViewById(R.id.qianmingbtn);
		qianmingBtn.setOnClickListener(this);
		musicTv = (TextView) v2.findViewById(R.id.musictv);
		musicBtn = (TextView) v2.findViewById(R.id.musicbtn);
		musicBtn.setOnClickListener(this);
		moiveTv = (TextView) v2.findViewById(R.id.moivetv);
		moiveBtn = (TextView) v2.findViewById(R.id.moivebtn);
		moiveBtn.setOnClickListener(this);
		bookTv = (TextView) v2.findViewById(R.id.booktv);
		bookBtn = (TextView) v2.findViewById(R.id.bookbtn);
		bookBtn.setOnClickListener(this);
		sportTv = (TextView) v2.findViewById(R.id.sporttv);
		sportBtn = (TextView) v2.findViewById(R.id.sportbtn);
		sportBtn.setOnClickListener(this);

		gridView = (GridView) v2.findViewById(R.id.albumGv);
		albumLy = (LinearLayout) v2.findViewById(R.id.albumLy);
		// Hidden until refreshAlbum finds a non-empty albumList.
		albumLy.setVisibility(View.GONE);

		likely = (LinearLayout) v2.findViewById(R.id.likely);
		likeGv = (HorizontalListView) v2.findViewById(R.id.like_gv);
		listView = (MyListViewTo) v2.findViewById(R.id.collect_listview);

		mySchoolLy = (LinearLayout) v2.findViewById(R.id.myschoolLy);
		mySchoolLy.setOnClickListener(this);
		mySchoolTitle = (TextView) v2.findViewById(R.id.my_school_content);
		mySchoolImg = (ImageView) v2.findViewById(R.id.my_school_img);

		name = (TextView) v1.findViewById(R.id.name);
		schooltv = (TextView) v1.findViewById(R.id.school);
		cImg = (ImageView) v1.findViewById(R.id.headImg);
		cImg.setOnClickListener(this);

		ImageLoader.getInstance().displayImage("", cImg, ImageOptionUtils.getFindImageOption());

		marjobtv = (TextView) v1.findViewById(R.id.marjob);
		nickNametv = (TextView) v2.findViewById(R.id.nickName);
		fId = (TextView) v2.findViewById(R.id.fid);

		sendBtn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		jubaoBtn.setOnClickListener(this);

		verticalPager2.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// On page 0 the toolbar slides out only if it is visible, so the out animation
				// does not replay on a hidden toolbar.
				if (position == 0) {
					LogUtil.debug("zwh", "onClose");
					if (toolLy.isShown()) {
						startAnimaofType(0, toolLy);
					}
				} else {
					// Page scrolling is switched on whenever the detail page is reached.
					verticalPager2.setScrollble(true);
					LogUtil.debug("zwh", "onOpen");
					// The locally stored friend record decides the add button: an invite already
					// sent or an existing friend shows the "on" icon and disables the button so no
					// second request is sent; any other status, or no record, enables it.
					FriendUser user = friendBiz.FindRcentChat(uid);
					if (user != null) {
						LogUtil.debug("zwh", "查到好友");
						if (user.friendStatic == FriendUser.ADD_FRIEND_STATIC_INVATE || user.friendStatic == FriendUser.ADD_FRIEND_STATIC_FRIEND) {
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
					// Slides in only if not already shown, so repeated selections of page 1 do not
					// restart the animation.
					if (!toolLy.isShown()) {
						startAnimaofType(1, toolLy);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		headSwipeLy.addSwipeListener(new SwipeLayout.SwipeListener() {

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

			}

			@Override
			public void onStartOpen(SwipeLayout layout) {

			}

			@Override
			public void onStartClose(SwipeLayout layout) {

			}

			@Override
			public void onOpen(SwipeLayout layout) {

				LogUtil.debug("zwh", "onOpen");
				SwipeLayout.DragEdge e = layout.getDragEdge();
				// Compares the enum constant's name; opening from any edge other than Top sends a
				// friend request and jumps to the detail page.
				if (!"Top".equals(e.name())) {
					addFriend();

					verticalPager2.setCurrentItem(1);
				}
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

			}

			@Override
			public void onClose(SwipeLayout layout) {
				LogUtil.debug("zwh", "onClose");
			}
		});

		headSwipeLy.addRevealListener(R.id.likeLy, new SwipeLayout.OnRevealListener() {
			@Override
			public void onReveal(View child, SwipeLayout.DragEdge edge, float fraction, int distance) {
				LogUtil.debug("zwh", "like" + "   " + fraction + "   " + distance);

				// fraction reaches 1 when the like view is fully revealed; any partial reveal sets
				// the flags the other way round.
				if (fraction == 1) {
					likeOpen = true;
					dislikeOpen = false;
				} else {
					likeOpen = false;
					dislikeOpen = true;
				}
			}
		});

		headSwipeLy.addRevealListener(R.id.dislikeLy, new SwipeLayout.OnRevealListener() {

			@Override
			public void onReveal(View child, SwipeLayout.DragEdge edge, float fraction, int distance) {
				LogUtil.debug("zwh", "dislike" + "   " + fraction + "   " + distance);
				// Mirror of the like listener: a full reveal of the dislike view sets dislikeOpen,
				// anything less sets likeOpen.
				if (fraction == 1) {
					dislikeOpen = true;
					likeOpen = false;
				} else {
					dislikeOpen = false;
					likeOpen = true;
				}
			}
		});

		headSwipeLy.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					LogUtil.debug("zwh", "ACTION_DOWN");
					startX = event.getX();
					startY = event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					LogUtil.debug("zwh", "ACTION_UP");

					float ex = event.getX();
					float ey = event.getY();

					// 轻点头部时展开到第二页
					if (Math.abs(startX - ex) < 5 && Math.abs(startY - ey) < 5) {
						verticalPager2.setCurrentItem(1);
						verticalPager2.setScrollble(true);
					}
				}

				// Returning false leaves the event to the layout's own handling, so swiping and
				// clicking still work after this check.
				return false;
			}
		});
		
		

	}

	/**
	 * Non-empty content is formatted into t1 and its invite button t2 is hidden; empty content
	 * hides t1 and shows t2, so the viewer can ask the other user to fill that field.
	 */
	public void setContentTx(String content, TextView t1, TextView t2) {

		if (!StringUtil.isEmpty(content)) {
			t1.setText(StringUtil.formatUserInfoList(content));
			t1.setVisibility(View.VISIBLE);
			t2.setVisibility(View.GONE);

		} else {
			t1.setVisibility(View.GONE);
			t2.setVisibility(View.VISIBLE);
		}
	}

	public void sendInvate(String content) {
		// The field name is put into a fixed question, e.g. "音乐" gives "你喜欢的音乐是什么，请更新一下喔。", sent
		// to whichever user sendUtil.initUser last set.
		ChatMessage message = sendUtil.createInviteEntity("你喜欢的" + content + "是什么，请更新一下喔。", 0, -1);
		sendUtil.send(message);
		ToastUtil.showMessage(OtherInfoActivityEx.this, "已发送邀请");
	}

	public void showSettingDialog(String[] selectItems) {

		AdapterView.OnItemClickListener thListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The menu closes before the chosen action opens its own dialog.
				dialog.dismiss();

				switch (position) {
				case 0:
					// This local dialog hides the SettingDialog field of the same name inside case
					// 0.
					NotiDialog dialog = new NotiDialog(OtherInfoActivityEx.this, "是否拉黑", "拉黑将收不到对方的消息");
					dialog.show();
					dialog.setOkButtonText("拉黑");
					dialog.setPositiveListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ToastUtil.showMessage(OtherInfoActivityEx.this, "已将对方拉黑");
						}
					}).setNegativeListener(null);

					break;
				case 1:

					// jubaoDialog exists here because initData calls showJubaoDialog right after
					// showSettingDialog, before any click can happen.
					jubaoDialog.show();

					break;

				default:
					break;
				}
			}
		};

		if (dialog == null) {
			dialog = new SettingDialog(this, "", selectItems, thListener);
		}

	}

	/****
	 * 举报
	 */
	private SettingDialog jubaoDialog;

	/**
	 * Every report reason gets the same handling: the dialog closes and a thanks toast is shown.
	 */
	public void showJubaoDialog(String[] selectItems) {

		AdapterView.OnItemClickListener thListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				jubaoDialog.dismiss();
				ToastUtil.showMessage(OtherInfoActivityEx.this, "感谢您的举报");
			}
		};

		if (jubaoDialog == null) {
			jubaoDialog = new SettingDialog(this, "举报", selectItems, thListener);
		}

	}

	@Override
	public void resolveResultData(IResult result) {
		// The base class handles the reply first; this override then sorts it by its concrete
		// type, and an unmatched type is ignored.
		super.resolveResultData(result);
		if (result == null) {
			return;
		} else if (result instanceof RsUserinfo) {
			RsUserinfo userinfo = (RsUserinfo) result;
			// The user-info reply has no rcode check; a reply without data is ignored, otherwise
			// it is converted, stored through AddFindUser and drawn.
			if (userinfo == null || userinfo.data == null || userinfo.data == null) {

			} else {
				FindUser findUser = findUserBiz.setData(mPreHelper.getUid(), userinfo.data);
					if(findUser != null && findUser.nickName != null){
						setTopTitle(findUser.nickName);
					}
				findUserBiz.AddFindUser(findUser);

				refreshData(findUser);
			}
		} else if (result instanceof RsCollectTopic) {
			RsCollectTopic response = (RsCollectTopic) result;
			if (response == null || response.rcode != 0) {
				// error
			} else {

				// The request's user id comes back as the tag and keys each collect saved locally.
				String userid = (String) response.getTag();

				// The old list is cleared only when the reply carries data, so a reply without
				// data keeps the collects on screen.
				if (response.data != null) {
					if (userCollects != null) {
						userCollects.clear();
					}

					for (RsCollectTopic.Topic t : response.data.list) {

						UserCollect c = collectBiz.setData(mPreHelper.getUid(), userid, t);
						collectBiz.AddCollect(c);

						userCollects.add(c);
					}
					setCollectData();
				}
			}

		} else if (result instanceof RsUserLike) {

			RsUserLike response = (RsUserLike) result;
			if (response == null || response.rcode != 0) {
				// error
			} else {

				// An empty list leaves the current likes untouched rather than clearing the
				// section.
				if (response.data != null && response.data != null && response.data.size() > 0) {
					userlikes.clear();
					for (RsUserLike.LikeUser likeUser : response.data) {

						userlikes.add(userLikeBiz.setData(mPreHelper.getUid(), (String) result.getTag(), likeUser));

					}
					setLikesData();
				}
			}
		} else if (result instanceof AlbumResults) {

			// 相册
			AlbumResults response = (AlbumResults) result;
			if (response == null || response.rcode != 0) {
				// error
			} else {

				String userid = (String) response.getTag();

				if (response.data != null) {

					// refreshAlbum splits albumList on commas, so it relies on this joined string
					// using commas between URLs.
					String urls = StringUtil.getStringByStringArray(response.data);

					albumList = urls;

					// Saving the joined string under the user id lets the next initUser read it
					// from findUser.albumList.
					findUserBiz.UpdataAlbum(userid, urls);

					refreshAlbum();

				}

			}

		} else if (result instanceof RsOtherSchool) {

			RsOtherSchool content = (RsOtherSchool) result;

			// Only the first entry is used; an empty list keeps the previous school on screen.
			if (content.rcode == 0 && content.data != null) {
				
				if(content.data.size() > 0){
					
				RsOtherSchool.OtherData scl = content.data.get(0);
				
				school = scl.content;
				schoolId = scl.topic_id;
								
				// The first image parsed from the entry's extend field becomes the school
				// thumbnail; with none, schoolImg keeps its earlier value.
				List<String> imgs = TipBiz.getImgs(scl.extend);
				
				if(imgs != null && imgs.size() > 0){
					schoolImg = imgs.get(0);
				}

				refreshSchool();
				
				}
			}

		} else if (result instanceof RsAddFriend) {

			RsAddFriend response = (RsAddFriend) result;

			if (response == null || response.rcode != 0) {
				// error
			} else {
				// The tag is the FriendUser handed to doAddFriend by addFriend.
				final FriendUser user1 = (FriendUser) response.getTag();

				App.getInstance();
				// The status update and save run on the shared pool rather than on the UI thread.
				App.poolProxy.execute(new Runnable() {

					@Override
					public void run() {
						user1.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;
						friendBiz.AddFriendUser(user1);
					}
				});

			}
		}

	}

	/**
	 * 初始化用户信息
	 * 
	 * @param uid
	 */
	public void initUser(String uid) {

		// Reads only local data, the stored user, collects, likes cache and school cache; no
		// request is sent here.
		findUser = findUserBiz.FindFindUser(uid);
		userCollects = collectBiz.FindAll(uid);
		
		if (userlikes != null) {
			userlikes.clear();
		}
		
		RsUserLike result = getUserLikesCache(this, uid);

		if (result != null && result.rcode == 0) {
			if (result.data != null && result.data != null && result.data.size() > 0) {
				for (RsUserLike.LikeUser likeUser : result.data) {

					LikeUser u = userLikeBiz.setData(mPreHelper.getUid(), (String) result.getTag(), likeUser);
					userlikes.add(u);

				}
			}
		}
		
		// school, schoolId and schoolImg are reset first, so they stay empty when the cache has no
		// school entry.
		school = null;
		schoolId = null;
		schoolImg = null;
		// The cache is looked up by a request object carrying the uid, the same key
		// getOtherSchoolCache builds.
		RsOtherSchool content =getOtherSchoolCache(this, uid);

		if (content != null && content.rcode == 0 && content.data != null) {

			if(content.data.size() > 0){
				
			RsOtherSchool.OtherData scl = content.data.get(0);
			
			school = scl.content;
			
			schoolId = scl.topic_id;
				
			List<String> imgs = TipBiz.getImgs(scl.extend);
			
			if(imgs != null && imgs.size() > 0){
				schoolImg = imgs.get(0);
			}

			}
		} 

		// Without a stored user albumList becomes null, so refreshAlbum will hide the album; with
		// one, sendUtil is bound to this uid and nickname for invites.
		if (findUser != null) {
			albumList = findUser.albumList;
			sendUtil.initUser(uid, findUser.nickName);
		} else {
			LogUtil.debug("zwh", "用户为null");
			albumList = null;
		}
		
	}

	public void refreshSchool() {

		// The section is hidden when there is no school text; with text but no image the image
		// view keeps what it showed before.
		if (!StringUtil.isEmpty(school)) {
			mySchoolLy.setVisibility(View.VISIBLE);
			mySchoolTitle.setText(school);

			if (!StringUtil.isEmpty(schoolImg)) {

				// Appends "_80.thumb" to the stored URL, so "abc" is requested as "abc_80.thumb".
				ImageLoader.getInstance().displayImage(schoolImg + "_80.thumb", mySchoolImg,
						ImageOptionUtils.getSchoolImageOption());

			}

		} else {
			mySchoolLy.setVisibility(View.GONE);
		}
	}

	private void refreshData(FindUser uservo) {

		// A null user leaves every view and field as it was.
		if (uservo != null) {
			
			// These fields feed other paths: username the chat and school intents, marjor and
			// headUrl the school intent, headUrl also addFriend and refreshAlbum.
			username = uservo.nickName;
			albumList = uservo.albumList;
			marjor = uservo.major;
			headUrl = uservo.headImg;

			sendUtil.initUser(uid, uservo.nickName);

			setContentTx(uservo.u_signlang, qianmingtv, qianmingBtn);
			setContentTx(uservo.likeMusic, musicTv, musicBtn);
			setContentTx(uservo.likeMovie, moiveTv, moiveBtn);
			setContentTx(uservo.likeBook, bookTv, bookBtn);
			setContentTx(uservo.likeactive, sportTv, sportBtn);
			fId.setText(uid);
			name.setText(username);
			schooltv.setText(uservo.school);
			marjobtv.setText(uservo.major);
			nickNametv.setText(uservo.nickName);
			setTopTitle(username);

			String headUrl = uservo.headImg + "_220.thumb";
			// The tag comparison skips reloading when refreshData runs twice with the same head
			// image, once from cache and once from the server.
			if (!StringUtil.isEmpty(headUrl) && !headUrl.equals(cImg.getTag())) {
				cImg.setTag(headUrl);
				ImageLoader.getInstance().displayImage(headUrl, cImg, ImageOptionUtils.getFindImageOption());
			}

		}

	}

	public void refreshAlbum() {

		if (!StringUtil.isEmpty(albumList)) {

			// The album section's image is loaded from the head image URL with the "_220.thumb"
			// suffix.
			ImageLoader.getInstance().displayImage(headUrl + "_220.thumb", img, ImageOptionUtils.getAlbumImageOption());

			albumLy.setVisibility(View.VISIBLE);

			// Only the first eight entries are copied, matching the length of albums2. Slots past
			// the new list are emptied: "a,b,c" fills slots 0 to 2, and slots 3 to 7 hold "".
			Arrays.fill(albums2, "");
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

			// Passes the rewritten array so the grid redraws its eight slots.
			alAdapter.setData(albums2);

		} else {
			albumLy.setVisibility(View.GONE);
		}

	}

	public void setCollectData() {

		// When the list is empty the section is hidden and the adapter keeps its old data.
		if (userCollects != null && userCollects.size() > 0) {
			zooeLy.setVisibility(View.VISIBLE);
			collectAdapter.setData(userCollects);
			// A new listener is set on each call; it reads userCollects at click time, so it
			// follows the list current then.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

					UserCollect u = userCollects.get(i);
					// Opens the topic's post list with its id, name and images as "flag_tag",
					// "flag_tag2" and "flag_tag3".
					Intent tip = new Intent(OtherInfoActivityEx.this, PostListActivityEx.class);
					tip.putExtra("flag_tag", u.collectId);
					tip.putExtra("flag_tag2", u.collectName);
					tip.putExtra("flag_tag3", u.collectImgs);
					startActivity(tip);
				}
			});

			// Sets the list height from its rows, then the count label shows the number of
			// collects.
			listView.setListViewHeightBasedOnChildren(listView);
			collectCount.setText("" + userCollects.size());
		} else {

			zooeLy.setVisibility(View.GONE);

		}
	}

	public void setLikesData() {

		// An empty list changes nothing, so the section keeps its current visibility.
		if (userlikes != null && userlikes.size() > 0) {
			likely.setVisibility(View.VISIBLE);
			// Counted before trimming, so the label shows the full total: with 7 likes it reads
			// "7" while only entries 0 to 3 stay in the list.
			int total = userlikes.size();
			// 最多显示4个
			while (userlikes.size() > 4) {
				userlikes.remove(userlikes.size()-1);
			}
			likeUserAdapter.setData(userlikes);
			likeUserCount.setText("" + total);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first.
		super.onClick(v);
		switch (v.getId()) {
		// Chat opens with the current name and uid and type "1".
		case R.id.send_btn:// 聊天
			Intent i = new Intent(this, ChatActivity.class);
			i.putExtra("flag_name", username);
			i.putExtra("flag_uid", uid);
			i.putExtra("flag_type", "1");
			startActivity(i);
			break;
		case R.id.add_btn:

			addFriend();

			break;
		case R.id.touserinfo:
			Intent userIntent = new Intent(this, UserInfoActivity.class);

			startActivity(userIntent);
			break;
		case R.id.myschoolLy:// 查看约小记
			
			// Without a school id the click does nothing; the title is "Ta的动态" when username is
			// null, else the name followed by "的动态".
			if(!StringUtil.isEmpty(schoolId)){
			Intent scl = new Intent(this, OtherSchoolActivity.class);
			scl.putExtra("flag_tag", schoolId);
			scl.putExtra("flag_tag2", username==null ? "Ta的动态":username+"的动态");
			scl.putExtra("flag_name", username);
			scl.putExtra("flag_tag3", marjor);
			scl.putExtra("flag_tag4", headUrl);
			scl.putExtra("flag_uid", uid);
			startActivity(scl);
		
			}
			break;
		case R.id.likely:// 查看所有赞
			Intent c = new Intent(this, LikeListActivity.class);
			startActivity(c);
			break;
		case R.id.jubaoLy:// 举报
			// Opens the block-or-report menu built in showSettingDialog.
			dialog.show();
			break;
		// Each invite button sends the name of its own field through sendInvate.
		case R.id.qianmingbtn:// 签名邀请
			String content = "签名";
			sendInvate(content);
			break;
		case R.id.musicbtn:// 音乐邀请
			String content2 = "音乐";
			sendInvate(content2);
			break;
		case R.id.moivebtn:// 电影
			String content3 = "电影";
			sendInvate(content3);
			break;
		case R.id.bookbtn:// 书籍
			String content4 = "书籍";
			sendInvate(content4);
			break;

		case R.id.sportbtn:// 运动
			String content5 = "运动";
			sendInvate(content5);
			break;

		default:
			break;
		}
	}

	private void addFriend() {

		// The button is disabled first so a second tap cannot send another request while this one
		// runs.
		add_tag.setImageResource(R.drawable.add_friends_new_on);

		add_btn.setEnabled(false);

		// A separate sender bound to this uid and username sends the friend message, leaving
		// sendUtil's binding unchanged.
		SendUtil sender = new SendUtil(this);
		sender.initUser(uid, username);
		ChatMessage message = sender.createEntity("加我为好友吧，让我们彼此了解...", 7, -1);
		sender.send(message);

		// The record is saved with invite status at once, so the page listener finds it and keeps
		// the add button disabled; the server reply later saves it again in resolveResultData.
		FriendUser user = new FriendUser();
		user.setUid(mPreHelper.getUid());
		user.toJid = uid;
		user.headUrl = headUrl;
		user.toName = username;
		user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;

		friendBiz.AddFriendUser(user);
		ApiUtil.doAddFriend(this, user, mPreHelper);

	}

	/**
	 * Same drawing as setCollectData but with no click listener; when empty it puts a new empty
	 * list in userCollects, shows "0", rebinds the likes adapter and hides the section.
	 */
	public void refreshZone() {

		if (userCollects != null && userCollects.size() > 0) {
			zooeLy.setVisibility(View.VISIBLE);
			collectAdapter.setData(userCollects);						
			listView.setListViewHeightBasedOnChildren(listView);
			collectCount.setText("" + userCollects.size());
		} else {
			
			if(userCollects != null){
				userCollects.clear();
				userCollects = new ArrayList<>();
			}

			collectCount.setText("0");
			likeUserAdapter.setData(userlikes);
			zooeLy.setVisibility(View.GONE);
			
		}
	}

	/****
	 * 获取赞
	 */
	public RsUserLike getUserLikesCache(AsyncTaskCallBack c, String userid) {
		RsUserLike response;
		RqUserLike rqUserLike = new RqUserLike();

		// uid and touid both take the profile's id; the filled request is the key for the
		// DataDaoHelper cache.
		rqUserLike.uid = userid;
		rqUserLike.touid = userid;

		// Callers treat a null result as no cached likes.
		response = (RsUserLike) DataDaoHelper.getInstance().getCacheObject(rqUserLike);
		return response;

	}

	/***
	 * 约小记
	 */
	public RsOtherSchool getOtherSchoolCache(AsyncTaskCallBack c,String userid) {
		RsOtherSchool response;

		RqOtherSchool param = new RqOtherSchool();
		// Only uid is set, matching the key used when the school reply was cached.
		param.uid = userid;

		response = (RsOtherSchool) DataDaoHelper.getInstance().getCacheObject(param);
		return response;

	}

	/**
	 * 按类型播放底部进出动画，结束后隐藏（type为0）或显示控件
	 * 
	 * @param type
	 * @param v
	 */
	public void startAnimaofType(final int type, final View v) {

		// The animation is built on a worker thread but started through runOnUiThread, because
		// views may only be animated from the UI thread. A view coming in is made visible before
		// its animation starts, as a GONE view is not drawn while it animates.
		// In onAnimationEnd, type 0 ends GONE and any other type ends VISIBLE.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int animaId;
				// Type 0 loads bottom_out and any other value bottom_in.
				if (type == 0) {
					animaId = R.anim.bottom_out;
				} else {
					animaId = R.anim.bottom_in;
				}

				Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), animaId);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (type == 0) {
							v.setVisibility(View.GONE);
						} else {
							v.setVisibility(View.VISIBLE);
						}
					}
				});

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (type != 0) {
							v.setVisibility(View.VISIBLE);
						}
						// Runs on the UI thread, after the view has been made visible for an
						// incoming animation.
						v.startAnimation(animation);
					}
				});

			}
		}).start();

	}
}
