/*
 * Displays one user's profile page inside a pager, with basic info, interest fields, album,
 * collected posts, users who liked them and a school blog entry. The profile data is loaded off
 * the main thread: onActivityCreated runs initData on a pool thread, which builds the biz helpers
 * and calls initUser to fill the fields. The refresh methods then copy those fields into the views
 * on the UI thread. Swiping the head layer broadcasts a like or dislike, swiping the outer layer
 * shows a toolbar and reloads data, and taps open other screens, send broadcasts or send invite
 * messages.
 */
package com.cydafen.im.aui.activity.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.CampLifeActivity;
import com.cydafen.im.aui.activity.campsquare.CampSquareActivity;
import com.cydafen.im.aui.activity.campsquare.PostListActivityEx;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.comm.ImagePagerExActivity;
import com.cydafen.im.aui.activity.find.adapter.AlbumAdapter;
import com.cydafen.im.aui.activity.find.adapter.CollectAdapter;
import com.cydafen.im.aui.activity.find.adapter.LikeUserAdapter;
import com.cydafen.im.aui.activity.find.biz.CollectBiz;
import com.cydafen.im.aui.activity.find.biz.FindUserBiz;
import com.cydafen.im.aui.activity.find.biz.UserLikeBiz;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.activity.find.model.UserCollect;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.aui.activity.userinfo.OtherInfoActivity;
import com.cydafen.im.aui.view.HorizontalListView;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.aui.view.NotiDialog;
import com.cydafen.im.aui.view.SettingDialog;
import com.cydafen.im.aui.view.swipex.SwipeLayout;
import com.cydafen.im.aui.view.swipex.SwipeLayout.DragEdge;
import com.cydafen.im.aui.view.swipex.SwipeLayout.OnRevealListener;
import com.cydafen.im.aui.view.swipex.SwipeLayout.SwipeListener;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.xmpp.utils.SendUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserFragment extends Fragment implements OnClickListener {
	private MyListViewTo listView;
	private LinearLayout mySchoolLy, likely;
	private GridView gridView;
	private SwipeLayout swipeLayout, headSwipeLy;
	private CollectAdapter collectAdapter;
	private LikeUserAdapter likeUserAdapter;
	private HorizontalListView likeGv;
	private TextView mySchoolTitle;
	private ImageView mySchoolImg;
	/**
	 * Layout mode from the "flag_tag" argument: 0 builds the full profile page, and any other
	 * value builds the short page that only links to MyInfoActivity.
	 */
	private int type = 0;
	private ImageView cImg;
	private LinearLayout add_btn;
	private LinearLayout zooeLy, albumLy;
	private String username = "";
	private String title = "";
	private FindUser findUser;
	private FindUserBiz findUserBiz;
	private CollectBiz collectBiz;
	private UserLikeBiz userLikeBiz;
	private TextView name, schooltv, nickNametv, fId;
	private TextView bookTv, sportTv, moiveTv, musicTv, qianmingtv,
			marjobtv, likeUserCount, collectCount;
	private TextView bookBtn, sportBtn, moiveBtn, musicBtn, qianmingBtn;
	private LinearLayout sendBtn;
	private LinearLayout toolLy;
	private SendUtil sendUtil;
	private SettingDialog dialog, jubaoDialog;
	/**
	 * Items of the first settings dialog; their index order matters because the dialog's click
	 * handler switches on position 0 and 1.
	 */
	private String[] selects = {"拉黑", "拉黑并举报"};
	private String[] jubaoSelects = {"骚扰信息", "色情相关", "资料不当", "盗用他人资料", "垃圾广告"};
	private LinearLayout jubaoBtn;
	private String uid, albumList, sex;
	private String[] blogDetails;
	private List<UserCollect> userCollects = new ArrayList<UserCollect>();
	private List<LikeUser> userlikes = new ArrayList<LikeUser>();
	/**
	 * Set by the reveal listeners while the head layer is dragged, then read and cleared in onOpen
	 * so that each open sends at most one like or dislike broadcast.
	 */
	private boolean likeOpen = false, dislikeOpen = false;
	/**
	 * Root view kept across onCreateView calls so the layout is inflated and wired only once;
	 * onDestroyView detaches it from its parent so it can be returned again.
	 */
	private View v = null;
	/**
	 * Starts as eight blank entries so the album grid has data before loading; refreshAlbum
	 * replaces the whole array, and the grid click handler reads this field, so clicks always
	 * index the array that was last handed to the adapter.
	 */
	private String[] albums2 = { "", "", "", "", "", "", "", "" };
	private AlbumAdapter alAdapter;
	/**
	 * Written by the pool task in onActivityCreated only after initData finishes; the outer swipe
	 * reload checks it so it never calls initUser before the biz helpers exist.
	 */
	private boolean hasInitData = false;
	private Context context;

	/**
	 * Creates the dialog only on the first call; later calls ignore selectItems, and showing it is
	 * left to the jubaoLy tap in onClick.
	 */
	public void showSettingDialog(String[] selectItems) {
		OnItemClickListener thListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Dismisses the list first so the confirmation or report dialog is not stacked
				// over it.
				dialog.dismiss();
				switch (arg2) {
				case 0:
					// This local variable shadows the field, so only the NotiDialog is meant
					// inside this case; its positive button only shows a toast.
					NotiDialog dialog = new NotiDialog(getActivity(), "是否拉黑",
							"拉黑将收不到对方的消息");
					dialog.show();
					dialog.setOkButtonText("拉黑");
					dialog.setPositiveListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									ToastUtil.showMessage(getActivity(),
											"已将对方拉黑");
								}
							}).setNegativeListener(null);
					break;
				case 1:
					// jubaoDialog is non-null here because onCreateView builds it right after this
					// dialog, before any tap can happen.
					jubaoDialog.show();
					break;
				default:
					break;
				}
			}
		};
		if (dialog == null) {
			dialog = new SettingDialog(getActivity(), "", selectItems, thListener);
		}
	}

	/**
	 * Builds the report dialog once; whichever reason is picked, it only dismisses and thanks the
	 * user, so the position is not used.
	 */
	public void showJubaoDialog(String[] selectItems) {
		OnItemClickListener thListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				jubaoDialog.dismiss();
				ToastUtil.showMessage(getActivity(), "感谢您的举报");
			}
		};
		if (jubaoDialog == null) {
			jubaoDialog = new SettingDialog(getActivity(), "举报", selectItems,
					thListener);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment must be created with an arguments bundle carrying "uid" and "flag_tag",
		// since getArguments() is read without a null check.
		uid = getArguments().getString("uid");
		type = getArguments().getInt("flag_tag");
		showSettingDialog(selects);
		showJubaoDialog(jubaoSelects);
		if (type == 0) {
			if (v == null) {
				v = inflater.inflate(R.layout.find_user_layout, container,
						false);
				initView(v);
			}

			// The worker thread immediately hands the refreshes back to the UI thread; on a first
			// visit the data fields may still be empty, and each refresh then hides its section or
			// does nothing.
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							refreshInfo();
							refreshAlbum();
							refreshZone();
							refreshLike();
							refreshSchool();
						}
					});
				}
			});
			thread.start();
		} else {
			if (v == null) {
				v = inflater.inflate(R.layout.eleven_layout, container, false);
				TextView toUserInfo = (TextView) v.findViewById(R.id.touserinfo);
				toUserInfo.setOnClickListener(this);
			}
		}
		return v;
	}

	/**
	 * Does nothing until initUser has loaded findUser, so an early call leaves the views as
	 * inflated.
	 */
	public void refreshInfo() {
		if (findUser != null) {
			fId.setText(uid);
			name.setText(findUser.nickName);
			schooltv.setText(findUser.school);
			marjobtv.setText(findUser.major);
			nickNametv.setText(findUser.nickName);

			// Each interest pair shows the formatted text when present, or the invite button when
			// the field is empty.
			setContentTx(findUser.u_signlang, qianmingtv, qianmingBtn);
			setContentTx(findUser.likeMusic, musicTv, musicBtn);
			setContentTx(findUser.likeMovie, moiveTv, moiveBtn);
			setContentTx(findUser.likeBook, bookTv, bookBtn);
			setContentTx(findUser.likeactive, sportTv, sportBtn);

			String realUrl = "http://me.app.example/index.php/user/one?uid="
					+ uid ;
			if (!StringUtil.isEmpty(realUrl)) {
				// The URL is stored as the view tag so repeated refreshes for the same uid skip
				// reloading the head image.
				if (!realUrl.equals(cImg.getTag())) {
					cImg.setTag(realUrl);
					ImageLoader.getInstance().displayImage(realUrl, cImg, ImageOptionUtils.getFindImageOption());
				}
			}
		}
	}

	/**
	 * The album string is comma separated and capped at eight images; for example "a.jpg,b.jpg"
	 * gives two cells, while ten entries keep only the first eight via Arrays.copyOf.
	 */
	public void refreshAlbum(){
		if (!StringUtil.isEmpty(albumList)){
			albumLy.setVisibility(View.VISIBLE);
			String[] albums = albumList.split(",");
			if (albums.length > 8){
				albums2 = Arrays.copyOf(albums, 8);
			} else {
				albums2 = albums;
			}
			alAdapter.setData(albums2);
		} else {
			albumLy.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the collected-posts section only when the list is non-empty, and puts the number of
	 * items in the count label.
	 */
	public void refreshZone(){
		if (userCollects != null && userCollects.size() > 0){
			zooeLy.setVisibility(View.VISIBLE);
	        collectAdapter.setData(userCollects);
	        listView.setListViewHeightBasedOnChildren(listView);
	        collectCount.setText(userCollects.size() + "");
		} else {
			zooeLy.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The count label is set before trimming, so with seven likers it shows 7 while the list,
	 * which the adapter and click handler share, is cut down to the first four.
	 */
	public void refreshLike(){
		if (userlikes != null && userlikes.size() > 0){
			likely.setVisibility(View.VISIBLE);
			likeUserCount.setText(userlikes.size() + "");
			while (userlikes.size() > 4) {
				// 只显示最多4个
				userlikes.remove(userlikes.size() - 1);
			}
			likeUserAdapter.setData(userlikes);
		} else {
			likely.setVisibility(View.GONE);
		}
	}

	/**
	 * The section is shown only when a blog title exists; the cover is the first blogDetails
	 * entry, and a bundled drawable is used when there is no entry or the first one is empty.
	 */
	public void refreshSchool() {
		if (!StringUtil.isEmpty(title)){
			mySchoolLy.setVisibility(View.VISIBLE);
			mySchoolTitle.setText(title);
			if (blogDetails != null && blogDetails.length > 0){
				if (!StringUtil.isEmpty(blogDetails[0])) {
					ImageLoader.getInstance().displayImage(blogDetails[0],
							mySchoolImg, ImageOptionUtils.getHeadImageOption());
				} else {
					ImageLoader.getInstance().displayImage(
							"drawable://2130837712",
							mySchoolImg, ImageOptionUtils.getAlbumImageOption());
				}
			} else{
				ImageLoader.getInstance().displayImage(
						"drawable://2130837712",
						mySchoolImg, ImageOptionUtils.getAlbumImageOption());
			}
		} else {
			mySchoolLy.setVisibility(View.GONE);
		}
	}

	/**
	 * One listener serves every clickable view wired in initView and the link on the short layout,
	 * dispatching by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn:
			if (findUser != null){
				// The add-friend request is broadcast with the uid, head image and nickname, and
				// only after findUser has loaded.
				Intent addIntent = new Intent("action.add.friend");
				addIntent.putExtra("flag_uid", uid);
				addIntent.putExtra("flag_tag", findUser.headImg);
				addIntent.putExtra("flag_tag2", username);
				getActivity().sendBroadcast(addIntent);
			}
			break;
		case R.id.touserinfo:
			Intent userIntent = new Intent(getActivity(), MyInfoActivity.class);
			getActivity().startActivity(userIntent);
			break;
		case R.id.myschoolLy:
			Intent intent = new Intent(getActivity(), CampLifeActivity.class);
			startActivity(intent);
			break;
		case R.id.zooeLy:
			Intent c = new Intent(getActivity(), CampSquareActivity.class);
			getActivity().startActivity(c);
			break;
		case R.id.jubaoLy:
			dialog.show();
			break;
		// Each interest button sends an invite naming its field, sharing sendInvate with the cases
		// below.
		case R.id.qianmingbtn:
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
	
	/**
	 * t1 holds the value and t2 is the button that asks the user to fill it in; exactly one of the
	 * two is visible after the call.
	 */
	public void setContentTx(String content, TextView t1, TextView t2){
		if (!StringUtil.isEmpty(content)){
			t1.setText(StringUtil.formatUserInfoList(content));
			t1.setVisibility(View.VISIBLE);
			t2.setVisibility(View.GONE);
		} else {
			t1.setVisibility(View.GONE);
			t2.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Relies on sendUtil created in initData and bound to this uid and nickname in initUser, and
	 * sends the invite as a chat message.
	 */
	public void sendInvate(String content){
		ChatMessage message = sendUtil.createInviteEntity("你喜欢的" + content + "是什么，请更新一下喔。", 0, -1);
		sendUtil.send(message);
		ToastUtil.showMessage(getActivity(), "已发送邀请");
	}

	/**
	 * Called once per inflated full layout; the adapters are given the fragment's own lists and
	 * array, so the click handlers read from the same data the adapters show.
	 */
	public void initView(View v) {
		swipeLayout = (SwipeLayout) v.findViewById(R.id.swipeLy);
		// Both swipe layers use PullOut mode, so the hidden layer is pulled into view beside the
		// surface.
		swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
		headSwipeLy = (SwipeLayout) v.findViewById(R.id.headSwipeLy);
		headSwipeLy.setShowMode(SwipeLayout.ShowMode.PullOut);
		toolLy = (LinearLayout) v.findViewById(R.id.toolLy);

		sendBtn = (LinearLayout) v.findViewById(R.id.send_btn);
		add_btn = (LinearLayout) v.findViewById(R.id.add_btn);
		jubaoBtn = (LinearLayout) v.findViewById(R.id.jubaoLy);
		zooeLy = (LinearLayout) v.findViewById(R.id.zooeLy);
		collectCount = (TextView) v.findViewById(R.id.collect_count);
		likeUserCount = (TextView) v.findViewById(R.id.like_count);
		gridView = (GridView) v.findViewById(R.id.albumGv);
		albumLy = (LinearLayout) v.findViewById(R.id.albumLy);
		likely = (LinearLayout) v.findViewById(R.id.likely);
		likeGv = (HorizontalListView) v.findViewById(R.id.like_gv);
		mySchoolLy = (LinearLayout) v.findViewById(R.id.myschoolLy);
		mySchoolTitle = (TextView) v.findViewById(R.id.my_school_content);
		mySchoolImg = (ImageView) v.findViewById(R.id.my_school_img);
		name = (TextView) v.findViewById(R.id.name);
		schooltv = (TextView) v.findViewById(R.id.school);
		cImg = (ImageView) v.findViewById(R.id.headImg);
		marjobtv = (TextView) v.findViewById(R.id.marjob);
		nickNametv = (TextView) v.findViewById(R.id.nickName);
		fId = (TextView) v.findViewById(R.id.fid);

		qianmingtv = (TextView) v.findViewById(R.id.qianming);
		qianmingBtn = (TextView) v.findViewById(R.id.qianmingbtn);
		musicTv = (TextView) v.findViewById(R.id.musictv);
		musicBtn = (TextView) v.findViewById(R.id.musicbtn);
		moiveTv = (TextView) v.findViewById(R.id.moivetv);
		moiveBtn = (TextView) v.findViewById(R.id.moivebtn);
		bookTv = (TextView) v.findViewById(R.id.booktv);
		bookBtn = (TextView) v.findViewById(R.id.bookbtn);
		sportTv = (TextView) v.findViewById(R.id.sporttv);
		sportBtn = (TextView) v.findViewById(R.id.sportbtn);

		listView = (MyListViewTo) v.findViewById(R.id.collect_listview);

		mySchoolLy.setOnClickListener(this);
		sportBtn.setOnClickListener(this);
		zooeLy.setOnClickListener(this);
		qianmingBtn.setOnClickListener(this);
		musicBtn.setOnClickListener(this);
		moiveBtn.setOnClickListener(this);
		bookBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		add_btn.setOnClickListener(this);
		jubaoBtn.setOnClickListener(this);

		alAdapter = new AlbumAdapter(getActivity()
				.getApplicationContext(), albums2, ImageLoader.getInstance(), null);
		gridView.setAdapter(alAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The whole album array goes to the pager together with the tapped index and its
				// URL, so the viewer can page through all images.
				String img = albums2[position];
	        	Intent intent = new Intent(getActivity(), ImagePagerExActivity.class);
	    		intent.putExtra("imageurl", albums2);
				intent.putExtra("index", position);
				intent.putExtra("flag_tag", img);
				getActivity().startActivity(intent);
			}			
		});
		collectAdapter = new CollectAdapter(getActivity()
				.getApplicationContext(), userCollects);
		listView.setAdapter(collectAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// userCollects is reassigned in initUser on the main thread at the same point the
				// adapter gets the new list, so positions here match the rows shown.
				UserCollect u = userCollects.get(position);
				Intent tip = new Intent(getActivity(), PostListActivityEx.class);
				tip.putExtra("flag_tag", u.collectId);
				tip.putExtra("flag_tag2", u.collectName);
				tip.putExtra("flag_tag3", u.collectImgs);
				getActivity().startActivity(tip);
			}
		});

		likeUserAdapter = new LikeUserAdapter(getActivity().getApplicationContext(), ImageLoader.getInstance(), null, userlikes);
		likeGv.setAdapter(likeUserAdapter);
		likeGv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getActivity(),
						OtherInfoActivity.class);
				i.putExtra("flag_uid", userlikes.get(position).userID);
				i.putExtra("flag_tag", userlikes.get(position).headUrl);
				i.putExtra("flag_name", userlikes.get(position).u_nickname);
				getActivity().startActivity(i);
			}
		});
		
		// A completed open of the head layer turns the last reveal state into a broadcast with
		// flag 1 for like or 2 for dislike, plus sex and uid.
		headSwipeLy.addSwipeListener(new SwipeListener() {
			@Override
			public void onStartOpen(SwipeLayout layout) {

			}

			@Override
			public void onOpen(SwipeLayout layout) {
				LogUtil.debug("zwh", "onOpen");
				if (likeOpen) {
					Intent i = new Intent("action.like.dislike");
					i.putExtra("flag_tag", 1);// 喜欢
					i.putExtra("flag_tag2", sex);// 性别
					i.putExtra("flag_uid", uid);// uid
					getActivity().sendBroadcast(i);
					likeOpen = false;
					LogUtil.debug("zwh", "likeOpen");
				}
				if (dislikeOpen) {
					Intent i = new Intent("action.like.dislike");
					i.putExtra("flag_tag", 2);// 不喜欢
					i.putExtra("flag_tag2", sex);// 性别
					i.putExtra("flag_uid", uid);// uid
					getActivity().sendBroadcast(i);
					dislikeOpen = false;
					LogUtil.debug("zwh", "dislikeOpen");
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
			public void onHandRelease(SwipeLayout layout, float xvel,
					float yvel) {
			}
		});

		// Fraction 1 means the like layer is fully revealed; any partial reveal leaves the dislike
		// flag set, for example 0.5 sets dislikeOpen, so the last reveal callback before onOpen
		// decides which broadcast is sent.
		headSwipeLy.addRevealListener(R.id.likeLy,
				new OnRevealListener() {
					@Override
					public void onReveal(View child, DragEdge edge,
							float fraction, int distance) {
						LogUtil.debug("zwh", "like   " + fraction
								+ "   " + distance);
						if (fraction == 1) {
							likeOpen = true;
							dislikeOpen = false;
						} else {
							likeOpen = false;
							dislikeOpen = true;
						}
					}
				});

		// Mirror of the like listener: a full reveal of the dislike layer selects dislike, and
		// anything less selects like.
		headSwipeLy.addRevealListener(R.id.dislikeLy,
				new OnRevealListener() {
					@Override
					public void onReveal(View child, DragEdge edge,
							float fraction, int distance) {
						LogUtil.debug("zwh", "dislike   " + fraction
								+ "   " + distance);
						if (fraction == 1) {
							dislikeOpen = true;
							likeOpen = false;
						} else {
							dislikeOpen = false;
							likeOpen = true;
						}
					}
				});

		// Opening the outer layer broadcasts that paging should stop, shows the toolbar and
		// reloads the profile, and closing it restores paging and hides the toolbar.
		swipeLayout.addSwipeListener(new SwipeListener() {
			@Override
			public void onStartOpen(SwipeLayout layout) {

			}

			@Override
			public void onOpen(SwipeLayout layout) {
				getActivity().sendBroadcast(new Intent("action.view.page.notscroll"));
				if (!toolLy.isShown()) {
					startAnimaofType(1, toolLy, getActivity());
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							// Skips the reload until the first load has finished, because initUser
							// needs the biz helpers that initData creates, and the pool task
							// refreshes the views on its own once it is done.
							if (!hasInitData) {
								return;
							}
							// The lookups in initUser run here on the worker thread, and only the
							// view updates are posted to the UI thread.
							initUser();
							getActivity().runOnUiThread(new Runnable() {
								public void run() {
									refreshInfo();
									refreshAlbum();
									refreshZone();
									refreshLike();
									refreshSchool();
								}
							});
						}
					});
					thread.start();
				}
			}

			@Override
			public void onStartClose(SwipeLayout layout) {
			}

			@Override
			public void onClose(SwipeLayout layout) {
				getActivity().sendBroadcast(new Intent("action.view.page.scroll"));
				// Only animates out if the toolbar is on screen, so a close without a prior open
				// does nothing.
				if (toolLy.isShown()) {
					startAnimaofType(0, toolLy, getActivity());
				}
			}

			@Override
			public void onUpdate(SwipeLayout layout, int leftOffset,
					int topOffset) {
			}

			@Override
			public void onHandRelease(SwipeLayout layout, float xvel,
					float yvel) {
			}
		});
	}
	
	/**
	 * type 0 hides v and any other value shows it. Hiding takes effect when the animation ends,
	 * while showing makes v visible first so the animation can run; the animation is started on
	 * the UI thread because views may not be touched from the worker thread.
	 */
	public void  startAnimaofType(final int type, final View v, final Activity activity){
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// R.anim.bottom_out is used for hiding and R.anim.bottom_in for showing.
				int animaId = 0;
				if (type == 0) {// hide
					animaId = R.anim.bottom_out;
				} else {// show
					animaId = R.anim.bottom_in;
				}
				final Animation animation = AnimationUtils.loadAnimation(
						getActivity().getApplicationContext(), animaId);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setAnimationListener(new AnimationListener() {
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
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (type != 0) {
							v.setVisibility(View.VISIBLE);
						}
						v.startAnimation(animation);
					}
				});
			}
		});
		thread.start();
	}

	/**
	 * Runs on the pool thread; every helper gets the application context, and nothing happens if c
	 * is null.
	 */
	public void initData(Context c) {
		if (c != null){
			findUserBiz = new FindUserBiz(c.getApplicationContext());
			collectBiz = new CollectBiz(c.getApplicationContext());
			userLikeBiz = new UserLikeBiz(c.getApplicationContext());
			sendUtil = new SendUtil(c.getApplicationContext());
			initUser();
		}
	}
	
	/**
	 * Called from worker threads; the collect list swap is posted to the main looper so the
	 * adapter and userCollects change together on the UI thread, while the other fields are
	 * written directly on the calling thread.
	 */
	public void initUser(){
		findUser = findUserBiz.FindFindUser(uid);
		final List<UserCollect> collects = collectBiz.FindAll(uid);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				userCollects = collects;
				// A null result still replaces userCollects, and refreshZone then hides the
				// section because of its null check.
				if (collectAdapter != null && collects != null) {
					collectAdapter.setData(collects);
				}
			}
		});
		if (findUser != null) {
			username = findUser.nickName;
			sex = findUser.sex;
			title = findUser.blogTitle;
			albumList = findUser.albumList;
			// blogDetails is replaced only when the stored value is non-empty, so an empty value
			// keeps whatever was loaded before.
			if (!StringUtil.isEmpty(findUser.blogDetails)) {
				blogDetails = findUser.blogDetails.split(",");
			}
			// Binds the sender to the viewed user so later invites from sendInvate go to this uid
			// with this nickname.
			sendUtil.initUser(uid, username);
		} 
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // The activity is captured here so the pool task has a context and can post back to the UI
	    // thread through it.
	    context = getActivity();
		if (!hasInitData){
			App.getInstance().poolProxy.execute(new Runnable() {
				
				@Override
				public void run() {
					initData(context);
					// Set only after loading, so the outer swipe reload never sees a
					// half-initialized fragment.
					hasInitData = true;
					if (type == 0) {
						((Activity) context).runOnUiThread(new Runnable() {
							public void run() {
								refreshInfo();
								refreshAlbum();
								refreshZone();
								refreshLike();
								refreshSchool();
							}
						});
					}
				}
			});
		}
	}
	
	/**
	 * Removes the cached root from its old parent; without this, returning the same v from the
	 * next onCreateView would fail because the view still has a parent.
	 */
	@Override
	public void onDestroyView() {
		((ViewGroup)v.getParent()).removeView(v);
		LogUtil.debug("zwh", "onDestroyView");
	    super.onDestroyView();
	}
}
