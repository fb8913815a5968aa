/*
 * Displays one topic's home screen: a banner header, an optional strip of popular people and share
 * actions, and a pull-to-refresh list of posts. onCreate reads the stored location and account
 * from preferences and the topic from the intent, then builds the views and starts background
 * tasks on TApplication.poolProxy. Every task reports back through the single `handler`, which
 * switches on the message code to update the UI or start the next task. Cached topic, people and
 * posts are shown first, a fresh topic (code 1031) then starts the post-list load (code 1539), and
 * a post queued by TopicPublishContentActivity is published in two steps: image upload (1301),
 * then text (16400). The fields list, bean, topicInfo, isReceive and isLoadMore are shared by
 * these steps, and TApplication statics carry the current topic and discussion state between
 * screens.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.adapter.AttentionAdapter;
import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.bean.UserTopBean;
import com.elbelix.Aa.bean.TopicBean;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;
import com.elbelix.Aa.component.ui.TopicPublishContentActivity;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.dialog.TopicInitDialog;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.AnimUtil;
import com.elbelix.Aa.util.Const;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.JumToFriendZone;
import com.elbelix.Aa.util.LocationUitl;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.LogUtils;
import com.elbelix.Aa.util.PublicActivityUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AddAttention;
import com.elbelix.Aa.zone.CrazyPerson;
import com.elbelix.Aa.zone.DelAttention;
import com.elbelix.Aa.zone.GameVote;
import com.elbelix.Aa.zone.GetTopic;
import com.elbelix.Aa.zone.HeadImgUpload;
import com.elbelix.Aa.zone.SpaceControllerUploadMultiImage;
import com.elbelix.Aa.zone.TopicContentClist;
import com.elbelix.Aa.zone.TopicControllerPostBlog;
import com.elbelix.Aa.zone.TopicHomeGet;
import com.elbelix.Aa.zone.TopicHomeSet;
import com.elbelix.Aa.zone.TopicTopicReach;
import com.elbelix.Aa.zone.UserTopic;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.alibaba.fastjson.JSON;
import com.example.slidingmenu.activity.SlidingActivity;
import com.liu.share.LiuShareUtil;
import com.vallarex.db.CountNumUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.view.db.util.AsyncObjectLoader;
import com.tencent.view.db.util.Blur;
import com.tencent.view.util.MyToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

/**
 * Acts as the CustomListView listener (onRefresh, onLoadMore) and as the click listener for the
 * title bar, the popup menu entries and the network notice.
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class NewAttentionActivity extends BaseActivity implements
		CustomListView.ICustomListViewListener, View.OnClickListener {
	private CustomListView list_view;
	// Popular-people rows from the cache message 1000113; handCrazyPersonView replaces them with
	// the CrazyPerson task's rows when that task has run.
	private ArrayList<GetAttentionBean> beans;
	private CrazyPerson getInterview;
	// Starts as the intent extra (-1 when absent) and is overwritten by the server topic; 1
	// enables the CrazyPerson and UserTopic fetches, and 2 or 4 turn off TApplication.showMayKnow.
	private int topic_type;
	private static final int LOCAL_PHOTO_CODE = 105;
	private static final int TALK_PHOTO_CODE = 104;
	private AttentionAdapter adapter;
	// Backing list for the adapter. It is replaced whole by cached or fresh first pages, extended
	// on load-more, given a recommendation row by message 32784, and gets a queued post inserted
	// at index 0 in onResume.
	private ArrayList<TopicContentClistBean> list = new ArrayList<TopicContentClistBean>();
	private GetTopic getTopicThread;
	private TopicContentClist contentClist;
	private boolean mMoreDataFlag = true;
	private Long simble = SystemClock.currentThreadTimeMillis();
	// The post currently being published; releaseTopic, uploadImage, releaseTopicContent and the
	// 1301/16400/16402 handler branches all read or update this one instance.
	private TopicContentClistBean bean;
	public boolean isNetWorkAvailable = false;
	// Set to this activity in onCreate and used as the Context inside anonymous listeners, toasts
	// and intents.
	public NewAttentionActivity instance = null;
	// topic 地址
	String longitude;
	String latitude;
	String version_host;
	String uid;
	protected String user;
	private static final int GET_PICKED_WITH_DATA = 106;
	public static int countCurrentDis;
	public static String currentContentId;
	private TextView titleRightSubmit;
	private RelativeLayout dongtai_layout;
	private LinearLayout show_layout;
	private ImageView btn_show_layout;
	private LinearLayout btn_all_attention_tv;
	private LinearLayout btn_all_visit_tv;
	private LinearLayout btn_all_photo_tv;
	private LinearLayout btn_my_attention_tv;
	private ImageView loading_pic;
	private ImageLoaderClass loaderImages;
	private ImageView top_bg_iv;
	private Button paga1_bottom_center;
	private ImageView paga1_bottom_left, paga1_bottom_right;
	private LinearLayout bottom_layout, ll_top;
	private TextView tname_tv, headTitle, location_tv, notice_tv;
	private ImageView headLeft, headRight;
	private TextView mNetWorkMsg;
	private ImageView mExceptionImg;
	private Bitmap enlarged;
	private Bitmap windowBackground;
	private ImageView bottom_im;
	// Message codes for the two-step blur pipeline started by makeClassAction: START crops and
	// blurs, CHANGE applies the result.
	private static int CMD_IMG_CHANGE = 1;
	private static int CMD_IMG_START = 2;
	private View view;
	// Taken from the intent and possibly null, in which case the topic is looked up by location;
	// the 1031 branch replaces it with the id the server returns.
	private String topic_ID;
	public static final int GET_COMMENT_NUM = 107;
	protected String tname;
	protected String location;
	protected String notice;
	private String ntitle;
	private String versionCode_1;
	private int version;
	private int versionCode;
	private String topic_bg;
	private String topic_Name;
	private String home_pic;
	private View crazy;
	private LinearLayout crazy_lv;
	private Button TakingPic;
	private Button localPic;
	private Button photoPic;
	private Button exitBtn;
	private Location cation;
	private LocationUitl locationUtil;
	private Dialog dialog;
	private Dialog onDialog;
	AlertDialog isExit;

	
	// Sets up the screen in a fixed order: the header must be inflated before initViews, because
	// initView reads views out of view2 and adds it to the list.
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_attention_layout);
		instance = this;

		initHeader();
		loaderImages = ImageLoaderClass.getInstance();
		longitude = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.longitude);
		latitude = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.latitude);
		uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		// Mirrored into TApplication.topic_id so other screens see which topic is open; onResume
		// and onNewIntent refresh this same static.
		topic_ID = getIntent().getStringExtra(TOPIC_ID);

		TApplication.topic_id = topic_ID;
		topic_Name = getIntent().getStringExtra("name");

		Log.i("能否获取到topicID", topic_ID + ",schooleName:" + topic_Name);
		if (headTitle != null)
			headTitle.setText(topic_Name != null ? topic_Name : "校园广场");
		topic_type = getIntent().getIntExtra("topic_type", -1);
		// Replaces the "topic_head" value that initHeader stored in topic_bg, after the banner has
		// already been requested with it.
		topic_bg = getIntent().getStringExtra("u_avater");
		initViews();
		String onceRegister=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.onceRegister);
		Log.i("wei", "once="+onceRegister);
		// A stored flag of "1" triggers one introductory chat message through sendMessage.
		if (onceRegister.equals("1")) {
				sendMessage();
		}
	}

	/**
	 * 顶部话题背景 头像设置
	 */
	public void initHeader() {
		// Inflates the banner header into view2 and starts loading the "topic_head" extra into it;
		// initView later finds the name, location and notice views inside view2.
		view2 = (RelativeLayout) View.inflate(this,
				R.layout.attention_layout_top_info, null);
		// Sets a process-wide JVM property, so any code in the app that reads "special_topic" sees
		// "true" from here on.
		System.setProperty("special_topic", "true");
		top_bg_iv = (ImageView) view2.findViewById(R.id.top_bg_iv);
		topic_bg = getIntent().getStringExtra("topic_head");
		ImageLoaderClass.getInstance().DisplayImage(topic_bg, top_bg_iv);
	}
	/**
	 * 展现dialog
	 */
	private void initDialog() {
		// Shows the profile-completion dialog without conditions; setBean calls the handler's own
		// initDialog instead, which first checks that school or major is missing.
		TopicInitDialog dialog = new TopicInitDialog(this);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		topic_ID = intent.getStringExtra(TOPIC_ID);
		TApplication.topic_id = topic_ID;
		topic_Name = intent.getStringExtra("name");
		topic_bg = intent.getStringExtra("topic_head");
		ImageLoaderClass.getInstance().DisplayImage(topic_bg, top_bg_iv);
		if (headTitle != null)
			headTitle.setText(topic_Name != null ? topic_Name : "校园广场");
		if (list_view.getChildCount() > 0) {
			list_view.setSelection(0);
		}
		initThread();
	}

	@Override
	public void onResume() {
		super.onResume();
		TApplication.topic_id = topic_ID;
		// currentDiscussCount is the index of the post opened for discussion and -1 when none is
		// open. With isDiscuss set, that post's count goes up by one (for example "4" becomes
		// "5"). Resetting both statics keeps the increment from being applied again on the next
		// resume.
		if (TApplication.instance.currentDiscussCount >= 0) {
			if (TApplication.instance.isDiscuss) {
				TopicContentClistBean now = list
						.get(TApplication.instance.currentDiscussCount);
				now.setComment_num(String.valueOf(Integer.valueOf(
						now.getComment_num()).intValue() + 1));
				adapter.notifyDataSetChanged();
				TApplication.instance.isDiscuss = false;
			}
			TApplication.instance.currentDiscussCount = -1;
		}

		/** 注册广播监听网络状态 */
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// From API 33 the receiver must be registered as not exported; older versions restrict
		// senders by a permission instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
		// A post queued by the publish screen is shown at the top right away. The statics are
		// cleared so a later resume cannot add it twice, and releaseTopic then uploads it, with
		// progress reported through the handler.
		if (TopicPublishContentActivity.topicBean != null
				&& TopicPublishContentActivity.isPublic == 1) {
			this.bean = TopicPublishContentActivity.topicBean;
			list.add(0, bean);
			adapter.setList(list);
			TopicPublishContentActivity.topicBean = null;
			TopicPublishContentActivity.isPublic = 0;
			releaseTopic();
			adapter.notifyDataSetChanged();
			list_view.setSelection(3);

		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//释放内存
		clearCache();
	}

	/**
	 * 清理Cache 动态 评论头像  顶部话题
	 */
	private void clearCache() {
		// Drops the banner image and every post author's avatar from the image loader's cache.
		clearHomePic(home_pic);
		if(loaderImages != null && list != null && list.size() > 0){
			for (TopicContentClistBean bean : list) {
				loaderImages.clearCacheByUrl(bean.getU_avtar());
			}
		}
		
	}

	// An empty or null URL is skipped, so nothing is cleared before a topic has set home_pic.
	private void clearHomePic(String home_pic) {
		if(!TextUtils.isEmpty(home_pic))
			loaderImages.clearCacheByUrl(home_pic);
	}

	// Order matters: initView creates the views and adapter that initData, loadingState and
	// InitEven use. The cached data is requested before the network fetch, so stale content can
	// show while the fetch runs, and the visit counter goes up once per creation.
	public void initViews() {
		initView();
		initData();
		loadingState();
		initThread();
		InitEven();
		getVisitedSoft();

	}

	// With a topic id the task fetches that topic; without one it asks by the stored longitude and
	// latitude. Either way the result comes back as message 1031.
	private void initThread() {
		if (!TextUtils.isEmpty(topic_ID)) {
			getTopicThread = new GetTopic(uid, topic_ID, handler);
			TApplication.poolProxy.execute(getTopicThread);
		} else {
			getTopicThread = new GetTopic(uid, longitude, latitude, handler);
			TApplication.poolProxy.execute(getTopicThread);
		}

	}

	// jumpListener handles navigation to related screens, and clickListener2 handles follow,
	// publish and banner-link actions.
	private void InitEven() {
		btn_all_attention_tv.setOnClickListener(jumpListener);
		btn_all_photo_tv.setOnClickListener(jumpListener);
		btn_all_visit_tv.setOnClickListener(jumpListener);
		btn_my_attention_tv.setOnClickListener(jumpListener);
		btn_show_layout.setOnClickListener(jumpListener);
		list_view.setOnScrollListener(onScrollListener);
		paga1_bottom_right.setOnClickListener(jumpListener);
		dongtai_layout.setOnClickListener(jumpListener);

		paga1_bottom_center.setOnClickListener(clickListener2);
		paga1_bottom_left.setOnClickListener(clickListener2);
		top_bg_iv.setOnClickListener(clickListener2);
		// The default drawable sits behind the banner until loadImage replaces the image.
		top_bg_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg));
	}

	// Placeholder texts are shown until a cached or fresh topic arrives; the empty bottom_1
	// argument makes setTopic show the unfollowed icon.
	private void initData() {
		initLocalTopic();
		initLocalTopicContentClist();
		setTopic(getResources().getString(R.string.loading),
				getResources().getString(R.string.loading_faile), "", "", "");
	}

	// Finds all views and builds the popup menu. The adapter starts with no data and is only
	// attached to the list when a topic arrives (message 1000112 or 1031).
	private void initView() {
		list_view = (CustomListView) findViewById(R.id.attention_lv);
		adapter = new AttentionAdapter(null, null, this, handler);
		list_view.setPullLoadEnable(true);
		// Registers this activity as the pull listener, so pulls call onRefresh and onLoadMore.
		list_view.setCustomListViewListener(this, 101);

		headTitle = (TextView) findViewById(R.id.top_title_center_tv);
		headTitle.setText(tname);
		headLeft = (ImageView) this.findViewById(R.id.top_title_left_iv);
		headTitle.setText(topic_Name != null ? topic_Name : "校园广场");
		headTitle.setOnClickListener(this);
		headLeft.setOnClickListener(this);
		mNetWorkMsg = (TextView) this.findViewById(R.id.show_network_msg);
		mExceptionImg = (ImageView) this.findViewById(R.id.exception_image);
		mNetWorkMsg.setOnClickListener(this);
		mNetWorkMsg.setVisibility(View.GONE);
		mExceptionImg.setVisibility(View.GONE);

		bottom_layout = (LinearLayout) this.findViewById(R.id.bottom_layout);
		bottom_im = (ImageView) this.findViewById(R.id.bottom_im);
		bottom_layout.setVisibility(View.GONE);
		bottom_im.setVisibility(View.GONE);
		paga1_bottom_left = (ImageView) this
				.findViewById(R.id.paga1_bottom_left);
		paga1_bottom_center = (Button) this
				.findViewById(R.id.paga1_bottom_center);
		paga1_bottom_right = (ImageView) this
				.findViewById(R.id.paga1_bottom_right);
		
		firstMeetText = (TextView) findViewById(R.id.firstMeetText);
		tname_tv = (TextView) view2.findViewById(R.id.tname);
		if (topic_Name != null) {
			tname_tv.setText(topic_Name);
		}

		location_tv = (TextView) view2.findViewById(R.id.location);
		notice_tv = (TextView) view2.findViewById(R.id.notice);
		firstBannerText = (TextView) view2.findViewById(R.id.firstBannerText);
		firstMyText = (TextView) view2.findViewById(R.id.firstMyText);
		
		list_view.addHeaderView(view2);
		LinearLayout view1 = (LinearLayout) View.inflate(this,
				R.layout.attention_layout_center_info, null);
		dongtai_layout = (RelativeLayout) view1
				.findViewById(R.id.dongtai_layout);
		btn_show_layout = (ImageView) view1.findViewById(R.id.btn_show_layout);
		show_layout = (LinearLayout) view1.findViewById(R.id.show_layout);
		btn_all_attention_tv = (LinearLayout) view1
				.findViewById(R.id.btn_all_attention_tv);
		btn_all_visit_tv = (LinearLayout) view1
				.findViewById(R.id.btn_all_visit_tv);
		btn_all_photo_tv = (LinearLayout) view1
				.findViewById(R.id.btn_all_photo_tv);
		btn_my_attention_tv = (LinearLayout) view1
				.findViewById(R.id.btn_my_attention_tv);

		// 显示popupwindow
		View popView = View.inflate(this, R.layout.attention_pop, null);
		// Popup menu opened from the title bar; its entries are handled in onClick through their
		// ids.
		pop = new PopupWindow(popView,
				(int) getResources().getDimension(R.dimen.pop_width),
				(int) getResources().getDimension(R.dimen.pop_hight));
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(android.R.style.Animation_Toast);

		popView.findViewById(R.id.appointment_publish).setOnClickListener(this);
		popView.findViewById(R.id.appointment_appoint).setOnClickListener(this);
		popView.findViewById(R.id.appointment_out).setOnClickListener(this);
		tv_attation = (TextView) popView.findViewById(R.id.appointment_topic);
		tv_attation.setOnClickListener(this);
		titleRightSubmit = (TextView) findViewById(R.id.zone_title_tv_right);

		loading_pic = (ImageView) this.findViewById(R.id.loading_pic);

		headRight = (ImageView) findViewById(R.id.imageView1);
		headRight.setImageResource(R.drawable.more_function);
		headRight.setVisibility(View.VISIBLE);
		headRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					View top = findViewById(R.id.view_top);
					// Right-aligns the popup under view_top: with a 1080 px bar, a 400 px popup
					// and a 20 px margin, the x offset is 1080 - 400 - 20 = 660.
					pop.showAsDropDown(
							top,
							top.getWidth()
									- pop.getWidth()
									- getResources().getDimensionPixelOffset(
											R.dimen.margin), 0);
				}
			}
		});
	}

	// Starts the spinner and sets isReceive, then schedules a 15000 ms background wait that posts
	// 1000111. The handler shows the slow-network toast only if isReceive is still true at that
	// time, so a post-list result (1539), which clears the flag, cancels the warning.
	public void loadingState() {
		TApplication.poolProxy.execute(new BaseTask() {

			public void run() {
				try {
					Thread.sleep(15000);

				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				handler.sendEmptyMessage(1000111);

			}
		});
		isReceive = true;
		loading_pic.setVisibility(View.VISIBLE);
		AnimUtil.setRotateAnim(loading_pic);
		headTitle.setText("收取中...");

	}

	// Undoes loadingState and puts the topic name back in the title, or the default name when no
	// name is known.
	public void stopLoadingState() {
		isReceive = false;
		AnimUtil.clearAnimation(loading_pic);
		loading_pic.setVisibility(View.GONE);
		headTitle.setText(topic_Name != null ? topic_Name : "校园广场");
	}

	// True while a load is pending; cleared by stopLoadingState and by the 1539 branch.
	private boolean isReceive = false;
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	// Navigation for the header buttons; most targets receive the topic id under the TOPIC_ID
	// extra key.
	View.OnClickListener jumpListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.top_left_click:
				list_view.setSelection(0);
				break;
			case R.id.paga1_bottom_right:
				// Opens the sign-in screen only if CountNumUtil does not already record a sign-in;
				// otherwise it shows a toast saying so.
				if (!CountNumUtil.isSign(instance)) {
					Intent intent = new Intent();
					intent.putExtra(TOPIC_ID, topic_ID);
					intent.setClass(instance, QianDao.class);
					startActivity(intent);
				} else {
					new MyToast(instance, "已签到");
				}
				break;
			case R.id.btn_show_layout:
				// Toggles the extra button row between visible and gone.
				if (show_layout.getVisibility() == View.GONE) {
					show_layout.setVisibility(View.VISIBLE);
				} else {
					show_layout.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_all_attention_tv:

				if (topic_ID != null) {
					Intent intent = new Intent();
					intent.putExtra(TOPIC_ID, topic_ID);
					intent.setClass(instance, ActionActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.btn_all_visit_tv:

				if (topic_ID != null) {
					Intent intent = new Intent();
					intent.setClass(instance, CrazyPersonActivity.class);
					intent.putExtra(TOPIC_ID, topic_ID);
					startActivity(intent);
				}
				break;
			case R.id.btn_all_photo_tv:
				Intent intent = new Intent();
				intent.putExtra(TOPIC_ID, topic_ID);
				intent.putExtra("uid",
						UserSharedPreferencesUitl
								.get(UserSharedPreferencesUitl.AaCount));
				intent.setClass(instance, PhotoBrowseActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_my_attention_tv:
				Intent intent2 = new Intent();
				intent2.putExtra("uid", "att");
				intent2.putExtra(TOPIC_ID, topic_ID);
				intent2.setClass(instance, MyFriendACActivity.class);
				startActivity(intent2);
				break;

			}

		}
	};

	// Intent extra key for the topic id, used here and by every screen this one starts.
	public static String TOPIC_ID = "topic_id";

	/**
	 * 根据网络状态更新提示
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			isAvailable(NewAttentionActivity.this);
			if (isNetWorkAvailable) {
				mNetWorkMsg.setVisibility(View.GONE);
				mExceptionImg.setVisibility(View.GONE);
			} else {
				mNetWorkMsg.setVisibility(View.VISIBLE);
				mExceptionImg.setVisibility(View.GONE);
				mNetWorkMsg.setText(getString(R.string.network_connection_exception));
			}
		}
	};

	/**
	 * 拍照或从相册选择图片
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.taking_pictures:
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(intent, TALK_PHOTO_CODE);
				break;
			case R.id.taking_img:
				try {
					Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
					intent2.setType("image/*");
					startActivityForResult(intent2, LOCAL_PHOTO_CODE);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					new MyToast(instance, "没有找到照片");
				}
				break;
			}
		}
	};

	// Created on the main thread, so every task result is handled there. Each block below tests
	// its own message code; codes that are not listed do nothing.
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// The payload is a JSON string with nickname, school and major; setBean stores these
			// fields and may show the profile dialog.
			if (msg.what == 1025) {
				String data = (String) msg.obj;
				setBean(data);

			}
			// CrazyPerson finished; on success its title and rows fill the popular-people strip.
			if (msg.what == 1039) {
				if (CrazyPerson.getRecode() == 0) {
					int type = CrazyPerson.getType();
					tv_crazy_title.setText(CrazyPerson.getTname());
					handCrazyPersonView(type);

				}

			}
			// 提示用户
			if (msg.what == 1000111) {
				if (isReceive) {
					stopLoadingState();
					Toast.makeText(NewAttentionActivity.this, "对不起，网络连接不畅通...", Toast.LENGTH_LONG)
							.show();
				}
			}
			// 本地缓存的专题数据
			if (msg.what == 1000112) {
				TopicBean topic = (TopicBean) msg.obj;

				if (topic != null) {
					topicInfo = topic;
					TApplication.topic = topic;
					addCrazyHead();
					tname = topic.getTname();
					location = topic.getLocation();
					notice = topic.getNotice();
					home_pic = topicInfo.getHome_pic();
					// 推荐同学
					if("2".equals(topic.getHot_flag())){
						// Hot flag "2" means the topic has a popular-people strip; its cached rows
						// come back as 1000113.
						initLocalHot();
					}
					// 显示顶部申请
					if ("2".equals(topicInfo.getCount_flag())) {
						showAction(topicInfo.getShare_url());
						if(TextUtils.isEmpty(topicInfo.getShare_url())){
							titleRightSubmit.setVisibility(View.GONE);
							headRight.setVisibility(View.VISIBLE);
						}else{
							titleRightSubmit.setVisibility(View.VISIBLE);
							headRight.setVisibility(View.GONE);
							titleRightSubmit.setText("申请");
							titleRightSubmit.setBackgroundDrawable(null);
							titleRightSubmit.setPadding(0, 0, 20, 0);
							titleRightSubmit.setTextColor(Color.WHITE);
							titleRightSubmit.setOnClickListener(NewAttentionActivity.this);
						}
					}
					
					// 显示校园广场背景图片
					try{
						top_bg_iv.setScaleType(ScaleType.CENTER_CROP);
						loaderImages.DisplayImage(home_pic, top_bg_iv);
					}catch(OutOfMemoryError e){
						e.printStackTrace();
					}
					// The adapter is attached here, after the header views have been added by
					// addCrazyHead.
					list_view.setAdapter(adapter);
					setTopic(tname, location, notice, topic.getAttention_f(),
							topicInfo.getReach_f());
				}
			}
			// 本地缓存的校园红人
			if (msg.what == 1000113) {
				beans = (ArrayList<GetAttentionBean>) msg.obj;
				int type = msg.arg1;
				handCrazyPersonView(type);
			}
			// 获取 cache 数据
			if (msg.what == 1000114) {
				list = (ArrayList<TopicContentClistBean>) msg.obj;
				if (list != null) {
					Log.i("本地缓存专题帖子列表", list.size() + "");
					adapter.setList(list);
					adapter.notifyDataSetChanged();
				}

			}

			// 获取专题
			if (msg.what == 1031) {
				if (GetTopic.getRecode() == 0) {
					TopicBean topic = getTopicThread.getTopic();
					if (topic != null) {
						topicInfo = topic;

						TApplication.topic = topic;
						topic_ID = topic.getTopic_id();
						TApplication.topic_id = topic_ID;
						tname = topic.getTname();
						location = topic.getLocation();
						notice = topic.getNotice();
						user = topic.getUser();
						topic_type = topic.getTopic_type();

						// Types 2 and 4 turn off the app-wide showMayKnow flag; every other type
						// turns it on.
						if (topic_type == 2) {
							TApplication.instance.showMayKnow = false;
						} else if (topic_type == 4) {
							TApplication.instance.showMayKnow = false;
						} else {
							TApplication.instance.showMayKnow = true;
						}

						addCrazyHead();

						// Hot flag "2" fetches the people strip from the server (reply 1039); "1"
						// hides its section when the header exists.
						if ("2".equals(topicInfo.getHot_flag())) {
							getCrazyPeople();
						} else if ("1".equals(topicInfo.getHot_flag())) {
							if (crazy != null) {
								rl_hot.setVisibility(View.GONE);
							}
						}
						if ("2".equals(topicInfo.getCount_flag())) {
							showAction(topicInfo.getShare_url());
							if(TextUtils.isEmpty(topicInfo.getShare_url())){
								titleRightSubmit.setVisibility(View.GONE);
								headRight.setVisibility(View.VISIBLE);
							}else{
								titleRightSubmit.setVisibility(View.VISIBLE);
								headRight.setVisibility(View.GONE);
								titleRightSubmit.setText("申请");
								titleRightSubmit.setBackgroundDrawable(null);
								titleRightSubmit.setPadding(0, 0, 20, 0);
								titleRightSubmit.setTextColor(Color.WHITE);
								titleRightSubmit.setOnClickListener(NewAttentionActivity.this);
							}
						}
						list_view.setAdapter(adapter);
						
						// The previous banner URL is evicted from the cache before home_pic is
						// replaced, so only the current image stays cached.
						clearHomePic(home_pic);
						home_pic = topic.getHome_pic();
						try {
							top_bg_iv.setScaleType(ScaleType.CENTER_CROP);
							ImageLoader.getInstance().displayImage(home_pic,
									top_bg_iv);

						} catch (OutOfMemoryError e) {
							LogUtil.i("NewAttentionActivity", e.getMessage());
						}
						setTopic(tname, location, notice,
								topic.getAttention_f(), topicInfo.getReach_f());

						// 加载帖子列表
						contentClist = new TopicContentClist(topic_ID,
								UserSharedPreferencesUitl
										.get(UserSharedPreferencesUitl.AaCount),
								"3", "", "", handler);

						TApplication.poolProxy.execute(contentClist);
						TApplication.poolProxy.execute(new TopicHomeGet(topic_ID,handler));
					}
				} else if (GetTopic.getRecode() == -1) {
					new MyToast(instance, "专题请求失败！");
					setTopic(getResources().getString(R.string.loading),
							getResources().getString(R.string.loading_faile),
							"", "", "");
				} else {
					setTopic(getResources().getString(R.string.loading),
							getResources().getString(R.string.loading_faile),
							"", "", "");
				}

			} else if (msg.what == 1539) {
				list_view.stopRefresh();
				list_view.stopLoadMore();
				isLoadMore = false;
				isReceive = false;
				AnimUtil.clearAnimation(loading_pic);
				loading_pic.setVisibility(View.GONE);
				headTitle.setText(tname);
				// 加载
				if (TopicContentClist.getRcode() == 0) {
					// A load-more result appends the returned rows to the list.
					if (TopicContentClist.getLoadMore()) {

						if (contentClist.getBeans() != null) {
							// isLoadMore is also reset whenever a post list result arrives.
							isLoadMore = false;
							ArrayList<TopicContentClistBean> moreList = contentClist
									.getBeans();
							list.addAll(moreList);
							adapter.setTopic_id(topic_ID);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(instance, "没有数据", Toast.LENGTH_SHORT).show();

						}
					} else {
						// A first page replaces the list whole, dropping the posts loaded before
						// it.
						list = contentClist.getBeans();

						adapter.setTopic_id(topic_ID);
						adapter.setList(list);
						adapter.notifyDataSetChanged();

						// After a first page, recommended users are fetched by location for type 1
						// topics, or for other topics whose st_flag is "2"; the reply is 32784.
						if (topic_type == 1) {
							UserTopic userTopic = new UserTopic(longitude,
									latitude, handler);
							TApplication.poolProxy.execute(userTopic);
						} else {
							if ("2".equals(topicInfo.getSt_flag())) {
								UserTopic userTopic = new UserTopic(
										longitude, latitude, handler);
								TApplication.poolProxy.execute(userTopic);
							}
						}

					}
				} else {
					new MyToast(instance, "没有动态");
				}

			}

			/*
			 * 分步: 第一步 图片上传 第二步 文本内容发布
			 */

			switch (msg.what) {
			// Step one of publishing. On success the uploaded image URLs are stored in imgList,
			// the post moves to state 4 and the text is posted; on failure it moves to state 2.
			// The states used here are 1 (started), 4 (images uploaded), 0 (published) and 2
			// (failed).
			case 1301:
				int result = SpaceControllerUploadMultiImage.getRecode();
				if (result == 0) {
					imgList = (ArrayList<String>) SpaceControllerUploadMultiImage.getImgurlList();
					if (bean != null) {

						bean.setPublishState(4);
					}

					// 调用发布topic
					releaseTopicContent();
				} else {
					adapter.setStopProgressBar();
					bean.setPublishState(2);
					adapter.notifyDataSetChanged();
				}

				break;
			// Step two of publishing. A zero result records the publish through
			// CountNumUtil.writeMeet, which the bottom publish button checks through
			// CountNumUtil.isMeet. Any exception here is treated as a failure.
			case 16400:
				int recode = TopicControllerPostBlog.getRecode();
				Log.i("yyy", "疯点 约会内容发布返回结果 recode:" + recode);
				try {
					System.out.println("===>结果 内容发布返回结果:" + recode);

					if (recode == 0) {
						// 保存发布状态 在本地
						CountNumUtil.writeMeet(NewAttentionActivity.this);

						bean.setPublishState(0);

					} else {
						bean.setPublishState(2);

					}
					adapter.setStopProgressBar();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					adapter.setStopProgressBar();
					bean.setPublishState(2);
					adapter.notifyDataSetChanged();
				}
				break;
			// Starts the whole publish sequence again for the current bean.
			case 16401:
				adapter.setStopProgressBar();
				releaseTopic();
				adapter.notifyDataSetChanged();
				break;
			// Removes the pending post from the list and stops its progress display.
			case 16402:
				adapter.setStopProgressBar();
				list.remove(bean);
				adapter.notifyDataSetChanged();
				break;

			}

			// CHANGE applies the blurred bitmap as the background of the bottom bar.
			if (msg.what == CMD_IMG_CHANGE) {
				bottom_layout.setBackgroundDrawable(new BitmapDrawable(
						enlarged));

			} else if (msg.what == CMD_IMG_START) {

				// Crops the screenshot to the bottom bar's screen rectangle, blurs it, then scales
				// it back to the bar's size. A bar at (0, 1700) sized 1080x220 crops x 0-1080 and
				// y 1700-1920.
				int[] location = new int[2];
				bottom_layout.getLocationOnScreen(location);
				Bitmap b1 = Bitmap.createBitmap(windowBackground,
						location[0], location[1], bottom_layout.getWidth(),
						bottom_layout.getHeight());

				Bitmap b2 = Blur.apply(instance, b1);
				enlarged = Bitmap.createScaledBitmap(b2,
						bottom_layout.getWidth(), bottom_layout.getHeight(),
						false);
				Message message = Message.obtain(handler,
						CMD_IMG_CHANGE);
				handler.sendMessage(message);

			}
			// Unfollow result: on success the topic is marked unfollowed and the follow icon
			// reset; follow (1034) does the reverse.
			if (msg.what == 1035) {
				if (DelAttention.getRcode() == 0) {
					topicInfo.setAttention_f("0");
					paga1_bottom_left
							.setImageResource(R.drawable.page1_bottom_left_sel);
					new MyToast(instance, "已取消关注！");

				}
			}
			if (msg.what == 1034) {

				if (AddAttention.getRcode() == 0) {
					topicInfo.setAttention_f("1");
					paga1_bottom_left
							.setImageResource(R.drawable.page1_bottom_left_seled);

					new MyToast(instance, "收藏成功！");
				}

			}
			// Check-in result; on success the topic's reach flag is set to "1".
			if (msg.what == 1537) {

				if (TopicTopicReach.getRcode() == 0) {
					topicInfo.setReach_f("1");
					new MyToast(instance, "到此一游");

				}

			}
			// 头像上传成功
			if (msg.what == 1030) {
				String headimg_url = "";
				if (load != null) {
					headimg_url = load.getHeadimg_url();
					TApplication.poolProxy.execute(new TopicHomeSet(headimg_url,topic_ID,UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),handler));
				}
			}
			if(msg.what == 2062){
				if(TopicHomeSet.getrcode() == 0){
					new MyToast(instance,"图片设置成功");
				}else{
					new MyToast(instance,"图片设置失败");
				}
			}
			/*===================用户 推荐好友 数据处理===============*/
			if(msg.what == 32784){
				if(UserTopic.getRcode() == 0){
					//添加推荐同学
					try {
						ArrayList<UserTopBean> beans = UserTopic.getBeans();
						mTopicCotentClistBean = new TopicContentClistBean();
						mTopicCotentClistBean.setUserTopBeans(beans);
						mTopicCotentClistBean.setCtype("1001");
						list.add(mTopicCotentClistBean);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
				
		}

		// Copies the three profile fields into the Const statics. If any field is missing,
		// getString throws, the error is logged and no dialog appears.
		private void setBean(String data) {
			if (data != null) {
				try {
					JSONObject jobj = new JSONObject(data);
					Const.UNICKNAME = jobj.getString("u_nickname");
					Const.USCHOOL = jobj.getString("u_school");
					Const.UMAJOR = jobj.getString("u_major");
					Log.i("info", "全局昵称:" + Const.UNICKNAME + "全局学院:"
							+ Const.USCHOOL + "全局专业:" + Const.UMAJOR);
					initDialog();
					} catch (JSONException e) {
					Log.i("lwl", "异常");
					}

			}
			}
		// Shows the profile dialog only when the school or the major is null or empty.
		private void initDialog() {
			if((Const.USCHOOL == null||Const.USCHOOL.equals(""))||(Const.UMAJOR == null||Const.UMAJOR.equals(""))){
				TopicInitDialog dialog = new TopicInitDialog(NewAttentionActivity.this);
				Window win = dialog.getWindow();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				win.setAttributes(params);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}

	};
	private LinearLayout ll_attention_action;
	private TextView tv_attention_zan;
	private TextView tv_attention_fangwen;
	private LinearLayout ll_share;
	// Latest topic from the cache or the server; it is null until the first one arrives, and
	// several click paths check for that.
	private TopicBean topicInfo;
	private PopupWindow pop;
	private TextView tv_attation;

	/**
	 * 退出确认对话框
	 */
	SlidingActivity.MyOnTouchListener onTouchListener = new SlidingActivity.MyOnTouchListener() {

		@Override
		public boolean onTouch(KeyEvent ev) {
			isExit = new AlertDialog.Builder(instance).create();
			isExit.setTitle("系统提示");
			isExit.setMessage("确定要退出吗");
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener);
			isExit.show();
			return false;
		}
	};

	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				isExit.dismiss();
				break;
			case DialogInterface.BUTTON_POSITIVE:
				// Confirming closes the sliding container activity and ends the whole process.
				SlidingActivity.instance.finish();
				System.exit(0);
				break;
			}
		}
	};

	// Both branches start the same CrazyPerson request; the first needs a topic id and type 1, the
	// second only needs hot flag "2". The reply is 1039.
	private void getCrazyPeople() {
		if (!TextUtils.isEmpty(topic_ID) && topic_type == 1) {
			getInterview = new CrazyPerson(uid, topic_ID, handler);
			TApplication.poolProxy.execute(getInterview);
		} else if ("2".equals(topicInfo.getHot_flag())) {
			getInterview = new CrazyPerson(uid, topic_ID, handler);
			TApplication.poolProxy.execute(getInterview);
		}

	}

	// The header-image upload task, kept so the 1030 branch can read its result URL.
	private HeadImgUpload load;

	// Builds or adjusts the header below the banner. When the list has exactly two header views,
	// the crazy header is inflated if either flag is "2". With both flags "1", an existing header
	// is hidden by a negative top padding equal to its measured height. Otherwise the flags choose
	// which of its sections show: for example hot "2" and count "1" shows the people strip and
	// hides the actions.
	private void addCrazyHead() {

		if ((list_view.getHeaderViewsCount()) == 2) {
			if (("2".equals(topicInfo.getHot_flag()))
					| ("2".equals(topicInfo.getCount_flag()))) {
				crazy = View.inflate(this, R.layout.crazy_person_view, null);
				crazy_lv = (LinearLayout) crazy.findViewById(R.id.maybe_know);
				ll_attention_action = (LinearLayout) crazy
						.findViewById(R.id.ll_attention_action_zan_and_fangwen);
				rl_hot = (RelativeLayout) crazy.findViewById(R.id.rl_attention_show_hot);
				ll_share = (LinearLayout) crazy
						.findViewById(R.id.ll_attention_action_share);
				tv_attention_zan = (TextView) crazy
						.findViewById(R.id.tv_attention_action_zan);
				tv_attention_fangwen = (TextView) crazy
						.findViewById(R.id.tv_attention_action_fangwen);

				tv_crazy_title = (TextView) crazy.findViewById(R.id.text);

				list_view.addHeaderView(crazy);
			} else if (("1".equals(topicInfo.getHot_flag()))
					& ("1".equals(topicInfo.getCount_flag()))) {
				if (crazy != null) {
					crazy.measure(0, 0);

					crazy.setPadding(0, -crazy.getMeasuredHeight(), 0, 0);
				}

			}
		} else {
			if (crazy != null) {
				if (("2".equals(topicInfo.getHot_flag()))
						& ("1".equals(topicInfo.getCount_flag()))) {

					rl_hot.setVisibility(View.VISIBLE);
					ll_attention_action.setVisibility(View.GONE);

				} else if (("1".equals(topicInfo.getHot_flag()))
						& ("2".equals(topicInfo.getCount_flag()))) {

					rl_hot.setVisibility(View.GONE);
					ll_attention_action.setVisibility(View.VISIBLE);

				} else if (("2".equals(topicInfo.getCount_flag()))
						& ("2".equals(topicInfo.getHot_flag()))) {

					rl_hot.setVisibility(View.VISIBLE);
					ll_attention_action.setVisibility(View.VISIBLE);

				} else if (("1".equals(topicInfo.getCount_flag()))
						& ("2".equals(topicInfo.getHot_flag()))) {
					crazy.measure(0, 0);

					crazy.setPadding(0, -crazy.getMeasuredHeight(), 0, 0);

				}
			}
		}

	}

	/***
	 * 第一次进入是显示蓝色滑动提示
	 */
	private void showBlueRemindScrollPhoto() {
		// The hint is keyed per user; an empty stored value means it has not been seen yet.
		if (UserSharedPreferencesUitl
				.get(uid + UserSharedPreferencesUitl.KEY_POST_BLUE_REMIND_SCROLL)
				.equals("")) {
			TextView tvHorizontalScroll = (TextView) findViewById(R.id.crazy_person_tv_horizontal_scroll);
			tvHorizontalScroll.setText("不过瘾？左滑试试！");
			tvHorizontalScroll.setVisibility(View.VISIBLE);
			final HorizontalScrollView hsvCrazy = (HorizontalScrollView) findViewById(R.id.myHsl);
			hsvCrazy.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any horizontal scroll past one pixel saves "1" and hides the hint, so it is
					// not shown again for this user.
					if (hsvCrazy.getScrollX() > 1) {
						UserSharedPreferencesUitl
								.save(uid
										+ UserSharedPreferencesUitl.KEY_POST_BLUE_REMIND_SCROLL,
										"1");
						findViewById(R.id.crazy_person_tv_horizontal_scroll)
								.setVisibility(View.INVISIBLE);
					}
					return false;
				}
			});
		} else {
			findViewById(R.id.crazy_person_tv_horizontal_scroll).setVisibility(
					View.INVISIBLE);
		}
	}

	public void onceInitDialog() {
		Intent intent = new Intent(instance, RecommendKnowActivity.class);
		startActivity(intent);
	}

	// Fills the title and banner texts and picks the follow icon: "1" shows the followed state.
	// Any exception, such as a null bottom_1, is logged and the texts already set stay.
	public void setTopic(String tname, String location, String notice,
			String bottom_1, String bottom_2) {
		try {
			headTitle.setText(tname);
			tname_tv.setText(tname);
			// Tools.subStr shortens the location before it is displayed.
			location_tv.setText(Tools.subStr(location));
			notice_tv.setText(notice);
			if (bottom_1.equals("1")) {
				paga1_bottom_left
						.setImageResource(R.drawable.page1_bottom_left_seled);

			} else {
				paga1_bottom_left
						.setImageResource(R.drawable.page1_bottom_left_selector);

			}
		} catch (Exception e) {
			Log.i("lwl", "异常");
		}

	}

	// Pull-to-refresh always fetches by topic_ID (no location fallback), and the posts then reload
	// through 1031 and 1539.
	public void onRefresh() {
		getTopicThread = new GetTopic(uid, topic_ID, handler);
		TApplication.poolProxy.execute(getTopicThread);
		loadingState();

	}

	private boolean isLoadMore = false;

	// isLoadMore blocks a second request until the 1539 reply clears it. An empty list ends the
	// pull at once.
	public void onLoadMore() {

		if (!isLoadMore) {
			isLoadMore = true;
			if (list == null || list.size() <= 0) {
				list_view.stopLoadMore();
				isLoadMore = false;
				return;
			}
			try {
				String content_id = null;
				// Scans from the end for the last row with a content id, skipping rows without
				// one. With 20 rows where only the last has no id, row 18's id is used.
				for (int i = list.size() - 1; i >= 0; i--) {
					if (!TextUtils.isEmpty(list.get(i).getContentid())) {
						content_id = list.get(i).getContentid();
						break;
					}

				}

				contentClist = new TopicContentClist(topic_ID,
						UserSharedPreferencesUitl
								.get(UserSharedPreferencesUitl.AaCount), "", "",
						"", handler);
				contentClist.setContentId(content_id);
				// Combined with the content id, this asks TopicContentClist for the page after
				// that post; the reply arrives as 1539 with getLoadMore() true and is appended.
				contentClist.setUpdown("2");

				TApplication.poolProxy.execute(contentClist);
			} catch (Exception e) {
				Log.i("lwl", "异常");
			}
		}
	}

	private Dialog Mydialog;
	private TextView firstMeetText;
	private TextView firstBannerText;
	private TextView firstMyText;

	// Cancelled picks are ignored.
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {// 这个地方是当调用系统图库返回时
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {

			Intent intent;
			switch (requestCode) {

			// The camera returns either a thumbnail bitmap in "data" or a URI; whichever is
			// present goes to the crop screen.
			case TALK_PHOTO_CODE:// 说话配图
				try {
					// 说话配图的处理
					Bitmap photo = data.getParcelableExtra("data");
					Uri dataUri = null;
					if (photo == null) {
						dataUri = data.getData();
					}

					intent = getCropImageIntent(photo, dataUri);
					startActivityForResult(intent, GET_PICKED_WITH_DATA);

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				break;
			case LOCAL_PHOTO_CODE:// 本地相册
				if (data != null) {
					Uri originalUri = data.getData(); // 获得图片的uri
					intent = getCropImageIntent(null, originalUri);
					startActivityForResult(intent, GET_PICKED_WITH_DATA);
				}
				break;

			// The crop result is written as a PNG to temp.png in the cache directory, replacing
			// any earlier file, and uploaded by HeadImgUpload only if the file exists; the reply
			// is 1030.
			case GET_PICKED_WITH_DATA:// 这个得到动作后，就创建头像
				if (data != null) {
					try {
						Bitmap bitmap = data.getParcelableExtra("data");
						if (bitmap != null) {
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
							// 生成文件
							tempFile = new File(getCacheDir(), "temp.png");
							try {
								byte[] byteArray = stream.toByteArray();
								FileOutputStream fos = new FileOutputStream(
										tempFile);
								fos.write(byteArray);
								fos.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								// A failed write deletes the partial file, so the exists check
								// below skips the upload.
								tempFile.delete();
							} catch (IOException e) {
								e.printStackTrace();
								tempFile.delete();
							}
							if (tempFile.exists()) {
								load = new HeadImgUpload(tempFile,
										handler);
								TApplication.poolProxy.execute(load);
							}
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	private File tempFile;

	/** 构造裁剪图片的Intent */
	private Intent getCropImageIntent(Bitmap cropped, Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		if (cropped != null) {
			Bundle myBundle = new Bundle();
			myBundle.putParcelable("data",
					cropped);
			intent.putExtras(myBundle);
			intent.setType("image/*");
		}

		if (photoUri != null) {
			intent.setDataAndType(photoUri, "image/*");
		}
		intent.putExtra("crop", "true");// 是能图片进行剪切的操作
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		return intent;
	}

	@SuppressLint("NewApi")
	View.OnClickListener clickListener2 = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.paga1_bottom_left:
				// 这里关注和取消关注的
				if (topicInfo == null) {
					break;
				}

				// Not followed ("0" or any value but "1") sends AddAttention; otherwise
				// DelAttention. Replies are 1034 and 1035.
				if (!topicInfo.getAttention_f().equals("1")) {
					TApplication.poolProxy.execute(new AddAttention(
							topicInfo.getTopic_id(),
							UserSharedPreferencesUitl
									.get(UserSharedPreferencesUitl.AaCount),
							handler));
				} else {
					TApplication.poolProxy.execute(new DelAttention(
							topicInfo.getTopic_id(),
							UserSharedPreferencesUitl
									.get(UserSharedPreferencesUitl.AaCount),
							handler));
				}

				break;
			case R.id.paga1_bottom_center:
				/*
				 * remove meet textview
				 */
				firstMeetText.setVisibility(View.GONE);
				// Publishing from this button opens only while CountNumUtil.isMeet is false; the
				// popup's publish entry has no such check.
				if(!CountNumUtil.isMeet(NewAttentionActivity.this)){
					Intent intent5 = new Intent();
					intent5.putExtra(TOPIC_ID, topic_ID);
					intent5.setClass(instance, TopicPublishContentActivity.class);
					startActivity(intent5);
				}
				break;
			case R.id.top_bg_iv:
				/*
				 * 第一次进入 顶部有几句 移动广告语...
				 */
				firstBannerText.setVisibility(View.GONE);
				firstMyText.setVisibility(View.GONE);
				// Tapping the banner hides both first-visit texts and opens the topic's link in a
				// viewer, if one is set.
				String link = topicInfo != null ? topicInfo.getLink() : null;
				if(!TextUtils.isEmpty(link)){
					Uri u = Uri.parse(link);
					Intent it = new Intent(Intent.ACTION_VIEW, u);
					arg0.getContext().startActivity(it);
				}
				
				break;
			}
		}

	};

	// Both arguments are ignored; the screenshot is kept in windowBackground for the CMD_IMG_START
	// step.
	public void makeClassAction(View peren_view, LinearLayout view) {
		windowBackground = takeScreenShot(instance);
		handler.sendEmptyMessage(CMD_IMG_START);
	}

	// 获取当前屏幕的截图
	private static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		return b1;
	}

	/** Bitmap转Base64字符串 */
	public static String bitmapToBase64(Bitmap bitmap) {

		String result = null;
		ByteArrayOutputStream baos = null;
		if (bitmap != null) {
			try {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.flush();
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		return result;
	}
	
	/**
	 * 通过XMPP发送一条了解疯点的消息
	 */
	public void sendMessage() {
		System.out.println("===>了解疯点 " + getClass().getName());
		ImMessageEntity mImMessageEntity = new ImMessageEntity();
		mImMessageEntity.setContent("了解疯点");
		mImMessageEntity.setMessageStatus(0);
		UserEntity mFromUser = new UserEntity();
		mFromUser.setId(1);
		mFromUser.setJid("10000");		
		mFromUser.setName("疯点小秘书");

		mImMessageEntity.setMessageType(1);
		mImMessageEntity.setMessageContentType(102);

		mImMessageEntity.setSendTime(System.currentTimeMillis() / 1000);

		UserEntity mToUser = new UserEntity();
		mToUser.setId(2);
		mToUser.setJid(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
		mToUser.setName(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name));
		mImMessageEntity.setId(3);
		mImMessageEntity.setFromUser(mFromUser);
		mImMessageEntity.setToUser(mToUser);
		// 发送消息
		XMPPConnection connection = XmppConnection.getInstance()
				.getConnection();
		if (connection != null) {
			if (connection.isConnected()) {
				ChatManager chatManager = connection.getChatManager();
				Chat chat = chatManager.createChat("10000@127.0.0.1",null);
				org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message("10000@127.0.0.1",
						org.jivesoftware.smack.packet.Message.Type.chat);
				msg.setFrom(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
				msg.setBody(JSON.toJSONString(mImMessageEntity));
				try {
					chat.sendMessage(msg);
					Log.i("info","消息已发送："+msg.getBody());
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}else {
				Log.i("info", "网络未连接");
			}
		}
	}
	
	/* 得到当前是第几次进入软件*/
	public void getVisitedSoft() {
		int result = 0;
		String visited = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.firstVisited);
		if (!TextUtils.isEmpty(visited)) {
			result = Integer.parseInt(visited);
		}
		result++;
		String values = String.valueOf(result);
		UserSharedPreferencesUitl.save(
				UserSharedPreferencesUitl.firstVisited,
				values);
	}
	
	
	/**
	 * 先从本地缓存读取专题数据
	 */
	public void initLocalTopic() {
		TApplication.poolProxy.execute(new BaseTask() {
			
			@Override
			public void run() {
				final TopicBean topic = GetTopic.getLocalTopic();
				if(topic != null){
					Log.i("这是本地缓存中的专题数据", topic.toString());
					Message msg = Message.obtain();
					msg.what = 1000112;
					msg.obj = topic;
					handler.sendMessage(msg);
				}

			}
		});

	}

	/**
	 * 推荐校园红人缓存数据
	 */
	public void initLocalHot() {

		TApplication.poolProxy.execute(new BaseTask() {
			@Override
			public void run() {

				String rawRes = UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.localHotList);

				if (!TextUtils.isEmpty(rawRes)) {
					try {
						UserSharedPreferencesUitl.save(
								UserSharedPreferencesUitl.localHotList, rawRes);
						// Keeps only the text from the first "{" to the last "}", so a wrapped
						// reply such as cb({...}) parses as {...}.
						String json = rawRes.substring(rawRes.indexOf("{"),
								rawRes.lastIndexOf("}") + 1);
						JSONObject jeson = new JSONObject(json);
						String recode = jeson.getString("rcode");
						if (recode != null) {
							int rcode = Integer.valueOf(recode);
							if (rcode == 0) {
								int type = jeson.optInt("type");
								final String hotName = jeson.optString("tname");
								// tname is a UI-thread field, so it is assigned through the
								// handler and not from this worker thread.
								handler.post(new Runnable() {
									@Override
									public void run() {
										tname = hotName;
									}
								});
								if (recode.equals("0")) {
									ArrayList<GetAttentionBean> hotBeans = new ArrayList<GetAttentionBean>();
									JSONArray array = jeson
											.getJSONArray("data");
									if (array != null) {
										for (int i = 0; i < array.length(); i++) {
											JSONObject object = array
													.getJSONObject(i);
											GetAttentionBean bean = new GetAttentionBean();
											bean.setFlag(object
													.optString("flag"));
											bean.setU_nickname(object
													.optString("u_nickname"));
											bean.setUid(object
													.optString("uid"));
											bean.setU_avtar(object
													.optString("u_avtar"));
											bean.setTotal(object
													.optInt("total"));
											hotBeans.add(bean);
										}
										ArrayList<GetAttentionBean> listTem = hotBeans;
										// An empty row list posts nothing and leaves the strip as
										// it is.
										if (listTem == null
												| listTem.size() == 0) {
											return;
										}
										Log.i("这是校园红人缓存中的数据",hotBeans.size() + "");
										Message msg = Message.obtain();
										msg.obj = hotBeans;
										msg.what = 1000113;
										msg.arg1 = type;
										handler.sendMessage(msg);

									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});

	}

	/**
	 * 专题帖子缓存数据 本地数据库存储和获取
	 */

	public void initLocalTopicContentClist() {
		TApplication.poolProxy.execute(new BaseTask() {

			@Override
			public void run() {
				ArrayList<TopicContentClistBean> bean = TopicContentClist
						.getLocalTopicContentClist();
				if (bean != null) {
					Log.i("这是校园广场帖子缓存中的数据", bean.size() + "");
					Message msg = new Message();
					msg.what = 1000114;
					msg.obj = bean;
					handler.sendMessage(msg);
				}
			}
		});
	}

	
	/**
	 * 各个入口之间的的跳转
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		case R.id.top_title_center_tv:
			if (list_view.getChildCount() > 0) {
				list_view.setSelection(0);
			}
			break;
		case R.id.appointment_publish:
			/* remove the firstCircleText */
			firstMeetText.setVisibility(View.GONE);
			if (pop.isShowing()) {
				pop.dismiss();
			}
			Intent intent4 = new Intent();
			intent4.putExtra(TOPIC_ID, topic_ID);
			intent4.setClass(instance, TopicPublishContentActivity.class);
			startActivity(intent4);
			break;
		case R.id.appointment_appoint:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			break;
		case R.id.appointment_out:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			Intent intent = new Intent(this,Select_Shool.class);
			intent.putExtra("flag", "search_topic");
			startActivity(intent);
			break;
		case R.id.imageView1:
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				View top = findViewById(R.id.view_top);
				pop.showAsDropDown(
						top,
						top.getWidth()
								- pop.getWidth()
								- getResources().getDimensionPixelOffset(
										R.dimen.margin), 0);

				// The popup's follow entry reads "收藏" when the topic is not followed and "已收藏"
				// otherwise.
				if (topicInfo != null && !topicInfo.getAttention_f().equals("1")) {
					tv_attation.setText("收藏");

				} else {
					tv_attation.setText("已收藏");
				}

			}

			break;
		case R.id.appointment_topic:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			if (topicInfo != null) {
				// Not followed sends AddAttention; already followed opens the favorites list with
				// the TOPIC_ID extra set to "fri".
				if (!"1".equals(topicInfo.getAttention_f())) {
					TApplication.poolProxy.execute(new AddAttention(
							topicInfo.getTopic_id(),
							UserSharedPreferencesUitl
									.get(UserSharedPreferencesUitl.AaCount),
							handler));

				} else {
					Intent it = new Intent(this, MyFriendACActivity.class);
					it.putExtra("uid", "att");
					it.putExtra(TOPIC_ID, "fri");
					startActivity(it);
				}
			}

			break;
		case R.id.show_network_msg:
			// 跳转到网络设置界面
			Intent in = new Intent(Settings.ACTION_SETTINGS);
			startActivity(in);
			break;
		case R.id.zone_title_tv_right:
			// Only shown when the share URL is non-empty (see the 1031 branch), which opens it in
			// a viewer.
			if(!TextUtils.isEmpty(topicInfo.getShare_url())){
				Uri u = Uri.parse(topicInfo.getShare_url());
				Intent inte = new Intent(Intent.ACTION_VIEW, u);
				startActivity(inte);
			}
			
			break;

		}
	}
	

	// Fills the visit and like counts and wires sharing. A NullPointerException, for example when
	// the crazy header was never inflated, is caught and the strip stays as it is.
	private void showAction(String url) {
		try{
			ll_attention_action.setVisibility(View.VISIBLE);
			tv_attention_fangwen.setText(topicInfo.getVisitCount());
			tv_attention_zan.setText(topicInfo.getGoodCount());
			ll_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(topicInfo.getShare_url())) {
						TopicContentClistBean bean = new TopicContentClistBean();
						bean.setTopic_id(topic_ID);
						bean.setContent("第25届清华大学校歌会");
						bean.setMore(topicInfo.getApp_url());
						LiuShareUtil.shareContent(NewAttentionActivity.this, bean);
					}
				}
			});
		}catch(NullPointerException e){
			e.printStackTrace();
		}

	}

	private RelativeLayout rl_hot;
	private RelativeLayout view2;
	private GameVote vote;
	private TopicContentClistBean mTopicCotentClistBean;
	private TextView tv_crazy_title;

	// Rebuilds the people strip from scratch. Rows from the CrazyPerson task take priority over
	// cached ones. Type 1 draws add-friend items; type 2 draws vote items with rank badges.
	private void handCrazyPersonView(int type) {
		if (getInterview != null) {
			beans = getInterview.getBeans();
		}
		if (beans != null) {
			crazy_lv.removeAllViews();
			for (int i = 0; i < beans.size(); i++) {
				final GetAttentionBean bean = beans.get(i);
				View view = null;
				if (type == 1) {
					view = LayoutInflater.from(this).inflate(
							R.layout.attention_layout_item_hlv2_item_layout,
							null);

				} else if (type == 2) {
					view = LayoutInflater.from(this).inflate(
							R.layout.attention_layout_item_hlv3_item_layout,
							null);

				}

				final ImageView img_iv = (ImageView) view
						.findViewById(R.id.img_iv);
				img_iv.setScaleType(ScaleType.CENTER_CROP);
				img_iv.setTag(bean);
				TextView text = (TextView) view.findViewById(R.id.text);
				text.setText(bean.getU_nickname());
				view.setTag(bean);

				if (bean.getU_avtar() != null) {

					loaderImages.DisplayImage(bean.getU_avtar(), img_iv);
				}
				img_iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						GetAttentionBean bean = (GetAttentionBean) arg0.getTag();
						if (bean != null) {
							new JumToFriendZone(bean.getUid(),
									bean.getU_nickname(), bean.getU_avtar(),
									NewAttentionActivity.this);
						}

					}
				});

				if (type == 1) {
					final ImageView btn_add = (ImageView) view
							.findViewById(R.id.iv_friend_add_friend);
					// Flag "1" means already a friend. A tap sets the added icon right away; a
					// reply of "00" confirms it, and any other reply restores the add icon and
					// shows the reply as a toast.
					if (bean.getFlag().equals("1")) {
						btn_add.setImageResource(R.drawable.added_friend);
					} else {
						btn_add.setImageResource(R.drawable.add_friend);
					}
					btn_add.setTag(bean);
					btn_add.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								((ImageView) v)
								.setImageResource(R.drawable.added_friend);
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							}
							
							final GetAttentionBean bean = (GetAttentionBean) v
									.getTag();

							new AsyncObjectLoader().loadUserSendfrdString(
									UserSharedPreferencesUitl
											.get(UserSharedPreferencesUitl.AaCount),
									bean.getUid(),
									new AsyncObjectLoader.ImageCallback() {
										public void imageLoaded(Object b) {
											Log.i("添加好友---------", (String) b);
											String s = (String) b;
											if (s.equals("00")) {
												bean.setFlag("1");
											} else {
												btn_add.setImageResource(R.drawable.add_friend);
												Toast.makeText(
														NewAttentionActivity.this,
														s, 1).show();
											}

										}
									});
						}
					});
				} else if (type == 2) {
					final int num;
					// A total of 0 is shown as 1; a successful vote displays num + 1.
					if (bean.getTotal() == 0) {
						num = 1;
					} else {
						num = bean.getTotal();
					}
					final TextView tv_total = (TextView) view
							.findViewById(R.id.tv_total);
					tv_total.setText("人气 " + num);
					ImageView hot1 = (ImageView) view.findViewById(R.id.hot_1);
					ImageView hot2 = (ImageView) view.findViewById(R.id.hot_2);
					ImageView hot3 = (ImageView) view.findViewById(R.id.hot_3);
					// Rank badges by position: the first row shows three, the second two, the
					// third one, later rows none.
					switch (i) {
					case 0:
						hot1.setVisibility(View.VISIBLE);
						hot2.setVisibility(View.VISIBLE);
						hot3.setVisibility(View.VISIBLE);
						break;
					case 1:
						hot1.setVisibility(View.VISIBLE);
						hot2.setVisibility(View.VISIBLE);
						hot3.setVisibility(View.GONE);
						break;
					case 2:
						hot1.setVisibility(View.VISIBLE);
						hot2.setVisibility(View.GONE);
						hot3.setVisibility(View.GONE);
						break;

					default:
						hot1.setVisibility(View.GONE);
						hot2.setVisibility(View.GONE);
						hot3.setVisibility(View.GONE);
						break;
					}

					final Button btn = (Button) view
							.findViewById(R.id.iv_friend_add_friend);
					btn.setTag(bean);
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(final View v) {

							// Maps GameVote result codes to messages; only 0 counts as a vote and
							// sets the app-wide isVote flag.
							final Handler innerhander = new Handler() {
								public void handleMessage(android.os.Message msg) {
									switch (GameVote.getRcode()) {
									case 803:
										Tools.showToast(NewAttentionActivity.this,
												"获取专题失败！");
										break;
									case 802:
										Tools.showToast(NewAttentionActivity.this,
												"获取选手ID失败！");
										break;
									case 801:
										Tools.showToast(NewAttentionActivity.this,
												"获取ID失败！");
										break;
									case 800:
										Tools.showToast(NewAttentionActivity.this,
												"只有一票机会,您已投过票,不能再投了！");
										break;
									case 0:
										Tools.showToast(NewAttentionActivity.this,
												"投票成功！");
										TApplication.instance.isVote = true;
										btn.setText("已投票");
										tv_total.setText("人气" + (num + 1));
										break;

									}

								}
							};
							// isVote is stored on TApplication, so after one vote every vote
							// button in the app refuses. Otherwise a confirmation dialog comes
							// before the GameVote request.
							if (TApplication.instance.isVote) {
								Toast.makeText(NewAttentionActivity.this,
										"你已经投过票了", 1).show();
							} else {
								new AlertDialog.Builder(NewAttentionActivity.this)
										.setTitle("温馨提醒")
										.setMessage("只有一次投票机会哦!想好要投给哪个TA")
										.setPositiveButton("是的，我就要投TA",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														GetAttentionBean bean = (GetAttentionBean) v
																.getTag();
														vote = new GameVote(
																uid,
																bean.getUid(),
																topic_ID,
																innerhander);
														TApplication.poolProxy
																.execute(vote);

													}
												})
										.setNegativeButton("好吧，待我想想",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1) {

													}
												}).show();
							}

						}
					});

				}
				crazy_lv.addView(view);
			}
			showBlueRemindScrollPhoto();
		}

	}

	// 检测网络状态并更新提示
	public void isAvailable(Context context) {

		ConnectivityManager ConnectionManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = ConnectionManager.getNetworkInfo(0);
		NetworkInfo wifi = ConnectionManager.getNetworkInfo(1);

		if ((activeNetwork == null || !activeNetwork.isConnected())
				&& (wifi == null || !wifi.isConnected())) {
			// network disconnected

			isNetWorkAvailable = false;
		} else {
			isNetWorkAvailable = true;
		}

		if (isNetWorkAvailable) {
			mNetWorkMsg.setVisibility(View.GONE);
			System.out.println("=====open========");
		} else {
			mNetWorkMsg.setVisibility(View.VISIBLE);
			mNetWorkMsg.setText(getString(R.string.network_connection_exception));
			System.out.println("=====close========");
		}
	}

	// 监听网络变化的处理
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				isAvailable(NewAttentionActivity.this);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}

	}

	/**
	 * 专题内容发布
	 */
	private void releaseTopic() {
		if (bean != null) {

			// 先处理图片 
			bean.setPublishState(1);

			if (bean != null && bean.getTempFileList() != null
					&& !bean.getTempFileList().isEmpty()
					) {
				uploadImage();
			} else {
				imgList = new ArrayList<String>();
				releaseTopicContent();
			}

		}
	}

	// 上传图片文件
	private void uploadImage() {
		if (bean != null) {
			LogUtils.i("yyy", "uploadImage() tempFileList:"
					+ bean.getTempFileList());
			SpaceControllerUploadMultiImage spaceControllerUploadImage = new SpaceControllerUploadMultiImage(
					"portrait", bean.getTempFileList(), handler);
			TApplication.poolProxy.execute(spaceControllerUploadImage);
		}
	}

	// URLs of the uploaded images, turned into JSON when the text is posted; it is empty for
	// text-only posts.
	private ArrayList<String> imgList = new ArrayList<String>();

	// Posts the text with the image URL JSON and the post's own fields; the reply is 16400.
	private void releaseTopicContent() {
		System.out.println("===>开始发布文本内容");

		if (bean != null) {
			// 图片的 处理 图片的url
			String imgURL = PublicActivityUtil.getJsonByList(imgList);
			TopicControllerPostBlog topicControllerPostBlog = new TopicControllerPostBlog(
					bean.getTopic_id(),
					bean.getContent(), "", imgURL,
					 bean.getTvFlag(), "0", uid, "", bean.getLocation(),
					bean.getMore(),bean.getEndtime(),handler);
			TApplication.poolProxy.execute(topicControllerPostBlog);
		}
	}

	/**
	 * 去除重复的帖子
	 */

	private void removeRepeatBean(List<TopicContentClistBean> aList) {

		if (bean != null) {
			try {
				for (TopicContentClistBean apBean : aList) {
					if(bean.getContent().equals(apBean.getContent()) &&
							DateUtil.formLongDate1(
							Long.parseLong(bean.getCtime()),"yyyy-MM-dd").equals(DateUtil.formLongDate1(
									Long.parseLong(apBean.getCtime()),"yyyy-MM-dd"))
								){
						if(!TextUtils.isEmpty(bean.getExtend())
								&&!TextUtils.isEmpty(apBean.getExtend())
								){
							if(bean.getExtend().equals(
									apBean.getExtend())){
								list.remove(bean);
								return;
							}
						}else{
							// 计算第一个与第二个之间的时间差
							  long minuts = Math.abs((Long.parseLong(apBean.getCtime()) -   
									  Long.parseLong(bean.getCtime())) / 1000);   
							  if(minuts < 2*60l){
								  list.remove(bean);
								  return;
							  }
						}
					
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
