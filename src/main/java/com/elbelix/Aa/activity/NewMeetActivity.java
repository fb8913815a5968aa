/*
 * Shows a paged list of people, a promotional header banner with an optional daily countdown, and
 * a tip badge fed by local broadcasts. Background tasks run on TApplication.poolProxy and report
 * back through the main-thread handler: message 2053 carries list pages and 32785 carries banner
 * data. Pull-to-refresh and load-more callbacks from the list re-run these tasks, and a 15-second
 * watchdog posts 10001 to stop the loading indicator if no first page has arrived. onCreate must
 * build the views in initView before initData, loadingState and initThread touch listView,
 * loadingPic and headTitle. The back key exits only on a second press within a short window.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.adapter.NewMeetAdapter;
import com.elbelix.Aa.bean.ClassQuietlyBean;
import com.elbelix.Aa.bean.UserAttpeopleBeanNew;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.CustomListViewMeet;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.dialog.NewMeetDialog;
import com.elbelix.Aa.dialog.QuietlyAnswerDialog;
import com.elbelix.Aa.dialog.TopicInitDialog;
import com.elbelix.Aa.im.IMSendThread;
import com.elbelix.Aa.mqttpush.PushService;
import com.elbelix.Aa.util.AnimUtil;
import com.elbelix.Aa.util.Blur;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.NetworkUtil;
import com.elbelix.Aa.util.OffLineAvaterUtils;
import com.elbelix.Aa.util.UserLoginSharedPreferenceUtils;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.ClassQuietlyNews;
import com.elbelix.Aa.zone.PushContent;
import com.elbelix.Aa.zone.UserAttpeopleNews;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.alibaba.fastjson.JSONArray;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.view.NewMeetPointImage;
import com.tencent.view.NewMeetPointViewGroup;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's pull and load-more listener, registered in initView with code 101, and as the
 * click listener for every clickable header and title view.
 */
public class NewMeetActivity extends Activity implements CustomListView.ICustomListViewListener, View.OnClickListener{
    /**
     * Public and reused by the broadcast receiver, which refreshes it only while it is showing;
     * onClick clears it on every click before any case may rebuild it.
     */
    public NewMeetDialog newMeetingDialog;
	private CustomListViewMeet listView;
	private NewMeetAdapter adapter;
	private QuietlyAnswerDialog answerDialog;
	private View mHearderView; 
	private ImageView mExceptionImg;
	private RelativeLayout mHead;
	private NewMeetPointViewGroup imagePointNew;
	@Deprecated
	private ImageView imagePoint;
	private String uid;
	/**
	 * Page number given to UserAttpeopleNews; onRefresh resets it to 1 and onLoadMore increments
	 * it before each request.
	 */
	private int currentPage = 1;
	private UserAttpeopleNews attpeople;
	/**
	 * Backing list handed to the adapter through setBeans; first-page results replace its contents
	 * and load-more results append to it.
	 */
	private ArrayList<UserAttpeopleBeanNew> attpeopleBeans;
	private Dialog mDialog;
	/**
	 * Lets dsimiss reset the list header height only on the first list result.
	 */
	private boolean isFirst = true;
	private ClassQuietlyBean bean;
	private ClassQuietlyNews mClassQuietly;
	private TextView txt_time;
	private TextView txt_msg;
	/**
	 * 局部刷新，保存头布局是否显示
	 */
	private boolean isRemoveHeadView;
	private ImageView loadingPic;
	private AnimationSet anim;
	/**
	 * Static, so it keeps its value across instances in the same process; onResume sets it when
	 * the "isFirst" preference is still true.
	 */
	public static boolean beforCommitIsFirstLogin = false;
	/**
	 * Static switch for the bounce loop: onAnimationEnd reposts runnable only while it is true,
	 * and the first tap on the point view sets it false.
	 */
	private static boolean animState = true;
	public final static String FIRST_INSTLL_RECEIVER_NAME = "is_first_instll";
	private TextView gpsStateText;
	private TextView headTitle;
	/**
	 * 头部标题
	 */
	private LinearLayout title_bar;
	/**
	 * Static reference set in onCreate so other code can reach the current instance.
	 */
	public static NewMeetActivity newMeetActivity = null;
	/**
	 * elapsedRealtime of the last pull, which onRefresh compares against refreshTime.
	 */
	private long lastRefresh;
	/**
	 * Minimum seconds between pulls, read from the server's "rtime" field on each first-page
	 * result.
	 */
	private int refreshTime;
	/**
	 * 下拉刷新下来的头view
	 */
	private View fillHeaderView;
	
	private LinearLayout title_head;
	
	private String nowStrTime;
	private String toDay;
	/** 1:显示倒计时 **/
	private String mQuietlyType;
	private String mQuietlyLink;
	private ImageView newMeetBg;
	
