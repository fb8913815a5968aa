/*
 * Process-wide Application that sets up shared libraries and holds app state that other code
 * reaches mostly through static fields. onCreate records the instance, starts the Baidu map SDK,
 * configures the image loader and a thread pool, and registers two receivers that only flip static
 * flags. It also builds, without starting, the intents for the XMPP, location and push services,
 * and installs the crash handler. The profile getters read UserSharedPreferencesUitl once and then
 * serve the cached value. outInSafe undoes this setup: it disconnects XMPP, stops the three
 * services through the intents onCreate built, and kills the process, so onCreate must have run
 * first.
 */
package com.elbelix.Aa.component;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elbelix.Aa.activity.NewAttentionActivity;
import com.elbelix.Aa.bean.LbsCJBean;
import com.elbelix.Aa.bean.NewClassQuietlyBean;
import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.bean.TopicBean;
import com.elbelix.Aa.mqttpush.PushService;
import com.elbelix.Aa.service.BaiduGPSService;
import com.elbelix.Aa.service.XmppConnectionService;
import com.elbelix.Aa.util.ThreadManager;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.cydafen.im.R;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;

// 自定义Application
public class TApplication extends BaseApp {
	public String u_header;
	public String u_header_upload;
	public String u_header_upload_escapeError;
	public String u_school;
	public String u_major;// 学院專業
	public LbsCJBean lbsCJbean;// 学校信息需要记录LbsBean里面实例来使用
	public static String Aacount;
	public String Password;// 密码
	public String Nick_name;// 昵称
	public String Birthday;// 生日
	public ArrayList<UserMyfrdBean> myfrdBeans = new ArrayList<UserMyfrdBean>();
	public static SharedPreferences user_login;

	public int currentDiscussCount = -1;// 判斷當前的群組不爲空 爲0代表正在加載，-1爲空

	public static void setHeadimg(Drawable headimg) {
		TApplication.headimg = headimg;
	}

	public static Drawable getHeadimg() {
		return headimg;
	}

	public static Drawable headimg;
	public static XMPPConnection xmppConnection;
	public static boolean hasTopic_id = false;// 记录当前在什么界面，true房间界面，false用户列表界面
	public static String topic_id;// 记录当前房间id
	public static String fromUser;// 好友发来的消息
	public static boolean isSexShow = false;
	/**
	 * Coordinates are held as text and start as the string "0", not as numbers.
	 */
	public static String latitude = "0";
	public static String longitude = "0";
	public static boolean closeSysMsg = false;
	public static boolean setFunction = true;// 是否开启新班级趣闻
	public static boolean setAuto = true;// 是否自动播放语音
	public static boolean setDim = true;// 是否使用暗色主题
	private ActivityManager aManager;// 获取可用内存
	public Intent baiduIntent;// 百度定位服务
	public Intent xmppIntent;// 连接XMPP服务
	public Intent pushIntent;// 连接mqtt服务
	public BluetoothAdapter bluetoothAdapter;

	public static boolean isFirstShowImage = true;
	public static long currentEnterSchoolTime;// 进入班级面板的时间
	public static boolean isUnlockScreen=false;//是否解锁屏幕
	public static  long currentTimeUnlock;//解锁屏幕时间
	public static  boolean isPressHome=false;
	public static Location location;
	public BroadcastReceiver mScreenReceiver,mHomeReceiver;
	// 匿名聊天室
	public boolean isDiscuss = false;
	public boolean isVote = false;
	// 用户偏好设置
	public boolean showMayKnow = true;
	public boolean concussion = true;// 关闭震动
	public boolean stealth = false;// 模夜隐身
	/**
	 * This shares its name with the imported android.location.Location type; Java tells them apart
	 * by context, so the static field above still has that type.
	 */
	public boolean Location = false;// 开启LBS定位
	public boolean SyncPhotos = false;// 同步照片
	/**
	 * onCreate sets this to false on every start, so any other value assigned before then is
	 * overwritten.
	 */
	public static boolean isRelease;// true表示Release预发布，false表示测试Debug

	private InputMethodManager imm;
	public static NewClassQuietlyBean bean;
	public static TopicBean topic;
	public static NewAttentionActivity attentionAct;

	// 群组成员列表(通过群组类来获取)
	public static MultiUserChat groupChat;
	public static ThreadManager.ThreadPoolProxy poolProxy;

	/**
	 * Assigned in onCreate; outInSafe reads the service intents and receivers through it rather
	 * than through this.
	 */
	public static TApplication instance;

