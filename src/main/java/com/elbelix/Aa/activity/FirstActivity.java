/*
 * Splash screen that decides where a launch goes and also holds an HTTP-then-XMPP login flow.
 * onCreate creates the loading dialog in init, queues a background-image request in initBg, then a
 * pool task waits three seconds and opens the guide on first launch or calls NoXmppMain.
 * NoXmppMain goes to the main screen only when stored credentials and school, major and sex are
 * all present; otherwise it opens NewLoginActivity. In the login flow, goLogin's Login task
 * reports to loginHandler, whose 1029 case stores the uid before goTryLogin reuses or builds the
 * XMPP session.
 */
package com.elbelix.Aa.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.elbelix.Aa.bean.LoginBgBean;
import com.elbelix.Aa.component.BaseApp;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;
import com.elbelix.Aa.dao.DaoHelper;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.NetUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.UserLoginSharedPreferenceUtils;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.Login;
import com.elbelix.Aa.zone.LoginBgBeanAskFromNet;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.liu.share.LiuShareUtil;
import com.tencent.view.util.MyToast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class FirstActivity extends BaseActivity {
	/**
	 * Message codes for handler; CONNECTION_START has no case there and falls to default.
	 */
	public static final int CONNECTION_START = 0;
	public static final int CONNECTION_SUCCESS = 1;
	public static final int CONNECTION_FAILD = 2;
	public static final int START_DELAY = 3;

	// Xmpp连接使用
	private boolean xmppIsConnection = false;
	private LoginBgBean loginBean = null; 
	public static final int ASK_PIC_FROM_NET = 1001;

	/**
	 * Set in init and compared in the CONNECTION_SUCCESS case to enforce a three-second minimum.
	 */
	private long connectTime;
	private Dialog dialog;
	private String uid;
	private RelativeLayout first_layout;
	private String mDeviceID;
	private LoginBgBeanAskFromNet askData;

	// 常用的变量
	public static FirstActivity instance = null;
	public XmppConnection customConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_layout);
		instance = this;
		first_layout = (RelativeLayout) findViewById(R.id.first_act_bg);

		// 初始化分享
		LiuShareUtil.initShare(this);
		Intent intent = TApplication.instance.baiduIntent;
		startService(intent);

		// Read from the key that the 1029 login case writes Login.getUid() to.
		uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.firstLogin);

		// init must run before the delayed task, because NoXmppLoginOver dismisses the dialog that
		// init creates.
		init();
		initBg();
		// 等待3秒后判断是否首次启动
		TApplication.poolProxy.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					boolean isFirst = UserLoginSharedPreferenceUtils
							.getIsFirst();
					if (isFirst) {
						// The flag is cleared before the guide opens, so every later launch takes
						// the NoXmppMain path.
						UserLoginSharedPreferenceUtils.saveIsFirst(false);
						Intent intent = new Intent(FirstActivity.this,
								GuiderActivity.class);
						startActivity(intent);
						finish();
					} else {
						NoXmppMain();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Credentials that goLogin hands to Login and goTryLogin checks for emptiness; xmppPassWord is
	 * the password sent with every reLogin call here.
	 */
	String userName;
	String password;
	String xmppPassWord = "XMPP_PASSWORD_PLACEHOLDER";

	public void initBg() {
		askData = new LoginBgBeanAskFromNet();
		TApplication.poolProxy.execute(askData);

	}
	
	private void init() {
		connectTime = System.currentTimeMillis();
		// Resets the onceRegister preference to "0" on each launch.
		UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.onceRegister,
				"0");
		dialog = DialogUtil.createLoadingDialog(this, "");
	}

	public void NoXmppMain() {

		String accountStr = UserLoginSharedPreferenceUtils.getAccount();
		String passwordStr = UserLoginSharedPreferenceUtils.getPassword();
		// Both account and password must be non-empty; a missing one sends the user to login via
		// skipGuidePage.
		if (!TextUtils.isEmpty(accountStr) && !TextUtils.isEmpty(passwordStr)) {
			TApplication.Aacount = UserLoginSharedPreferenceUtils.getAccount();
			// Each flag is true when its profile value is present.
			boolean isTagsEmpty = !TextUtils.isEmpty(UserSharedPreferencesUitl
					.get(UserSharedPreferencesUitl.SCHOOL));
			boolean isTagsEmpty2 = !TextUtils.isEmpty(UserSharedPreferencesUitl
					.get(UserSharedPreferencesUitl.MAJOR));
			boolean isTagsEmpty3 = !TextUtils.isEmpty(UserSharedPreferencesUitl
					.get(UserSharedPreferencesUitl.Sex));
			// True only when all three values exist; for example school and sex set but major
			// empty gives false and opens NewLoginActivity with the fillMsg extra.
			boolean isTagsEmptyAll = (isTagsEmpty & isTagsEmpty3 & isTagsEmpty2);
			if (isTagsEmptyAll) {
				Log.i("这是当前用户的个人id：", TApplication.Aacount);
				// The ORMLite helper is stored on the application before the main screen opens.
				BaseApp.instance.mDaoHelper = OpenHelperManager.getHelper(
						BaseApp.instance, DaoHelper.class);
				NoXmppLoginOver();
				return;
			} else {
				Intent intent = new Intent(FirstActivity.this,
						NewLoginActivity.class);
				intent.putExtra("fillMsg", "fillMsg");
				startActivity(intent);
				finish();

			}

		} else {
			skipGuidePage();
			return;
		}
	}

	private void jumpToMain() {
	}

	/**
	 * Opens NewLoginActivity and closes the splash so Back does not return to it.
	 */
	public void skipGuidePage() {
		Intent intent = new Intent(FirstActivity.this, NewLoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Exceptions from init are printed and swallowed, so callers get no failure signal.
	 */
	private void connection() {
		try {

			customConnection = XmppConnection.getInstance();
			customConnection.init(getApplicationContext());
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 17 reconnects when a network exists; otherwise it toasts, finishes and
		// System.exit(0) ends the process.
		if (requestCode == 17) {
			try {
				LogUtil.i("info", "resultCode" + resultCode);
				if (NetUtil.hasNet(FirstActivity.this)) {
					connection();
				} else {
					Tools.showToast(FirstActivity.this, "没有可用的网络！");
					finish();
					System.exit(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	Login login;

	/**
	 * Login runs on the pool and reports through loginHandler, whose 1029 case continues the flow.
	 */
	public void goLogin() {
		login = new Login(userName, password, loginHandler);
		TApplication.poolProxy.execute(login);

	}

	private void goTryLogin() {
		// An existing authenticated session is reused instead of being rebuilt.
		if ((XmppConnection.getInstance().getConnection() != null)
				&& (XmppConnection.getInstance().getConnection()
						.isAuthenticated())) {
			xmppIsConnection = true;

			String user = XmppConnection.getInstance().getConnection()
					.getUser();
			// Keeps the part of the user id before '@'; "alice@host/res" becomes "alice", which is
			// then compared with userName.
			user = user.substring(0, user.indexOf("@"));
			LogUtil.i("info", "user:" + user);
			if (user.equals(userName)) {
				Tools.showToast(getApplicationContext(), "已经登录过，请勿重复登陆！");
				jumpToLoginOver();

			} else {
				// A session for a different user is replaced by logging in with the stored AaCount
				// account.
				XmppConnection.getInstance().reLogin(
						UserSharedPreferencesUitl
								.get(UserSharedPreferencesUitl.AaCount),
						xmppPassWord, loginHandler);
			}

		} else {
			xmppIsConnection = false;
			// Without a session, both fields must be filled before the connection is initialized
			// and the login sent.
			if (Tools.isNull(userName)) {
				Tools.showToast(getApplicationContext(), "请输入用户名！");
			} else if (Tools.isNull(password)) {
				Tools.showToast(getApplicationContext(), "请输入密码！");
			} else {

				// 初始化Xmpp配置
				try {
					XmppConnection.getInstance().init(getApplicationContext());
					XmppConnection.getInstance().reLogin(
							UserSharedPreferencesUitl
									.get(UserSharedPreferencesUitl.AaCount),
							xmppPassWord, loginHandler);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	protected void jumpToLoginOver() {
	}

	/**
	 * Starts NewMeetActivity before finish so the new screen replaces the splash, then asks for
	 * the XMPP service.
	 */
	protected void NoXmppLoginOver() {
		dialog.dismiss();
		TApplication.Aacount = UserLoginSharedPreferenceUtils.getAccount();

		Intent intent = new Intent(getApplicationContext(), NewMeetActivity.class);
		startActivity(intent);
		loginXmpp();
		finish();

	}

	public void loginXmpp() {
		// With no network the XMPP service is not started at all.
		if (NetUtil.checkNetWork(this)) {
			TApplication.poolProxy.execute(new BaseTask() {
				@Override
				public void run() {
					sendXmppService();
				}
			});
		}
	}

	public void sendXmppService() {
		Intent intent = TApplication.instance.xmppIntent;
		startService(intent);
	}

	/**
	 * Runs on the main thread, so its cases can touch views and the dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {

			case CONNECTION_FAILD:
				Tools.showToast(FirstActivity.instance, "连接失败！");
				dialog.dismiss();
				break;
			case START_DELAY:
				if (XmppConnection.getInstance().getConnection().isConnected()) {
					Log.i("lwl", "已经");
					jumpToMain();
				}
				break;

			case CONNECTION_SUCCESS:

				// Acts only after more than 3000 ms since init; with connectTime at 0, a message
				// at 2500 does nothing and one at 3500 calls jumpToMain.
				if (System.currentTimeMillis() - connectTime > 3000) {
					Log.i("lwl", "连接成功");
					jumpToMain();
				}
				break;
			case 12:
				// Relies on askData, which initBg set in onCreate, and loads the bean's ac4 URL
				// through the image loader.
				loginBean = (LoginBgBean) askData.getLoginBean();
				String picUrl = loginBean.ac4;
				ImageLoaderClass.getInstance().getBitmap(picUrl);
				Log.i("是否执行到这儿了", "是的。");
				break;

			default:
				break;
			}
		};
	};

	Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Log.i("lele", "what2=0");
				break;
			case XmppConnection.LOGIN_SUCCESS:

				Log.i("lele", "what4=2");

				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				// commit writes synchronously, so the reLogin flag and account are stored before
				// moving on.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("reLogin", true);
				editor.putString("account", userName);
				editor.commit();

				Log.i("info", "记住帐号...");
				Log.i("info", "xmpp登录...");

				jumpToLoginOver();

				break;
			case XmppConnection.LOGIN_FAILED:
				Log.i("lele", "what3=3");
				// Every failure case dismisses the loading dialog and shows its own toast.
				dialog.dismiss();
				Tools.showToast(getApplicationContext(), "登录失败");
				break;

			case XmppConnection.LOGIN_ERROR_ACCOUNT:
				Log.i("lele", "what5=4");
				dialog.dismiss();
				Tools.showToast(getApplicationContext(), "账号或密码错误！");
				break;

			case XmppConnection.LOGIN_NO_CONNECT:
				Log.i("lele", "what6=5");
				dialog.dismiss();
				Tools.showToast(getApplicationContext(), "没有连接服务器！");
				break;
			case XmppConnection.LOGIN_NO_RESPONSE:

				dialog.dismiss();
				Tools.showToast(getApplicationContext(), "服务器没有响应！");

				break;

			case 1029:

				Log.i("lele", "what1=1029");
				// A recode of 0 means success; the uid must be saved under AaCount before
				// goTryLogin, which reads that key for reLogin.
				if (Login.getRecode() == 0) {

					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.AaCount, Login.getUid());
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.firstLogin, Login.getUid());
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.headimg, Login.getU_avtar());

					Log.i("info", "http登录...");

					goTryLogin();

				} else if (Login.getRecode() == Login.INTERFACE_RESULT_FAILED) {
					dialog.dismiss();
					new MyToast(getApplicationContext(), "登录请求失败！");
				} else {
					new MyToast(getApplicationContext(), Login.getGetResult());
					dialog.dismiss();
				}

				break;
			}

		}

	};

}