	//搜索
	private EditText seach_et_3;
	/**
	 * Hours, minutes and seconds of the last countdown tick, written by showCountTime.
	 */
	int hoursInt;
	int minutesInt;
	int secondsInt;
	/** 是否已按过一次返回键，再按一次即退出 **/
	private static Boolean isExit = false;
	/** 重置退出状态的 TimerTask 是否已执行 **/
	private Boolean hasTask = false;
	private ImageView mGuideView;
	private boolean isHeadAvailable;
	/**
	 * Times of day in milliseconds, parsed with an HH:mm:ss pattern, so they share one base date
	 * and are only comparable with each other.
	 */
	long nowTime;
	long gourpTime1;
	long gourpTime2;
	long gourpTime3;
	long gourpTime4;
	private String strTime1 = "14:30:00";// 开始时间
	private String strTime2 = "15:30:00";// 结束时间
	/**
	 * initCountTime counts down to strTime3, then from strTime3 to strTime4, then again to
	 * strTime3 on the next day.
	 */
	private String strTime3 = "21:30:00";// 开始时间
	private String strTime4 = "22:00:00";// 结束时间
	private boolean isAfternoon;
	private TimeCount mTimeCount;
	/**
	 * True between loadingState and stopLoadingState; the 10001 watchdog acts only while it is
	 * set.
	 */
	private boolean isReceive = false;
	/**
	 * Sender jid of the message that raised the tip badge, or empty when the badge shows the daily
	 * credit tip or is hidden.
	 */
	private String blueRemindJid;
	/**
	 * Handles three local actions: a new session refreshes the open dialog and may show the tip
	 * badge, an id report updates a per-user flag, and a read-chat report may hide the badge.
	 */
	private BroadcastReceiver mImMessage=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(UserSharedPreferencesUitl.KEY_POST_NEW_SESSION)){
				if(newMeetingDialog!=null&&newMeetingDialog.isShowing()){
					newMeetingDialog.refreshNewMsg();
				}
	            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	            // getRunningTasks(1) returns the foreground task; its top activity decides whether
	            // a chat or message list screen is already showing the message.
	            List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(1);  
	            ComponentName topActivity = runningTaskInfos.get(0).topActivity;  
	            String topActName = topActivity.getClassName();  
	            // The tip badge is shown only when neither the chat screen nor the message list
	            // screen is on top.
	            if (!("com.elbelix.Aa.im.ImChatActivity".equals(topActName))
	            		&& !("com.elbelix.Aa.activity.MessageActivity".equals(topActName))) {
	            	  ImMessageEntity mImMessageEntity;
	            	  mImMessageEntity = (ImMessageEntity) intent.getSerializableExtra("message");
		              showBlueRemindMsg(mImMessageEntity);
	            }
			}else if(intent.getAction().equals("send-im-message-id")){
				// Id 3 is the message id that sendHelloToServer assigns; when it is reported, the
				// per-user first-login flag is stored as "0".
				int id=intent.getIntExtra("id", -1);
				if(id==3){
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.FirstLoginOrRegist+uid, "0");
				}
			}else if(intent.getAction().equals("action-read-chat-msg")){
				String uid=intent.getStringExtra("extra-read-chat-uid");
				// Hides the badge only when the chat that was read belongs to the sender who
				// raised it.
				if(uid.equals(blueRemindJid))
					hindBlueTip();
			}
		}};
	
	@SuppressLint("NewApi")
	ImageLoadingListener loadListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			try {
				BitmapDrawable bd = new BitmapDrawable(loadedImage);
				mHead.setBackgroundDrawable(bd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}

	};

	/**
	 * Restarts the bounce animation; onAnimationEnd posts it again one second later while
	 * animState is true, which forms a repeating loop.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			startAnimationSet();
		}
	};
	   /**
	    * Formats today as yyyy-MM-dd; onResume uses the result as the key for the once-per-day
	    * credit tip.
	    */
	   SimpleDateFormat sformat= new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Created while the activity is constructed on the main thread, so every case below runs on
	 * the UI thread and can touch views directly.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Posted by the loadingState watchdog after 15 seconds; when a first page has already
			// called stopLoadingState, isReceive is false and nothing happens.
			case 10001: {// 下拉刷新没有网络
				if(isReceive){
                    // Top padding 0 reveals the fill header that initHeadView hid with a top
                    // padding of -100.
                    fillHeaderView.setPadding(0,0,0,0);
                    stopLoadingState();
			   		Toast.makeText(NewMeetActivity.this , "对不起，网络连接不畅通...", Toast.LENGTH_LONG).show();
				}
			}
			break;
			case 32789:{
				Intent intent = new Intent(NewMeetActivity.this , NewAttentionActivity.class);
				startActivity(intent);
			}
			break;
		// A list result: the load-more branch appends the page, and the other branch replaces the
		// list and reads the refresh interval from the raw response.
		case 2053: { // 见面数据
				dsimiss();
				 if(attpeople.getBeans() != null && UserAttpeopleNews.getRcode() == 0) {
                     listView.stopRefresh();
                     listView.stopLoadMore();
                     if (UserAttpeopleNews.getLoadMore()) {
                         attpeopleBeans.addAll(attpeople.getBeans());
                         adapter.setBeans(attpeopleBeans);
                         adapter.notifyDataSetChanged();
                     } else {
                         fillHeaderView.setPadding(0,0,0,0);
                         stopLoadingState();
                         if (attpeople.getBeans() != null && attpeople.getBeans().size() != 0) {
                             attpeopleBeans.clear();
                             String rawRes = (String) msg.obj;
                             // Cuts the raw response from its first '{' through its last '}',
                             // dropping anything around the JSON object; for example, a response
                             // holding {"rtime":"30"} gives refreshTime 30, so pulls within 30
                             // seconds are dropped.
                             String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
                             headTitle.setText("发现");
                             AnimUtil.clearAnimation(loadingPic);
                             try {
                                 JSONObject jObj = new JSONObject(json);
                                 String rtime = jObj.getString("rtime");
                                 // If "rtime" is missing or not a number, the exception is caught
                                 // and the previous refreshTime stays.
                                 refreshTime = Integer.valueOf(rtime);
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                             attpeople.setLoadMore(true);
                             attpeopleBeans.addAll(attpeople.getBeans());
                             adapter.setBeans(attpeopleBeans);
                             adapter.notifyDataSetChanged();
                             // Clearing the beans after copying means a later 2053 from the same
                             // task object without new beans fails the null check and changes
                             // nothing.
                             attpeople.setBeans(null);
                         }
                     }
                 }
			}
			break;
		// A banner result from ClassQuietlyNews; only the first bean is used and passed to
		// addHeadView.
		case 32785:{
			if(mClassQuietly.getBeans() != null && ClassQuietlyNews.getRcode() == 0){
				if (mClassQuietly.getBeans().size() > 0) {
					Log.i("TAG", "===>handler beans size:" + ((ClassQuietlyBean) mClassQuietly.getBeans().get(0)).getState() + "," + ((ClassQuietlyBean) mClassQuietly.getBeans().get(0)).getType());
					bean = (ClassQuietlyBean) mClassQuietly.getBeans().get(0);
					addHeadView(bean);
				}
			}
		}
		break;
		default:
			break;
		}
			}
	};
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records creation time so the first pull measures its interval from here.
		lastRefresh = SystemClock.elapsedRealtime();
		setContentView(R.layout.new_meet_layout);
		// The account id read here keys the tasks and the per-user preference entries used below.
		uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.UserOnline, "1");
		attpeopleBeans = new ArrayList<UserAttpeopleBeanNew>();
		newMeetActivity = NewMeetActivity.this;
		title_head = (LinearLayout) findViewById(R.id.newMeetInclude);
		title_head.setBackgroundResource(R.color.meet_title_bg);
		// This only queues the banner task; its 32785 result is handled on the main thread after
		// onCreate returns, by which time initView has built listView and mHead.
		initHeadViewThread();
		startPush();
		initView();
		initData();
		loadingState();
		initThread();
		
		// Sent with Context.sendBroadcast, a separate channel from the LocalBroadcastManager
		// receiver registered below.
		Intent intent = new Intent("com.elbelix.aa.util.update.version");
		sendBroadcast(intent);
		String u_school = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.SCHOOL);
		UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.MAJOR);
		TextUtils.isEmpty(u_school);
		// Registers mImMessage, which onDestroy unregisters.
		sendFirstOrRegist();
	}
 
	
	/**
	 * Builds the search bar header; its button is routed to the meet_seach case of onClick.
	 */
	private View addView(){
		View view = View.inflate(this, R.layout.search_view_bar, null);
		view.findViewById(R.id.meet_seach).setOnClickListener(this);
		return view;
	}
	
	
	/**
	 * Registers the receiver for the three actions, then writes the welcome message into the local
	 * store only when this uid's first-login value is empty, storing "0" so it happens once per
	 * uid.
	 */
	private void sendFirstOrRegist(){
		String isFirstLoginOrRegist = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.FirstLoginOrRegist+uid);
		IntentFilter filter=new IntentFilter();
		filter.addAction("send-im-message-id");
		filter.addAction(UserSharedPreferencesUitl.KEY_POST_NEW_SESSION);
		filter.addAction("action-read-chat-msg");
		LocalBroadcastManager.getInstance(this).registerReceiver(mImMessage, filter);
		if(isFirstLoginOrRegist.equals("")){
			doFengdianAssistationInfo();
			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.FirstLoginOrRegist+uid, "0");
		}
	}
	
	/**
	 * Builds a type-102 message with id 3 from the current user to account "10000" and hands it to
	 * IMSendThread; the receiver's "send-im-message-id" case watches for id 3.
	 */
	private void sendHelloToServer(){
		System.out.println("===>了解疯点 "+getClass().getName());
		ImMessageEntity mImMessageEntity=new ImMessageEntity();
		mImMessageEntity.setContent("了解疯点");
		mImMessageEntity.setMessageStatus(0);
		UserEntity mFromUser = new UserEntity();
		mFromUser.setId(1);
		mFromUser.setJid(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
		mFromUser.setName(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name));
		mImMessageEntity.setMessageType(1);
		mImMessageEntity.setMessageContentType(102);
		// Send times are stored in seconds, not milliseconds.
		mImMessageEntity.setSendTime(System.currentTimeMillis()/1000);
		UserEntity mToUser = new UserEntity();
		mToUser.setId(2);
		mToUser.setJid("10000");
		mToUser.setName("疯点小秘书");
		mImMessageEntity.setId(3);
		mImMessageEntity.setFromUser(mFromUser);
		mImMessageEntity.setToUser(mToUser);
		IMSendThread.sendImMessage(this, mImMessageEntity);
	}
	

	/**
	 * Stops the countdown, the receiver and the exit timer; isExit is static and outlives this
	 * instance, so it is reset here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(mTimeCount!=null){
		  try {
			mTimeCount.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mImMessage);
		tExit.cancel();
		isExit = false;
		ImageLoaderClass.getInstance().clearCache();
	}

	/**
	 * Stores the device's ANDROID_ID in the "FunPushService" preferences before starting
	 * PushService, then runs PushContent on the pool with this activity's handler.
	 */
	private void startPush() {
		String deviceID  = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);  
		SharedPreferences sharedPrefer = getSharedPreferences("FunPushService", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefer.edit();
		editor.putString("deviceID", deviceID);
		editor.commit();
		PushService.actionStart(getApplicationContext());
		PushContent pushContent = new PushContent(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), deviceID, handler);
		TApplication.poolProxy.execute(pushContent);
	}

	@SuppressWarnings("unused")
	private void initDialog(){
		TopicInitDialog dialog = new TopicInitDialog(this);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Builds the title bar and list; the list headers appear in the order they are added: fill
	 * header, banner header, a 10-pixel spacer and the search bar.
	 */
	public void initView() {
		loadingPic = (ImageView) findViewById(R.id.loading_pic);
		
		title_bar = (LinearLayout) findViewById(R.id.newMeetInclude);
		Bitmap title_bg=((BitmapDrawable)getResources().getDrawable(R.drawable.title_bg_3)).getBitmap();
		// Blurs the title background with radius 1 before setting it as the title bar drawable.
		Bitmap title_bg_blur=Blur.fastblur(this, title_bg,1);
	    title_bar.setBackgroundDrawable(new BitmapDrawable(title_bg_blur));
		headTitle = (TextView) findViewById(R.id.top_title_center_tv);
		ImageView headLeft = (ImageView) findViewById(R.id.top_title_left_iv);
		headLeft.setVisibility(View.GONE);
		ImageView headRight = (ImageView) findViewById(R.id.imageView1);
		headRight.setVisibility(View.GONE);
		headRight.setOnClickListener(this);
		newMeetBg = (ImageView) findViewById(R.id.new_meet_bg);
		// A stored Sex of "0" picks the girl cover; any other value, including a missing one,
		// picks the boy cover.
		if ("0".equals(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Sex))) {
			newMeetBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_cover_girl));
		} else {
			newMeetBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_cover_boy));
		}
		
		// 未开启gps
		gpsStateText = (TextView) findViewById(R.id.gps_state);
		gpsStateText.setOnClickListener(this);
		gpsStateText.setVisibility(View.GONE);

		imagePoint = (ImageView) findViewById(R.id.newMeetPoint);
		imagePointNew = (NewMeetPointViewGroup) findViewById(R.id.newMeetPointNew);
		listView = (CustomListViewMeet) findViewById(R.id.newMeetListView);
		listView.setPullLoadEnable(true);
		listView.setCustomListViewListener(NewMeetActivity.this , 101);
		imagePoint.setOnClickListener(this);
		imagePointNew.setOnClickListener(this);
		initHeadView();
		// Transparent spacer header, 10 pixels high and as wide as the display.
		TextView textView  = new TextView(this);
		textView.setHeight(10);
		textView.setWidth(getWindowManager().getDefaultDisplay().getWidth());
		textView.setBackgroundColor(getResources().getColor(R.color.transparent));
		listView.addHeaderView(textView);
		listView.addHeaderView(addView());
	}
	
	public void showFirstGuide() {
	}

	/**
	 * Copies profile values into TApplication.instance and fills the list from the cached
	 * "UserAttpeopleNews" JSON array so rows show before the network returns.
	 */
	public void initData() {
		TApplication.instance.u_school = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.SCHOOL);
		TApplication.instance.u_major = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.MAJOR);
		TApplication.instance.Nick_name = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name);
		TApplication.instance.u_header = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg);
		// Replaces the list created in onCreate; the adapter below is given this new list.
		attpeopleBeans = new ArrayList<UserAttpeopleBeanNew>();
		String data = UserSharedPreferencesUitl.get("UserAttpeopleNews");
		if (!TextUtils.isEmpty(data)) {
			@SuppressWarnings("unchecked")
			ArrayList<UserAttpeopleBeanNew> beans = (ArrayList<UserAttpeopleBeanNew>) JSONArray.parseArray(data,UserAttpeopleBeanNew.class);
			attpeopleBeans.addAll(beans);
		} else {
			UserLoginSharedPreferenceUtils.getNewMeet();
		}
		adapter = new NewMeetAdapter(this, attpeopleBeans);
		listView.setAdapter(adapter);
	}
 

	/**
	 * Queues the first page with loadMore false so the 2053 case takes the replace branch; the
	 * refreshing header state is shown only when a network is present, but the task is queued
	 * either way.
	 */
	public void initThread() {
 		attpeople = new UserAttpeopleNews(uid,currentPage, handler);
		attpeople.setLoadMore(false);
		if(NetworkUtil.checkNetwork(this)){
		    listView.setHeadViewFirstRefreshState();
		}
		TApplication.poolProxy.execute(attpeople);
	}

	@SuppressLint("InflateParams")
	private void initHeadView(){
		fillHeaderView =View.inflate(this, R.layout.fill_head_title, null);
		fillHeaderView.getHeight();
		fillHeaderView.setPadding(0, -100, 0, 0);
		listView.addHeaderView(fillHeaderView);
		mHearderView = LayoutInflater.from(this).inflate(R.layout.new_meet_quietly_headview, null);
		mHead = (RelativeLayout)mHearderView.findViewById(R.id.quietly);
		txt_time = (TextView)mHearderView.findViewById(R.id.txt_time);
		txt_msg = (TextView)mHearderView.findViewById(R.id.txt_msg);
		mHead.setOnClickListener(this);
		try {
			listView.addHeaderView(mHearderView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String data = UserSharedPreferencesUitl.get("ClassQuietlyNews");
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject obj = new JSONObject(data);
				bean = new ClassQuietlyBean();
				bean.setImg(obj.getString("img"));
				bean.setLink(obj.getString("link"));
				bean.setState(obj.getString("state"));
				bean.setType(obj.getString("type"));
				addHeadView(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 显示见面头部view
	 */
	private void addHeadView(ClassQuietlyBean bean) {
		if (bean != null) {
			Log.i("TAG", "===>addHeadView() state:" + bean.getState() + ",type:" + bean.getType() + ",img:" + bean.getImg());
			if (bean.getState().equals("1")) {
				if (isRemoveHeadView) {
					try {
						listView.addHeaderView(mHearderView);
						isRemoveHeadView = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					mHead.setVisibility(View.VISIBLE);
					mQuietlyType = bean.getType();
					mQuietlyLink = bean.getLink();
					displayImageView(bean.getImg());
					try {
						// Type "1" starts the countdown; other types clear both texts and stop any
						// running timer.
						if (bean.getType().equals("1")) {
							initCountTime();
						} else {
							txt_msg.setText("");
							txt_time.setText("");
							if (mTimeCount != null) {
								mTimeCount.cancel();
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
			} else {
				try {
					if (mHearderView != null) {
						listView.removeHeaderView(mHearderView);
						isRemoveHeadView = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Finds the time left to the next boundary and starts a one-second timer; isHeadAvailable is
	 * true only between strTime3 and strTime4.
	 */
	private void initCountTime() throws ParseException {
		isHeadAvailable = false;
		DateFormat df = new SimpleDateFormat("HH:mm:ss");
		final Calendar cd = Calendar.getInstance();
		int hour = cd.get(Calendar.HOUR_OF_DAY);
		int minute = cd.get(Calendar.MINUTE);
		int sedond = cd.get(Calendar.SECOND);
		// Fields are joined without zero padding, for example "9:5:7"; the HH:mm:ss parser still
		// accepts single digits.
		nowStrTime = hour + ":" + minute + ":" + sedond;
		int year = cd.get(Calendar.YEAR);
		int month = cd.get(Calendar.MONTH);
		int day = cd.get(Calendar.DATE);
		toDay = year + "-" + month + "-" + day;

		Date d1 = df.parse(nowStrTime);
		nowTime = d1.getTime();
		gourpTime1 = df.parse(strTime1).getTime();
		gourpTime2 = df.parse(strTime2).getTime();
		gourpTime3 = df.parse(strTime3).getTime();
		gourpTime4 = df.parse(strTime4).getTime();

		long interval;
		// Example: at 20:15:00 the interval is 21:30:00 minus 20:15:00 = 4,500,000 ms; at 21:45:10
		// it is 22:00:00 minus 21:45:10 = 890,000 ms and the banner is marked available.
		if (nowTime < gourpTime3) {
			interval = gourpTime3 - nowTime;
		} else if (nowTime >= gourpTime3 && nowTime < gourpTime4) {
			isAfternoon = true;
			isHeadAvailable = true;
			interval = gourpTime4 - nowTime;
		} else {
			int mi = 60 - minute;
			// Past 22:00 the wait runs to strTime3 on the next day, one day after today's start.
			interval = gourpTime3 + 24 * 60 * 60 * 1000 - nowTime;
		}
		if (isHeadAvailable) {
			// Inside the window the label reads that time remains until the end, and outside it
			// that time remains until the surprise.
			txt_msg.setText("距离结束还剩");
		} else {
			txt_msg.setText("距离惊喜还剩");
		}
		// Cancelling the previous timer keeps a single timer writing to txt_time.
		if (mTimeCount != null) {
			mTimeCount.cancel();
		}
		mTimeCount = new TimeCount(interval, 1000);
		mTimeCount.start();
	}

	/**
	 * Ticks once per second to update the text; onFinish recomputes the next interval, so the
	 * countdown chains from phase to phase until it is cancelled.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			try {
				initCountTime();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			showCountTime(millisUntilFinished);
		}
	}

	/**
	 * Builds the banner task once and reuses it on later refreshes; unlike the list task, it is
	 * queued only when a network is present.
	 */
	private void initHeadViewThread() {
		if (mClassQuietly == null) {
			mClassQuietly = new ClassQuietlyNews(uid , currentPage , handler);
		}
		if(NetworkUtil.checkNetwork(this)){
			 TApplication.poolProxy.execute(mClassQuietly);
		}
	}

	/**
	 * Loads the image through the shared ImageLoader with loadListener, which sets the result as
	 * the banner's background.
	 */
	private void displayImageView(String imageUrl) {
		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.quietly_bg)
				.showImageOnFail(R.drawable.quietly_bg).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().loadImage(imageUrl, loadListener);
	}

	@SuppressLint("NewApi")
	private void startAnimationSet() {
		anim = new AnimationSet(false);
		// 上下
		TranslateAnimation tran1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,// x轴不移动
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -0.2f);
		tran1.setDuration(300);// 动画持续300毫秒
		tran1.setRepeatMode(Animation.REVERSE);// 反相动画从头开始
		tran1.setRepeatCount(5);// 动画重复5次
		tran1.setInterpolator(new AccelerateDecelerateInterpolator());
		tran1.setFillBefore(true);// 动画开始前应用初始状态
		anim.addAnimation(tran1);

		imagePointNew.setAnimation(anim);
		anim.startNow();
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					if (animState) {
						handler.postDelayed(runnable, 1000);
					}
				} catch (Exception e) {
					LogUtil.i("NewMeetActivity", "sleep : " + e.getMessage());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean result = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isFirst",true);
		// A pending uploaded avatar takes priority over the stored headimg URL for the blurred
		// background.
		if (!TextUtils.isEmpty(TApplication.instance.u_header_upload)) {
			Log.i("是否修改头像",TApplication.instance.u_header_upload);
			OffLineAvaterUtils.getInstance().setOffLineBlurAvater(TApplication.instance.u_header_upload,newMeetBg);
		} else {
			ImageLoaderClass.getInstance().getImageBitmapBlur(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg), newMeetBg);
		}
		if (result) {
			beforCommitIsFirstLogin = true;
			handler.post(runnable);
		}
		gpsIsOpen();
		
	   // Preference file keyed by uid plus "credit", with one boolean per date string; once
	   // today's key is stored true, the tip is not shown again that day.
	   SharedPreferences sp = getSharedPreferences(uid+"credit", Context.MODE_PRIVATE);
	   String format=sformat.format(new Date());
	   boolean isContains=sp.getBoolean(format, false);
	   if(!isContains){
		   showBlueRemindMsg(null);
	      SharedPreferences.Editor edit = sp.edit();
		  edit.putBoolean(format,true);
		  edit.commit();
	   }
	   if(newMeetingDialog==null){
			newMeetingDialog=new NewMeetDialog(this);
	   }
	
	}

	/**
	 * Reads the comma-separated list of allowed location providers and reports whether it includes
	 * "gps"; a null setting gives false.
	 */
	public boolean gpsIsOpen() {
		boolean flag = true;
		String str = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (str != null) {
			return str.contains("gps");
		} else {
			flag = false;
			return flag;
		}
	}

	/**
	 * Queues a pool task that sleeps 15 seconds and then posts 10001, and switches the title and
	 * spinning icon to the receiving state until a first page or the watchdog calls
	 * stopLoadingState.
	 */
	public void loadingState(){
        TApplication.poolProxy.execute(new BaseTask() {
		   @Override
		   public void run() {
                try {
                    Thread.sleep(15000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(10001);
		   }
     });
        isReceive=true;
		loadingPic.setVisibility(View.VISIBLE);
		AnimUtil.setRotateAnim(loadingPic);
		headTitle.setText("收取中...");
	}
	
	public void stopLoadingState(){
		isReceive=false;
		AnimUtil.clearAnimation(loadingPic);
		loadingPic.setVisibility(View.GONE);
		
		headTitle.setText("发现");
	}
	
	@Override
	public void onRefresh() {
           loadingState();
		   long nowTime = SystemClock.elapsedRealtime();
		   long chaTime = nowTime - lastRefresh;	
		   // refreshTime is the server's "rtime" in seconds. It stays 0 until the first full
		   // result, so until then every pull refreshes. Pulls closer together than that are
		   // dropped, and lastRefresh still moves on, so each dropped pull restarts the wait.
		   // SystemClock.elapsedRealtime counts time since boot, including deep sleep.
		   if(chaTime < (refreshTime*1000)){
			   listView.stopRefresh();
			   stopLoadingState();
		   }else{
	        // The adapter keeps the old list until the first-page result calls setBeans with this
	        // new one.
	        attpeopleBeans = new ArrayList<UserAttpeopleBeanNew>();
		    currentPage = 1;
		    // Hands page number 1 to the existing task through setUid and reuses that task object.
		    attpeople.setUid(currentPage);
			attpeople.setLoadMore(false);
			 TApplication.poolProxy.execute(attpeople);
			 initHeadViewThread();
		   }
		   lastRefresh = nowTime;
	}

	@Override
	public void onLoadMore() {
		currentPage ++;
		attpeople = new UserAttpeopleNews(uid,currentPage, handler);
		attpeople.setLoadMore(true);
		 TApplication.poolProxy.execute(attpeople);
	}
	@Override
	public void onClick(View v) {
				newMeetingDialog=null;
				switch (v.getId()) {
				case R.id.imageView1:
					Intent intent=new Intent(NewMeetActivity.this, Select_Shool.class);
					intent.putExtra("flag", "search_school");
					startActivity(intent);
					break;
				case R.id.newMeetPoint:
					if(newMeetingDialog==null){
				     	newMeetingDialog=new NewMeetDialog(this, R.style.CustomDialogStyle);
				     	}
					newMeetingDialog.show();
					break;
				case R.id.gps_state:
					// Opens the device's main settings screen.
					Intent in = new Intent("android.settings.SETTINGS");
					startActivity(in);
					break;
				case R.id.newMeetPointNew:
					// The first tap stops the bounce loop: it clears the animation, stores
					// "isFirst" as false so onResume does not restart it, and sets animState so
					// onAnimationEnd stops reposting.
					if (anim != null) {
						imagePointNew.clearAnimation();
						anim = null;
						PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isFirst", false).commit();
						animState = false;
					}
					newMeetingDialog=new NewMeetDialog(this, R.style.CustomDialogStyle);
					hindBlueTip();
					newMeetingDialog.show();
					break;
					
				case R.id.quietly: 
					// A countdown banner (type "1") or a missing bean opens the quietly screen
					// inside the time window and the answer dialog outside it; type "2" opens its
					// link, and type "3" opens a topic when topic_id is not -1.
					if (bean != null && !bean.getType().equals("1")) {
						String link = bean.getLink();
						boolean isLinkType = "2".equals(bean.getType());
						// Both operands are plain booleans, so the non-short-circuit & gives the
						// same result as &&.
						if(!TextUtils.isEmpty(link) & isLinkType){
							String intentUrl = bean.getLink() + "&uid=" + uid;
							Uri uri = Uri.parse(bean.getLink());
							final Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}else{
							boolean isTopicType = "3".equals(bean.getType());
							boolean hasTopic = bean.getTopic_id() != -1;
							if(hasTopic & isTopicType){
								Log.i("这是校园广场活动的头", bean.getTopic_id()+"");
								Intent inte = new Intent(NewMeetActivity.this , NewAttentionActivity.class);
								inte.putExtra("topic_id", bean.getTopic_id()+"");
								startActivity(inte);
							}else{
								Log.i("AATAG", "==>error link url is null...");
							}
						}
					} else {
						if(isHeadAvailable){
						   Intent inten = new Intent(NewMeetActivity.this , NewClassQuietlyActivity.class);
						   startActivity(inten);
						}else {
							answerDialog = new QuietlyAnswerDialog(NewMeetActivity.this , handler , true);
							answerDialog.show();
						}
					}
					break;
				case R.id.meet_seach:
					Intent intent_search = new Intent(NewMeetActivity.this, NewInviteFirendActivity.class);
					startActivity(intent_search);
					break;	
				default:
					break;
				}
				if(newMeetingDialog!=null){
				 newMeetingDialog.setCanceledOnTouchOutside(true);
				}
	}
	
	@Deprecated
	public void initWidhtHeight(NewMeetPointImage imagePoint) {
		// 获取窗口的高度
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screentHeight = display.getHeight();
		Log.i("move", "activity="+screenWidth+"="+screentHeight);
		imagePoint.setMinimumWidth(screenWidth);
		imagePoint.setMinimumHeight(screentHeight);
	}

	/** Timer 用以在间隔时间内响应第二次返回事件 **/
	Timer tExit = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Log.i("lele", "rand="+134);
			isExit = false;
			hasTask = true;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExit == false) {
				isExit = true; // 准备退出
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				if (!hasTask) {
					// With delay 3000 and period 3000, the task first runs 3 s after this press and
					// then every 3 s, and each run sets isExit back to false. hasTask keeps this from
					// being scheduled twice, because scheduling a TimerTask that is already scheduled
					// throws IllegalStateException.
					tExit.schedule(task, 3000, 3000);
				}
			} else {
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// Exiting kills this package's background processes, finishes this screen and any
				// GuidePageActivity instance, and then calls outInSafe.
				manager.killBackgroundProcesses(getPackageName());
				mDialog = null;
				finish();
				if (GuidePageActivity.instance != null) {
					GuidePageActivity.instance.finish();
				}
				TApplication.instance.outInSafe();
			}
		}
		// Returns false for every key without calling super.onKeyDown.
		return false;
	}
	
	/**
	 * Dismisses mDialog if it is showing, and resets the list header height only on the first list
	 * result.
	 */
	private void dsimiss(){
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if(isFirst){
			listView.resetHeaderHeight();
			isFirst = false;
		}
	}
	
	/**
	 * Example: 4,500,999 ms becomes 4,500 s, which gives 1 h, 15 min and 0 s, shown as "01:15:00";
	 * the leftover milliseconds are dropped and each field is padded to two digits.
	 */
	private void showCountTime(long millisUntilFinished){
		long time = millisUntilFinished/1000;
		hoursInt = (int) (time/3600);
		minutesInt = (int) ((time-hoursInt*3600)/60);
		secondsInt = (int) (time-hoursInt*3600-minutesInt*60);
		String text = "";
		if(hoursInt < 10){
			text = "0"+hoursInt+":";
		}else{
			text = hoursInt+":";
		}
		if(minutesInt < 10){
			text = text+"0"+minutesInt+":";
		}else{
			text = text+minutesInt+":";
		}
		if(secondsInt < 10){
			text = text+"0"+secondsInt;
		}else{
			text = text+secondsInt;
		}
		txt_time.setText(text);
	}
	
	/**
	 * Clearing blueRemindJid stops later read-chat broadcasts from matching; the null check covers
	 * a layout without the badge view.
	 */
	private void hindBlueTip(){
		View tvMsg = findViewById(R.id.new_meeting_point_tv_msg);
		blueRemindJid="";
		if (tvMsg != null) {
			tvMsg.setVisibility(View.GONE);
			
		}
		
	}

	/**
	 * A null entity shows the daily credit text with no sender to track; a message shows a teaser
	 * and remembers its sender jid so reading that chat hides the badge.
	 */
	protected void showBlueRemindMsg(ImMessageEntity entity) {
		View tvMsg = findViewById(R.id.new_meeting_point_tv_msg);
		if (tvMsg != null) {
			tvMsg.setVisibility(View.VISIBLE);
			TextView tvMsgTip = (TextView) tvMsg;
			tvMsgTip.setTextColor(getResources().getColor(R.color.white));
			if (entity == null) {
				blueRemindJid="";
				tvMsgTip.setText(" 恭喜，你获得2学分，加油哦！");
			}else{
				blueRemindJid=entity.getFromUser().getJid();
				tvMsgTip.setText(" 莫非有约？好激动！");	
			}
		}
	}
	

	/**
	 * Builds a welcome message from account "10000" to the current user and writes both users and
	 * the message through the ORMLite DAOs, each only when its DAO is not null.
	 */
	private void doFengdianAssistationInfo() {
		UserEntity fromUser = new UserEntity();
		fromUser.setJid("10000");
		fromUser.setName("疯点小秘书");
		UserEntity mToUser = new UserEntity();
		mToUser.setJid(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
		mToUser.setName(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name));
		ImMessageEntity entity = new ImMessageEntity();
		entity.setContent("欢迎您使用疯点。请完善您的个人资料积分10分，发送F获取使用小技巧。");
		entity.setSendTime(System.currentTimeMillis() / 1000);
		entity.setMessageContentType(0);
		fromUser.setId(1);
		mToUser.setId(2);
		entity.setId(1);
		entity.setFromUser(fromUser);
		entity.setToUser(mToUser);
		entity.setSend(true);
	
		TApplication mApp = (TApplication) getApplication();
		try {
			Dao<ImMessageEntity, Integer> mImMessageDao = mApp.getImMessageDao();
			Dao<UserEntity, Integer> mUserDao = mApp.getUserDao();
			mApp.getNewMessageDao();
			if (mUserDao != null) {
				mUserDao.create(entity.getFromUser());
				mUserDao.create(entity.getToUser());
			}
			if (mImMessageDao != null) {
				mImMessageDao.create(entity);
			}
			// The unread summary is keyed by sender jid: a missing row is created with count 1,
			// and an existing one gets this message, its count raised by one (2 becomes 3) and the
			// new timestamp.
			NewMessageEntity queryForId = (NewMessageEntity) mApp.getNewMessageDao().queryForId(entity.getFromUser().getJid());
			if (queryForId == null) {
				NewMessageEntity data = new NewMessageEntity();
				data.setJid(entity.getFromUser().getJid());
				data.setNewMsg(entity);
				data.setNewNum(1);
				data.setTimestamp(entity.getSendTime());
				mApp.getNewMessageDao().create(data);
			} else {
				queryForId.setNewMsg(entity);
				queryForId.setNewNum(queryForId.getNewNum() + 1);
				queryForId.setTimestamp(entity.getSendTime());
				mApp.getNewMessageDao().update(queryForId);
				// refresh reloads the updated row from the database into queryForId.
				mApp.getNewMessageDao().refresh(queryForId);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
