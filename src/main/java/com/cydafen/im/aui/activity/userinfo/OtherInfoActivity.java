/*
 * Shows another user's profile on a two-page vertical pager: page 0 is a header with avatar, name,
 * school and a swipeable panel, and page 1 holds tag texts, an album grid, a like strip, collected
 * topics and a school post. initView must run first because initData binds adapters and listeners
 * to the views it finds. initData renders whatever the local store and request caches already
 * hold, then fires five ApiUtil requests whose result types are handled in resolveResultData,
 * which rebuilds the same fields and calls the same refresh methods. The fields albumList, school,
 * schoolId, schoolImg, userlikes and userCollects are the state shared between loading and
 * rendering. Selecting page 1 shows the bottom toolbar and sets the add-friend button from the
 * stored friend record.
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
import java.util.List;

/**
 * 其他用户详细资料信息
 *
 */
public class OtherInfoActivity extends BaseTitleActivity{
	private AlbumAdapter alAdapter;
	private LikeUserAdapter likeUserAdapter;
	private SendUtil  sendUtil;
	private TextView  schooltv,marjobtv,nickNametv,fId,collectCount,likeUserCount;
	private LinearLayout mySchoolLy,toolLy,albumLy,likely;
	private ImageView cImg,img,mySchoolImg,bgImg,add_tag;
	private MyListViewTo listView;
	private TextView  name,qianmingtv,musicTv,moiveTv,bookTv,sportTv;
	private TextView  qianmingBtn,musicBtn,moiveBtn,bookBtn,sportBtn;
		private InnerScrollView innerS;
	private View v1,v2;
	private VerticalAdapter vAdapter2;
	private List<View> verticalViews2;
	private VerticalViewPager verticalPager2;
	private GridView gridView;
	private HorizontalListView likeGv;
	private CollectAdapter collectAdapter;
	private LinearLayout sendBtn,add_btn;
	private TextView mySchoolTitle;
	/**
	 * Taken from the first entry of the other-school result, either from the cache in initUser or
	 * from the network in resolveResultData; refreshSchool hides the school row while school is
	 * empty.
	 */
	private String school,schoolId,schoolImg;
	private LinearLayout jubaoBtn;
	private FindUserBiz  findUserBiz;
	private CollectBiz findCollectBiz;
	private UserLikeBiz  userLikeBiz;
	private FindUser findUser;
	/**
	 * Comma-separated image URLs that refreshAlbum splits into the eight album slots; null or
	 * empty hides the album section.
	 */
	private String albumList;
	private String marjor="";
	private String headUrl="";
	/**
	 * uid comes from the flag_uid extra; when it is null, initData only wires up the adapters and
	 * loads nothing.
	 */
	private String uid,username="";//用户的ID
	private  SettingDialog dialog; 
	private  SettingDialog jubaoDialog; 
	private LinearLayout  zooeLy;
	private SwipeLayout headSwipeLy;
	private FriendBiz friendBiz;
	/**
	 * These flags follow what the two reveal listeners last reported and are written nowhere else
	 * in this class.
	 */
	private boolean likeOpen = false;
	private boolean dislikeOpen = false;
	/**
	 * Touch position at ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
	 * swipe on the header.
	 */
	float startX;
	float startY;
	
	/**
	 * The index of each entry is the position handled by the switch in showSettingDialog: 0 asks
	 * for confirmation, 1 opens the report dialog.
	 */
	private String[] selects = {"拉黑","拉黑并举报"};
	private String[] jubaoSelects = {"骚扰信息","色情相关","资料不当","盗用他人资料","垃圾广告"};
	