	// 获取生日
	public String getBirthday() {
		if (Birthday == null) {
			Birthday = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Birthday);
		}
		return Birthday;
	}

	// 获取昵称
	public String getNick_name() {
		if (Nick_name == null) {
			Nick_name = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name);
		}
		return Nick_name;
	}

	// 获取密码
	public String getPassword() {
		if (Password == null) {
			Password = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Password);
		}
		return Password;
	}

	// 获取Aa号
	public String getAacount() {
		// The cache is static, so one value is shared by every caller for the life of the process.
		if (Aacount == null) {
			Aacount = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		}
		return Aacount;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is assigned before the SDK call, so it stays set even if map initialisation
		// throws; that exception is only printed.
		try {
			isRelease=false;
			instance = this;
			// 初始化百度地图
			SDKInitializer.initialize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 图库缓存加载对象
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCacheExtraOptions(480, 800)
				// 线程池内加载的数量
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				// default 可以通过自己的内存缓存实现
				.memoryCacheSize(2 * 1024 * 1024)
				// 缓存到sd卡的空间
				.discCacheSize(50 * 1024 * 1024)
				// 将保存的时候的URI名称用MD5加密
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// 缓存的文件数量
				.discCacheFileCount(1000)
				// 默认缓存的DisplayImageOptions产生ImageLoaderConfiguration
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				// connectTimeout (5 s), readTimeout (30 s)超时时间
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				// 本地开启调试模式
				.writeDebugLogs().build();
		// The loader must be initialised before any image is displayed. Memory is capped at 2 MB,
		// disk at 50 MB or 1000 files, and LIFO runs the newest request first.
		ImageLoader.getInstance().init(config);

		/*-- 添加线程池 --*/
		// 5：表示核心池可容纳线程数
		// 5：表示最大同时开启的线程数
		// 5：表示线程最常保持空闲策略
		poolProxy = ThreadManager.getInstance(5, 5, 5L);

		/* -注意这里广播接收器实质是一系列对象在内存里存着- */
		// 针对锁屏发送请求
		registScreenAction();
		// 针对Home发送请求
		 registPressHomeAction();
		//连接XMPP服务
		xmppIntent = new Intent(TApplication.this, XmppConnectionService.class);
		//连接百度定位服务
		baiduIntent = new Intent(TApplication.this, BaiduGPSService.class);
		//连接mqtt服务
		pushIntent = new Intent(TApplication.this, PushService.class);
		// 捕获异常
		 CrashHandler mCrashHandler = CrashHandler.getInstance();
		 mCrashHandler.init(this);
		aManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
		aManager.getMemoryInfo(mInfo);
		//获取输入法管理类
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	/**
	 * Picks one of six background drawables and keeps the choice stable. Example: with no stored
	 * value (-1), Math.random() returning 0.7 gives (int)(0.7*6)=4, so personal_04 is used and
	 * index 4 is saved, and every later call returns it. Any exception yields 0.
	 */
	public int addIcon() {
		int icon = 0;
		try {
			int[] drawableId = {R.drawable.personal_bg, R.drawable.personal_01,R.drawable.personal_02, R.drawable.personal_03, R.drawable.personal_04,R.drawable.personal_05 };
			SharedPreferences sharedPreferences = getSharedPreferences("shared_bg_settings", Context.MODE_PRIVATE);
			int defaultIcon = sharedPreferences.getInt("default_icon", -1);
			// The range check also rejects a stored index that no longer fits the array.
			if (defaultIcon < 0 || defaultIcon >= drawableId.length) {
				defaultIcon = (int) (Math.random() * drawableId.length);
				// commit writes synchronously before the icon is returned.
				sharedPreferences.edit().putInt("default_icon",defaultIcon) .commit();
			}
			icon = drawableId[defaultIcon];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return icon;
	}

	// 注册接收屏幕点亮与熄灭状态的广播接收器
	public void registScreenAction() {
		// Registered on the application context, so it stays active for the life of the process.
		mScreenReceiver= new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 锁屏判断
				if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					// Set on every screen-on; nothing in this receiver clears it.
					isUnlockScreen = true;
					// Measured on elapsedRealtime, so anything compared with currentTimeUnlock must
					// use the same clock.
					currentTimeUnlock = SystemClock.elapsedRealtime();
				} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					// 锁屏
					// 在这里不能设置首页值
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// 屏幕亮屏、灭屏广播
		this.registerReceiver(mScreenReceiver, filter);
	}

		/**
		 * The receiver does not inspect the intent, so every close-system-dialogs broadcast sets
		 * the flag, not only Home presses; nothing here resets it.
		 */
		public void registPressHomeAction() {
			mHomeReceiver= new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					isPressHome=true;
				}
			};
				IntentFilter intentf = new IntentFilter();
				intentf.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				this.registerReceiver(mHomeReceiver, intentf);
		}

	/**
	 * 退出程序时的安全问题
	 */
	public void outInSafe() {
		// The disconnect step has its own try, so the three services are stopped even if it throws.
		try {
			//主动断开连接
			XmppConnection.getInstance().getConnection().disconnect();
		} catch (Exception e) {
			//退出出现异常
			Log.i("关闭服务出现异常", Log.getStackTraceString(e));
		}
		// Runs after the disconnect attempt; it uses instance's intents, which are null if
		// onCreate never ran.
		try {
			//关闭连接
			stopService(instance.xmppIntent);
			//断开百度定位
			stopService(instance.baiduIntent);
			//断开Mqtt服务
			stopService(instance.pushIntent);
		} catch (Exception e) {
			//退出出现异常
			Log.i("关闭服务出现异常", Log.getStackTraceString(e));
		}

		LocalBroadcastManager.getInstance(this).unregisterReceiver(instance.mHomeReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(instance.mScreenReceiver);
		System.gc();
		// The process ends here, so the caller never gets control back.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/***
	 * 收起软键盘面板
	 *
	 */
	public void tackBackSoftInputBoard(View view) {
		// imm is set in onCreate, so this needs the Application to be created; the view supplies
		// the window token and flag 0 hides with no extra conditions.
		imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
	}

}