	/**
	 * This reference can be replaced (FindAll, refreshZone), so the collect adapter is always
	 * re-fed through setData and never relies on the list it was built with.
	 */
	private List<UserCollect>  userCollects = new ArrayList<UserCollect>();
	/**
	 * A single list instance is cleared and refilled in place, and likeUserAdapter holds it;
	 * setLikesData trims it to four entries.
	 */
	private List<LikeUser>  userlikes = new ArrayList<LikeUser>();
	/**
	 * The album grid always has exactly eight slots. refreshAlbum overwrites them from index 0 and
	 * empties the later slots.
	 */
	private String[] albums2 = new String[]{"","","","","","","",""};

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTop(this, R.layout.activity_other_user_info);
		initView();
		initData();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		intent.getStringExtra("flag_uid");
		setIntent(intent);
		uid = intent.getStringExtra("flag_uid");
		username = intent.getStringExtra("flag_name");
		initView();
		initData();
	}

	public void initData() {
		//动态初始化dialog对话框
		showSettingDialog(selects);
		showJubaoDialog(jubaoSelects);
		friendBiz = new FriendBiz(getApplicationContext());
		findUserBiz = new FindUserBiz(getApplicationContext());
		findCollectBiz = new CollectBiz(getApplicationContext());
		userLikeBiz = new UserLikeBiz(getApplicationContext());
		sendUtil = new SendUtil(getApplicationContext());
		uid = getIntent().getStringExtra("flag_uid");
		username = getIntent().getStringExtra("flag_name");
		// With no name extra the title is blank until refreshData or a user-info response sets the
		// nickname.
		if(username!=null){
			setTopTitle(username);
		}else{
			setTopTitle("");
		}
		alAdapter = new AlbumAdapter(getApplicationContext(), albums2, ImageLoader.getInstance(),null);
		gridView.setAdapter(alAdapter);
		
		// Any cell opens the pager with the whole eight-slot array, including empty slots,
		// whichever cell was tapped.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String s = albums2[position];
				Intent intent = new Intent(OtherInfoActivity.this,ImagePagerExActivity.class);
				intent.putExtra("imageurl",albums2); 
				startActivity(intent);
			}
		});
		
		likeUserAdapter = new LikeUserAdapter(getApplicationContext(), ImageLoader.getInstance(),null, userlikes);
		likeGv.setAdapter(likeUserAdapter);
		// Routes by userType: "2" opens the post list with the nickname, and every other value,
		// "1" included, opens OtherInfoActivityEx with the id and head URL.
		likeGv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if ("1".equals(userlikes.get(position).userType)) {
					Intent i = new Intent(OtherInfoActivity.this,OtherInfoActivityEx.class);
					i.putExtra("flag_uid",userlikes.get(position).userID);
					i.putExtra("flag_tag",userlikes.get(position).headUrl);
					i.putExtra("flag_type",userlikes.get(position).userType);
					startActivity(i);
				}else if("2".equals(userlikes.get(position).userType)){
					Intent intent = new Intent(OtherInfoActivity.this,FdPostListActivity.class);
					intent.putExtra("flag_tag",userlikes.get(position).userID);
					intent.putExtra("flag_tag2", userlikes.get(position).u_nickname);
					intent.putExtra("flag_type",userlikes.get(position).userType);
					startActivity(intent);
				}else{
					Intent i = new Intent(OtherInfoActivity.this,OtherInfoActivityEx.class);
					i.putExtra("flag_uid",userlikes.get(position).userID);
					i.putExtra("flag_tag",userlikes.get(position).headUrl);
					i.putExtra("flag_type",userlikes.get(position).userType);
					startActivity(i);
				}
			}
		
		});
		
		collectAdapter = new CollectAdapter(getApplicationContext(), userCollects);
		listView.setAdapter(collectAdapter);
		if(uid != null){
			initUser(uid);
			refreshData(findUser);
			// initUser has just filled userlikes from the same cache, so the list is cleared
			// before it is refilled; a cached result with 3 likes ends with 3 entries, not 6.
			userlikes.clear();
			RsUserLike result =getUserLikesCache(this, uid);
			if(result!=null&& result.rcode == 0&&result.data!=null){
				if (result.data != null && result.data.size() > 0) {
					for (RsUserLike.LikeUser likeUser : result.data) {
						LikeUser u =userLikeBiz.setData(mPreHelper.getUid(), (String)result.getTag(), likeUser);
						userlikes.add(u);
					}
				}
			}
			userCollects = findCollectBiz.FindAll(uid);
			//收藏和点赞显示
			setCollectData();
			setLikesData();
			//相册刷新
			refreshAlbum();
			refreshZone();
			//学校动态刷新
			refreshSchool();
			// Each of these passes this activity as callback; the matching result types arrive in
			// resolveResultData.
			ApiUtil.getUserInfo(this,uid);
			ApiUtil.getCollectTopic(this, mPreHelper, uid);
			ApiUtil.getAlbum(uid, this);
			ApiUtil.getUserLikes(this,uid);
			ApiUtil.getOtherSchool(this, uid);
		}
		
	}

	public void initView(){
		showLeftButton(true);

		bgImg = (ImageView) findViewById(R.id.bgimg);
		add_tag = (ImageView) findViewById(R.id.add_tag);
		ImageLoader.getInstance().displayImage(
				"drawable://" + R.drawable.other_info_bg, bgImg,
				 ImageOptionUtils.getFindBgImageOption());
		LayoutInflater inflater = getLayoutInflater();
		v1 = inflater.inflate(R.layout.other_info_up, null);
		v2 = inflater.inflate(R.layout.find_item_layout, null);
		verticalViews2 = new ArrayList<View>();
		v2.setPadding(0, getResources().getDimensionPixelSize(R.dimen.find_info_padding_height), 0, 0);
		// The order added sets the page index: v1 is page 0, which onPageSelected treats as the
		// collapsed header, and v2 is page 1.
		verticalViews2.add(v1);
		verticalViews2.add(v2);
		//相册
		img = (ImageView) v2.findViewById(R.id.head_oneimg);
		verticalPager2 = (VerticalViewPager)findViewById(R.id.pager1);
		
		vAdapter2 = new VerticalAdapter(verticalViews2);
		verticalPager2.setAdapter(vAdapter2);
		
		innerS  = (InnerScrollView) v2.findViewById(R.id.innerS);
		// The inner scroll view inside the details page is handed the pager, which lets it deal
		// with the vertical pager that contains it.
		innerS.setVerticalViewPager(verticalPager2);
		
		headSwipeLy = (SwipeLayout) v1.findViewById(R.id.headSwipeLy);
		headSwipeLy.setShowMode(SwipeLayout.ShowMode.PullOut);
		headSwipeLy.setOnClickListener(this);

		//底部工具栏
		toolLy = (LinearLayout) findViewById(R.id.toolLy);
		//默认刚开始不显示底部工具栏
		toolLy.setVisibility(View.GONE);
		
		sendBtn = (LinearLayout) findViewById(R.id.send_btn);
		add_btn = (LinearLayout) findViewById(R.id.add_btn);
		jubaoBtn = (LinearLayout) v2.findViewById(R.id.jubaoLy);
		zooeLy  = (LinearLayout) v2.findViewById(R.id.zooeLy);
		collectCount = (TextView) v2.findViewById(R.id.collect_count);
		likeUserCount = (TextView) v2.findViewById(R.id.like_count);
		zooeLy.setOnClickListener(this);
		//标签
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
		
		
		//九宫格
		gridView = (GridView)v2.findViewById(R.id.albumGv);
		
		albumLy = (LinearLayout) v2.findViewById(R.id.albumLy);
		// Kept hidden until refreshAlbum finds a non-empty album list.
		albumLy.setVisibility(View.GONE);
		
		//点赞相关
		likely = (LinearLayout) v2.findViewById(R.id.likely);
		likeGv = (HorizontalListView)v2.findViewById(R.id.like_gv);
		
		//收藏相关
		listView=(MyListViewTo)v2.findViewById(R.id.collect_listview);
		
		//学校信息
		mySchoolLy = (LinearLayout)v2 .findViewById(R.id.myschoolLy);
		mySchoolLy.setOnClickListener(this);
		mySchoolTitle = (TextView)v2.findViewById(R.id.my_school_content);
		mySchoolImg = (ImageView)v2.findViewById(R.id.my_school_img);
		
		
		//赋值到对应View
		name = (TextView) v1.findViewById(R.id.name);
		
		schooltv = (TextView) v1.findViewById(R.id.school);
		cImg = (ImageView) v1.findViewById(R.id.headImg);
		cImg.setOnClickListener(this);
		ImageLoader.getInstance().displayImage("",cImg,ImageOptionUtils.getFindImageOption());
		
		marjobtv = (TextView) v1.findViewById(R.id.marjob);
		nickNametv = (TextView) v2.findViewById(R.id.nickName);
		fId = (TextView) v2.findViewById(R.id.fid);
		
		sendBtn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		jubaoBtn.setOnClickListener(this);
		
		verticalPager2.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Returning to the header slides the toolbar out, but only when it is showing, so
				// the animation is not replayed.
				if (position == 0) {
					LogUtil.debug("zwh","onClose");
					if (toolLy.isShown()) {
						startAnimaofType(0,toolLy);
					}
				} else {
					verticalPager2.setScrollble(true);
					LogUtil.debug("zwh","onOpen");
					//判断是不是好友，如果是则把加好友置为灰色，如果不是变为蓝色。
					FriendUser user = friendBiz.FindRcentChat(uid);
					if(user!=null){
						LogUtil.debug("zwh", "查到好友");
						if(user.friendStatic == FriendUser.ADD_FRIEND_STATIC_INVATE||user.friendStatic==FriendUser.ADD_FRIEND_STATIC_FRIEND){
							add_tag.setImageResource(R.drawable.add_friends_new_on);
							add_btn.setEnabled(false);
						}else{
							add_tag.setImageResource(R.drawable.add_friends_new);
							add_btn.setEnabled(true);
						}
						
					}else{
						add_tag.setImageResource(R.drawable.add_friends_new);
						add_btn.setEnabled(true);
						LogUtil.debug("zwh", "查不到好友");
					}
					// The toolbar slides in only if it is not already shown.
					if (!toolLy.isShown()) {
						startAnimaofType(1,toolLy);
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
				// Opening from any edge but Top sends a friend request and jumps to the details
				// page; the drag edge is compared by its enum name.
				if(!"Top".equals(layout.getDragEdge().name())){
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
		
		headSwipeLy.addRevealListener(R.id.likeLy,
				new SwipeLayout.OnRevealListener() {
					@Override
					public void onReveal(View child, SwipeLayout.DragEdge edge,
							float fraction, int distance) {
						LogUtil.debug("zwh", "like   "+fraction+"   "+distance);
						// Only a fraction of exactly 1 counts as fully revealed; a fraction of 0.5
						// on the like panel sets likeOpen false and dislikeOpen true.
						if(fraction==1){
							likeOpen = true;
							dislikeOpen = false;
						}else{
							likeOpen = false;
							dislikeOpen = true;
						}
					}
				});
		headSwipeLy.addRevealListener(R.id.dislikeLy, new SwipeLayout.OnRevealListener(){
			@Override
			public void onReveal(View child, SwipeLayout.DragEdge edge, float fraction,
					int distance) {
				LogUtil.debug("zwh", "dislike   "+fraction+"   "+distance);
				if(fraction ==1){
					dislikeOpen = true;
					likeOpen = false;
				}else{
					dislikeOpen = false;
					likeOpen = true;
				}
			}
		}); 
		
		headSwipeLy.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					LogUtil.debug("zwh", "ACTION_DOWN");
					startX = event.getX();
					startY = event.getY();
				}else if(event.getAction()==MotionEvent.ACTION_MOVE){
				}else if (event.getAction()==MotionEvent.ACTION_UP) {
					LogUtil.debug("zwh", "ACTION_UP");
					float moveX = event.getX();
					float moveY = event.getY();
					//视为点击时展开下方详情页
					if((Math.abs(startX-moveX)<5)&&(Math.abs(startY-moveY)<5)){
						verticalPager2.setCurrentItem(1);
						verticalPager2.setScrollble(true);
					}
				}
				// Returning false leaves the event unconsumed, so the swipe layout still sees
				// every touch and can drag.
				return false;
			}
		});
	}

	/**
	 * Shows the formatted content in t1 and hides the invite button t2; with empty content the
	 * button is shown instead, so the viewer can ask the user to fill in that field.
	 */
	public void setContentTx(String content,TextView t1,TextView t2){
		if(!StringUtil.isEmpty(content)){
			t1.setText(StringUtil.formatUserInfoList(content));
			t1.setVisibility(View.VISIBLE);
			t2.setVisibility(View.GONE);
		}else{
			t1.setVisibility(View.GONE);
			t2.setVisibility(View.VISIBLE);
		}
	}
	public void sendInvate(String content){
		// The message goes to the recipient last set by sendUtil.initUser, which initUser and
		// refreshData set only when a user record exists.
		ChatMessage message = sendUtil.createInviteEntity("你喜欢的"+content+"是什么，请更新一下喔。"
		, 0, -1);
		sendUtil.send(message);
		ToastUtil.showMessage(this,"已发送邀请");
	}
	
	public void showSettingDialog(String[] selectItems){
		// The listener dismisses the dialog held in the field; inside case 0 the local NotiDialog
		// has the same name and hides that field.
		AdapterView.OnItemClickListener thListener =  new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				dialog.dismiss();
				switch (position) {
				case 0:
					NotiDialog dialog = new NotiDialog(OtherInfoActivity.this, "是否拉黑","拉黑将收不到对方的消息");
					dialog.show();
					dialog.setOkButtonText("拉黑");
					dialog.setPositiveListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ToastUtil.showMessage(OtherInfoActivity.this,"已将对方拉黑");
						}
					}).setNegativeListener(null);
					break;
					
				case 1:
					// The report dialog must already exist here, which holds because initData
					// calls showJubaoDialog right after this method.
					jubaoDialog.show();
					break;
					
				default:
					break;
				}
			}
		};
		
		// The dialog is built only once, so a repeat call from onNewIntent keeps the first dialog
		// and its listener.
		if (dialog == null) {
			dialog = new SettingDialog(this,"", selectItems, thListener);
		}
	}
	public void showJubaoDialog(String[] selectItems){
		AdapterView.OnItemClickListener thListener =  new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Every report reason leads to the same dismiss and thank-you toast.
				jubaoDialog.dismiss();
				ToastUtil.showMessage(OtherInfoActivity.this,"感谢您的举报");
			}
		};
		
		if (jubaoDialog == null) {
			jubaoDialog = new SettingDialog(this,"举报", selectItems, thListener);
		}
	}
	
	
	
	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		// Dispatches on the concrete result type; each branch stores the data and calls the
		// matching refresh method.
		if (result != null) {
			if (result instanceof RsUserinfo) {
				RsUserinfo userinfo = (RsUserinfo)result;
				if(userinfo!=null&&userinfo.data!=null&&userinfo.data!=null){
				// This local findUser hides the field of the same name, so the field keeps its
				// value from initUser while the response is saved and rendered.
				FindUser findUser = findUserBiz.setData(mPreHelper.getUid(), userinfo.data);
					if(findUser!=null&&findUser.nickName!=null){
						setTopTitle(findUser.nickName);
					}
				//保存该用户的信息
				findUserBiz.AddFindUser(findUser);
				refreshData(findUser);
				}
			}else if (result instanceof RsCollectTopic) {
				RsCollectTopic response = (RsCollectTopic)result;
				if(response != null && response.rcode == 0){
					// The tag carries the id of the user the request was made for; each topic is
					// stored under that id and also added to the list.
					String userid = (String) response.getTag();
					if (response.data != null) {
						if (userCollects != null) {
							userCollects.clear();
						}
						for (RsCollectTopic.Topic t : response.data.list) {
							UserCollect c = findCollectBiz.setData(mPreHelper.getUid(), userid, t);
							findCollectBiz.AddCollect(c);
							userCollects.add(c);
						}
						setCollectData();
					}
				}
			}else if (result instanceof RsUserLike) {
			 RsUserLike response = (RsUserLike)result;
			
			if(response!=null&&response.rcode == 0){
				// The like list is replaced only when the response has entries, so an empty
				// response keeps the cached likes on screen.
				if (response.data != null && response.data.size() > 0) {
					userlikes.clear();
					for (RsUserLike.LikeUser likeUser : response.data) {
						userlikes.add(userLikeBiz.setData(mPreHelper.getUid(), (String)result.getTag(), likeUser));
					}
					setLikesData();
				}
			 }
			}
			//相册信息-查询-结果返回
			else if (result instanceof AlbumResults) {
				AlbumResults response = (AlbumResults)result;
				if(response!=null && response.rcode == 0){
					String userid = (String) response.getTag();
					if (response.data != null) {
						// The string is saved on the user record, and refreshAlbum later splits it
						// on commas.
						String urls =  StringUtil.getStringByStringArray(response.data);
						albumList = urls;
						findUserBiz.UpdataAlbum(userid, urls);
						refreshAlbum();
					}
				}
			}else if(result instanceof RsOtherSchool){
				RsOtherSchool content = (RsOtherSchool)result;
				// Only the first school entry is used; schoolImg is overwritten only when that
				// entry yields at least one image, otherwise it keeps its earlier value.
				if(content.rcode == 0 && content.data != null && content.data.size() > 0){
					RsOtherSchool.OtherData scl =content.data.get(0);
					school = scl.content;
					schoolId = scl.topic_id;
					List<String> imgs = TipBiz.getImgs(scl.extend);
					if(imgs !=null && imgs.size() >0){
						schoolImg = imgs.get(0);
					}
					refreshSchool();
				}
				
			}else if (result instanceof RsAddFriend) {
				RsAddFriend response =(RsAddFriend)result;
				if(response!=null&&response.rcode==0){
					// The tag is the FriendUser handed to ApiUtil.doAddFriend; its invited status
					// is written on App.poolProxy, not on the UI thread.
					final FriendUser user = (FriendUser) response.getTag();
					App.getInstance();
					App.poolProxy.execute(new Runnable() {

						@Override
						public void run() {
							user.friendStatic = FriendUser.ADD_FRIEND_STATIC_INVATE;
							friendBiz.AddFriendUser(user);
						}
					});
			}
		}
		}
	}

	/**
	 * 初始化当前用户信息
	 */
	public void initUser(String uid) {
		// Reads only local data: the stored user record, stored collects and cached like and
		// school responses, none of which needs the network.
		findUser = findUserBiz.FindFindUser(uid);
		userCollects = findCollectBiz.FindAll(uid);
		if(userlikes!=null){
			userlikes.clear();
		}
		RsUserLike result = getUserLikesCache(this, uid);
		if(result!=null&& result.rcode == 0&&result.data!=null){
			if (result.data != null && result.data.size() > 0) {
				for (RsUserLike.LikeUser likeUser : result.data) {
					LikeUser u =userLikeBiz.setData(mPreHelper.getUid(), (String)result.getTag(), likeUser);
					userlikes.add(u);
				}
			}
		}
		// Cleared before the cache lookup, so when onNewIntent switches users a previous user's
		// school is not shown if the new one has no cached school.
		school = null;
		schoolId = null;
		schoolImg = null;
		RsOtherSchool content = getOtherSchoolCache(this, uid);
		if(content != null && content.rcode == 0 && content.data != null && content.data.size() > 0){
			RsOtherSchool.OtherData scl =content.data.get(0);
			school = scl.content;
			schoolId = scl.topic_id;
			List<String> imgs = TipBiz.getImgs(scl.extend);
			if(imgs !=null && imgs.size() >0){
				schoolImg = imgs.get(0);
			}
		}
		
		// With no stored record, albumList becomes null, so refreshAlbum hides the album section
		// until the album response arrives.
		if (findUser != null) {
			albumList = findUser.albumList;
			sendUtil.initUser(uid, findUser.nickName);
		} else {
			LogUtil.debug("zwh", "用户为null");
			albumList = null;
		}
	}

	public void refreshSchool() {
		if(!StringUtil.isEmpty(school)){
			mySchoolLy.setVisibility(View.VISIBLE);
			
			mySchoolTitle.setText(school);
			if(!StringUtil.isEmpty(schoolImg)){
			    try{
	                // The _80.thumb suffix asks for a thumbnail; an OutOfMemoryError while loading
	                // it is caught, so the rest of the row stays on screen.
	                ImageLoader.getInstance().displayImage(schoolImg+"_80.thumb",mySchoolImg,ImageOptionUtils.getSchoolImageOption());
			    }catch(OutOfMemoryError e){
			        
			    }
			}
		}else{
			mySchoolLy.setVisibility(View.GONE);
		}
	}
	

	/**
	 * 数据刷新
	 */
	private void refreshData(FindUser findUser) {
		if (findUser != null) {
			// Copies the record into fields that onClick and addFriend read later: username,
			// headUrl and marjor go into the chat, school and friend intents.
			username = findUser.nickName;
			albumList = findUser.albumList;
			marjor = findUser.major;
			this.headUrl = findUser.headImg;
			sendUtil.initUser(uid, findUser.nickName);
			setContentTx(findUser.u_signlang, qianmingtv, qianmingBtn);
			setContentTx(findUser.likeMusic, musicTv, musicBtn);
			setContentTx(findUser.likeMovie, moiveTv, moiveBtn);
			setContentTx(findUser.likeBook, bookTv, bookBtn);
			setContentTx(findUser.likeactive, sportTv, sportBtn);
			
			fId.setText(uid);
			name.setText(username);
			schooltv.setText( findUser.school);
			marjobtv.setText(findUser.major);
			nickNametv.setText(findUser.nickName);
			setTopTitle(username);
			// The suffix gives a 220 thumbnail URL, for example "abc" becomes "abc_220.thumb"; the
			// view tag holds the last URL, so a repeat refresh with the same avatar skips the
			// reload.
			String headUrl = findUser.headImg+"_220.thumb";
			if(!StringUtil.isEmpty(headUrl)&&!headUrl.equals(cImg.getTag())){
				cImg.setTag(headUrl);
				ImageLoader.getInstance().displayImage(headUrl, cImg,ImageOptionUtils.getFindImageOption());
			}
		}
	}

	public void refreshAlbum() {
		// Each URL fills one slot from index 0, at most eight, and the rest are emptied: "a,b,c"
		// gives a, b, c and five empty strings, while ten URLs keep only the first eight.
		if(!StringUtil.isEmpty(albumList)){
			albumLy.setVisibility(View.VISIBLE);
			// The single image above the grid shows the user's avatar thumbnail, not an album
			// entry.
			ImageLoader.getInstance().displayImage(headUrl+"_220.thumb", img,ImageOptionUtils.getAlbumImageOption());
			String[] albums = albumList.split(",");
			
			if(albums!=null&&albums.length>0){
				int i = 0;
				for (String s:albums) {
					if(i>7){
						break;
					}
					albums2[i] = s;
					i++;
				}
				for (; i < albums2.length; i++) {
					albums2[i] = "";
				}
			}
			alAdapter.setData(albums2);
		}else{
			albumLy.setVisibility(View.GONE);
		}
	}
	
	public void setCollectData() {
		if(userCollects!=null&&userCollects.size()>0){
			//如果有收藏则显示layout
			zooeLy.setVisibility(View.VISIBLE);
			collectAdapter.setData(userCollects);
			// The click handler reads userCollects at tap time, so it follows later list
			// replacements.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int i, long l) {
					UserCollect u = userCollects.get(i);
					Intent tip = new Intent(OtherInfoActivity.this, PostListActivityEx.class);
					tip.putExtra("flag_tag", u.collectId);
					tip.putExtra("flag_tag2", u.collectName);
					tip.putExtra("flag_tag3",u.collectImgs);
					OtherInfoActivity.this.startActivity(tip);
				}
			});
			// The list sits inside a scroll view, so its height is set from its children.
			listView.setListViewHeightBasedOnChildren(listView);
			collectCount.setText(""+userCollects.size());
		}else{
			zooeLy.setVisibility(View.GONE);
		}
	}
	
	public void setLikesData() {
		if(userlikes!=null&&userlikes.size()>0){
			likely.setVisibility(View.VISIBLE);
			// The total is taken before trimming, so 7 likes show 4 avatars with the count 7. When
			// the list is empty the like section keeps its current visibility.
			int total = userlikes.size();
			//最多只显示四个
			while(userlikes.size()>4){
				userlikes.remove(userlikes.size()-1);
			}
			likeUserAdapter.setData(userlikes);
			likeUserCount.setText(""+total);
		}
	}

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_btn:
			Intent i = new Intent(this,ChatActivity.class); 
			i.putExtra("flag_name", username);
			i.putExtra("flag_uid", uid);
			i.putExtra("flag_type", "1");
			startActivity(i);
			break;
			
		case R.id.add_btn:
			addFriend();
			break;
			
		case R.id.touserinfo:
			Intent userIntent = new Intent(OtherInfoActivity.this, UserInfoActivity.class);
			startActivity(userIntent);
			break;
		case R.id.myschoolLy:
			if(!StringUtil.isEmpty(schoolId)){
				Intent scl = new Intent(this,OtherSchoolActivity.class);
				scl.putExtra("flag_tag", schoolId);
				// The activity opens only once a school post id is known; the title falls back to
				// a generic label when username is null.
				scl.putExtra("flag_tag2", username==null?("Ta的动态"):(username+"的动态"));
				scl.putExtra("flag_name", username);
				scl.putExtra("flag_tag3", marjor);
				scl.putExtra("flag_tag4", headUrl);
				scl.putExtra("flag_uid", uid);
				startActivity(scl);
			}
			break;
		case R.id.likely:
			//跳转到点赞列表界面
			Intent c = new Intent(this,LikeListActivity.class); 
			startActivity(c);
			break;
		case R.id.jubaoLy:
			// The jubao row opens the block-or-report chooser built in showSettingDialog.
			dialog.show();
			break;
			
		case R.id.qianmingbtn:
			// Each tag button sends an invite naming its topic through sendInvate.
			String content = "签名";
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
		default:
			break;
		}
	}
	
	private void addFriend(){
		// The button is greyed before anything is sent, so a second tap cannot repeat the request.
		add_tag.setImageResource(R.drawable.add_friends_new_on);
		add_btn.setEnabled(false);
		// A fresh SendUtil bound to this user sends the request message, independent of the shared
		// sendUtil.
		SendUtil sender = new SendUtil(this);
		sender.initUser(uid, username);
		ChatMessage  message = sender.createEntity("加我为好友吧，让我们彼此了解...",7, -1);
		sender.send(message);
		FriendUser user = new FriendUser();
		user.setUid(mPreHelper.getUid());
		user.toJid = uid;
		user.headUrl=headUrl;
		user.toName = username;
		// The record is saved locally as invited before the server call, so onPageSelected greys
		// the button even before the RsAddFriend response.
		user.friendStatic=FriendUser.ADD_FRIEND_STATIC_INVATE;
		friendBiz.AddFriendUser(user);
		ApiUtil.doAddFriend(this,user,mPreHelper);
	}
	
	public void refreshZone() {
		// Like setCollectData but without the click handler; in the empty case it installs a new
		// list, sets the count to "0" and re-feeds the like adapter.
		if(userCollects!=null&&userCollects.size()>0){
			zooeLy.setVisibility(View.VISIBLE);
			collectAdapter.setData(userCollects);
			listView.setListViewHeightBasedOnChildren(listView);
			collectCount.setText(""+userCollects.size());
		}else{
			if(userCollects!=null){
				userCollects.clear();
				userCollects = new ArrayList<UserCollect>();
			}
			collectCount.setText("0");
			likeUserAdapter.setData(userlikes);
			zooeLy.setVisibility(View.GONE);
		}
	}
	
	
	 /**
     * 查询喜欢列表缓存
     */
    public RsUserLike getUserLikesCache(AsyncTaskCallBack c, String userid) {
        // The request object serves as the cache key, so it has to match the one built for the
        // network call; uid and touid both hold the viewed user.
        RqUserLike rqUserLike = new RqUserLike();
        rqUserLike.uid = userid;
        rqUserLike.touid = userid;
        // The caller checks the cached result for null and for rcode 0 before using it.
        return (RsUserLike)DataDaoHelper.getInstance().getCacheObject(rqUserLike);
    }
    
    /**
     * 查询其他学校动态缓存
     */
    public RsOtherSchool getOtherSchoolCache(AsyncTaskCallBack c, String userid) {
    	// Only uid is set on the request object, and that object is the cache key.
    	RqOtherSchool param = new RqOtherSchool();
    	param.uid = userid;
        return (RsOtherSchool)DataDaoHelper.getInstance().getCacheObject(param);
    }
    
    public void startAnimaofType(final int type,final View v){
     // The animation is loaded off the UI thread, but it is started through runOnUiThread, because
     // views may only be touched on the UI thread. A view coming in is made visible first, as a GONE
     // view is not drawn while it animates.
     new Thread(new Runnable() {

           @Override
           public void run() {
           	// Type 0 slides the view out and any other value slides it in.
           	final int animaId;
           	if (type==0) {
           		animaId = R.anim.bottom_out;
           	}else{
           		animaId = R.anim.bottom_in;
           	}

           	final  Animation animation = AnimationUtils.loadAnimation(OtherInfoActivity.this.getApplicationContext(), animaId);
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
		                	 // The final visibility is set when the animation ends: GONE after
		                	 // sliding out, VISIBLE after sliding in.
		                	 if (type==0) {
		                		 v.setVisibility(View.GONE);
		 					 }else{
		 						 v.setVisibility(View.VISIBLE);
		 					 }
					}
				});
                  OtherInfoActivity.this.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                      	 if (type!=0) {
                      		 v.setVisibility(View.VISIBLE);
                      	 }
                      	 v.startAnimation(animation);
                       } 
               }); 
           } 
     }).start(); 
     }
}
