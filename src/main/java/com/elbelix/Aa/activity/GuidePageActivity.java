/*
 * Runs the guide screen: a ViewPager of intro pages that a Timer advances every three seconds,
 * plus entry points for phone registration, account login and third-party login through ShareSDK.
 * Each network step runs as a task on TApplication.poolProxy and reports back by posting a message
 * to one of three Handlers. The handlers read the result from the task class, save account data
 * through UserSharedPreferencesUitl, then start the next step. Account login runs Login, then XMPP
 * login, then NewMeetActivity; registration runs UserCheckname, HttpRegister_1, then XMPP login;
 * third-party login runs platform authorization, onComplete, UserThlogin, then NewMeetActivity or
 * RegisterActivity. newLoginDialog is shown while these requests run and is dismissed by the reply
 * handlers.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.elbelix.Aa.adapter.GuidePageAdapter;
import com.elbelix.Aa.bean.UserThloginBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.GetQQInfo;
import com.elbelix.Aa.util.GuidePageUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.HttpRegister_1;
import com.elbelix.Aa.view.LoginActivity;
import com.elbelix.Aa.view.LoginOverActivity;
import com.elbelix.Aa.view.RegisterActivity;
import com.elbelix.Aa.view.RegisterNewActivity;
import com.elbelix.Aa.view.StartActivity;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.Login;
import com.elbelix.Aa.zone.UserCheckname;
import com.elbelix.Aa.zone.UserThlogin;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class GuidePageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener ,PlatformActionListener{
	/**
	 * Static handle to the live activity; set in onCreate and cleared in onDestroy only while it
	 * still points to this object, so a newer instance keeps its own reference.
	 */
	public static GuidePageActivity instance  = null;
	private ViewPager vp_guide;
	/**
	 * Incremented on the Timer thread and read on the main thread in getAutoPages; it only grows,
	 * and the page shown is taken modulo dotCount.
	 */
	private int currentPage = 0;// 暂存当前VP页面索引
	/**
	 * Set from pageList.size() in initView; getAutoPages divides by it, so the page list must hold
	 * at least one page.
	 */
	private int dotCount;// 页卡数量
	private ImageView[] imgDots;// 用于显示页卡数量的相应数量点
	private Boolean index = true;
	private Timer timer;
	/**
	 * 适配器
	 */
	private GuidePageAdapter adapter = null;
	private ImageView registerBn;
	private ImageView otherLogin;
	private TextView sinaLogin, mWeChatLogin;
	private LinearLayout layout_dotView, newRegisterLayout, newLoginLayout;
	private List<View> pageList;
	private ImageView btn_start;
	private ImageView tvOther;
	private ImageView funLogo;
	private Login newLogin;
	private TextView newRegisterDesc;
	private Dialog newLoginDialog;
	private EditText newRegisterName, newRegisterEmail, newRegisterPwd;
	private TextView newSinaLogin, newOtherLogin, newLoginReg, newLoginDesc;
	private EditText newLoginEmail, newLoginPwd;
	private String newRegEmail, newRegPwd, newRegName;
	private String newLoginUserName, newLoginPassword;
	private UserCheckname checkname;
	private UserThlogin userThlogin;
	/**
	 * XMPP password passed to the login calls in tryLoginXmpp and tryRegisterXmpp; the XMPP
	 * account name they use is a stored uid, not the typed user name.
	 */
	String xmppPassWord = "123123";
	private String sex, u_uid, nick_name, avatar;// 登录信息
	/**
	 * Main-thread handler for the page timer (111) and for the SinaWeibo/Wechat login flow; the
	 * Timer and the ShareSDK callback post here, so views and activities are only touched on the
	 * UI thread.
	 */
	@SuppressLint("HandlerLeak")
    Handler handler = new Handler() {@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 111:
				// Each tick of autoPlay lands here, which keeps ViewPager changes off the Timer
				// thread.
				getAutoPages();
				break;
			case 2052:
				dismiss();
				Log.i("是否要先执行这儿", "是的。。。CMD_USER_THLOGIN");
				// 2052 arrives when a UserThlogin task built with this handler finishes; this
				// branch reads the result through the static getUserThloginBean, while
				// newLoginHandler reads the bean from its own task instance.
				UserThloginBean bean = UserThlogin.getUserThloginBean();
				u_uid = bean.getUid();
				nick_name = bean.getU_nickname();
				String u_birthdy = bean.getU_birthday();
				String u_sex = bean.getU_sex();
				String u_avtar = bean.getU_avtar();
				String u_school = bean.getU_school();
				String u_major = bean.getU_major();
				Log.i("lm", "u_uid:" + u_uid + "\nu_nickname:" + nick_name + "\nu_birthdy:" + u_birthdy + "\nu_sex:" + u_sex + "\nu_avtar:" + u_avtar);
				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount, u_uid);
				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.SCHOOL, u_school);
				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.MAJOR, u_major);
				// A null avatar leaves any headimg saved earlier in place, such as the platform
				// icon that onComplete stored.
				if(u_avtar != null){
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, u_avtar);
				}
				Log.i("lm", "疯点-保存uid:" + UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
				// Birthday and avatar both present sends the user straight to NewMeetActivity; if
				// either is null, RegisterActivity opens with uid, nickname and avatar and the
				// "sin-login" flag. Neither path finishes this activity.
				if ((u_birthdy != null) && (u_avtar != null)) {
					//直接跳转到主页面
					Log.i("lm", "生日头像不为空");
					Intent it = new Intent(GuidePageActivity.this,NewMeetActivity.class);
					startActivity(it);
				} else {
					Log.i("lm", "生日头像为空");
					Intent intent = new Intent(GuidePageActivity.this,	RegisterActivity.class);
					intent.putExtra("uid", u_uid);
					intent.putExtra("nickname", nick_name);
					intent.putExtra("figureurl_qq_2", u_avtar);
					intent.putExtra("aa-flag", "sin-login");
					startActivity(intent);
				}
				// XMPP login uses the uid just saved as AaCount, and its replies are posted to
				// this same handler; exceptions from init are only printed, since the dialog was
				// already dismissed above.
				try {
					XmppConnection.getInstance().init(getApplicationContext());
					XmppConnection
							.getInstance()
							.reLogin(
									UserSharedPreferencesUitl
											.get(UserSharedPreferencesUitl.AaCount),
									"123123", handler);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				break;
			// Posted by onComplete with the platform user id; starts UserThlogin with type "2",
			// whose reply comes back to the 2052 case above.
			case SINA_COMPLETE :
				String id = (String) msg.obj;
				UserThlogin userThlogin = new UserThlogin(id, "2", handler);
				Log.i("是否要先执行这儿", "是的。。。SINA_COMPLETE");
				TApplication.poolProxy.execute(userThlogin);
				break;
			case WECHAT_COMPLETE: //微信 登陆 成功后 请求 第三方登录接口
				Log.i("是否要先执行这儿", "是的。。。WECHAT_COMPLETE");
				String weChat_uid = (String) msg.obj;
				UserThlogin weChatThlogin = new UserThlogin(weChat_uid, "2", handler);
				TApplication.poolProxy.execute(weChatThlogin);
				break;
			default:
				break;
			}
		}

    };
	// 新注册
	public Handler newRegisterHandler = new Handler() {
		// Drives phone registration: 2050 is the UserCheckname reply, 1027 the HttpRegister_1
		// reply, and what 2 only logs.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 检测用户是否已经注册
			if (msg.what == 2050) {
				// Recode 0 lets registration go on with HttpRegister_1, using the phone, password
				// and nickname captured in newRegisterInfo; any other code closes the dialog and
				// shows the server's message.
				if (UserCheckname.getRecode() == 0) {
					TApplication.poolProxy.execute(new HttpRegister_1(
							newRegEmail, newRegPwd, newRegName, 1, "", "",
							newRegisterHandler));
				} else {
					newLoginDialog.dismiss();
					new MyToast(GuidePageActivity.this.getApplicationContext(), UserCheckname.getGetResult());
				}
				// 注册
			} else if (msg.what == 1027) {
				// On success the new account id becomes firstLogin, onceRegister is set to "1",
				// and XMPP login starts before the screen switches; finish() then drops the guide
				// so back does not return to it.
				if (HttpRegister_1.getRecode() == 0) {
					UserSharedPreferencesUitl.saveRegisterinfo(newRegEmail,
							newRegName, newRegPwd, HttpRegister_1.getAacount(),
							"1", "");
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.firstLogin,
							HttpRegister_1.getAacount());
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.onceRegister, "1");
					tryRegisterXmpp(HttpRegister_1.getAacount());
					Log.i("lwl", "连接xmpp");
					new MyToast(GuidePageActivity.this, HttpRegister_1.getGetResult());
					dismiss();
					Intent intent = new Intent();
					intent.setClass(GuidePageActivity.this, NewMeetActivity.class);
					startActivity(intent);
					finish();
				} else if (HttpRegister_1.getRecode() == HttpRegister_1.INTERFACE_RESULT_FAILED) {
					new MyToast(GuidePageActivity.this, "登录请求失败！");
					newLoginDialog.dismiss();
				} else {
					new MyToast(GuidePageActivity.this, HttpRegister_1.getGetResult());
					newLoginDialog.dismiss();
				}
			} else if (msg.what == 2) {
				Log.i("lwl", "xmpp登陆成功");

			}
		};
	};
	/**
	 * Handles account login and the QQ path: the 1029 Login reply, the XmppConnection login
	 * results, the QQ user info and the 2052 UserThlogin reply.
	 */
	public Handler newLoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.i("lele", "what2=0");
				break;
			// 登录http
			case 1029:
				Log.i("lele", "what1="+msg.what);
				// Recode 0 saves the uid as both AaCount and firstLogin, plus the typed name,
				// password and avatar; tryLoginXmpp reads AaCount back, so these saves must come
				// before it.
				if (Login.getRecode() == 0) {
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.AaCount,
							Login.getUid());
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.firstLogin,
							Login.getUid());
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.User_name,
							newLoginUserName);
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.Password,
							newLoginPassword);
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.headimg,
							Login.getU_avtar());
					Log.i("info", "http登录...");
					tryLoginXmpp();
				} else if (Login.getRecode() == Login.INTERFACE_RESULT_FAILED) {
					newLoginDialog.dismiss();
					new MyToast(getApplicationContext(), "登录请求失败！");
				} else {
					new MyToast(getApplicationContext(), Login.getGetResult());
					newLoginDialog.dismiss();
				}
				break;
			// 连接xmpp
			case XmppConnection.LOGIN_SUCCESS:
				Log.i("lele", "what4="+msg.what);
				newLoginDialog.dismiss();
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("reLogin", true);
				editor.putString("account", newLoginUserName);
				editor.commit();
				Log.i("info", "记住帐号...");
				Log.i("info", "xmpp登录...");
				jumpToLoginOver();
				break;
			case XmppConnection.LOGIN_FAILED:
				Log.i("lele", "what3="+3);
				newLoginDialog.dismiss();
				Tools.showToast(getApplicationContext(), "登录失败");
				break;
			case XmppConnection.LOGIN_ERROR_ACCOUNT:
				Log.i("lele", "what5="+4);
				newLoginDialog.dismiss();
				Tools.showToast(getApplicationContext(), "账号或密码错误！");
				break;
			// Unlike the other XMPP failure cases, a missing connection also finishes the guide
			// screen.
			case XmppConnection.LOGIN_NO_CONNECT:
				Log.i("lele", "what6="+5);
				newLoginDialog.dismiss();
				Tools.showToast(getApplicationContext(), "没有连接服务器！");
				finish();
				break;
			case XmppConnection.LOGIN_NO_RESPONSE:
				newLoginDialog.dismiss();
				Tools.showToast(getApplicationContext(), "服务器没有响应！");
				break;
			// The JSON from GetQQInfo is attached to a UserThlogin task of type "1" keyed by
			// openid, so the 2052 case below can read nickname and avatar back from the same
			// object.
			case GetQQInfo.QQ_USER_INFO:
				Log.i("lele", "what7="+1988);
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					String nickName = jsonObject.getString("nickname")
							;
					String imgUrl = jsonObject
							.getString("figureurl_qq_2")
							;
					String token = jsonObject.getString("openid")
							;
					userThlogin = new UserThlogin(token, "1", newLoginHandler);
					userThlogin.setJsonObject(jsonObject);
					TApplication.poolProxy.execute(userThlogin);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2052:
				Log.i("这是newLoginHandler", "what8="+2052);
				// userThlogin is the field set in the QQ case, so this branch depends on that case
				// having run first; 2052 from tasks built with handler goes to the other handler
				// instead.
				if (userThlogin.getRcode() == 0) {
					UserThloginBean userbean = userThlogin.getBean();
					// A non-blank nickname only stores the uid and moves on; a null or blank one
					// also stores the QQ nickname and figureurl_qq_2 avatar and opens
					// RegisterActivity with them.
					if (userbean.getU_nickname() != null
							&& !userbean.getU_nickname().trim().equals("")) {
						UserSharedPreferencesUitl.save(
								UserSharedPreferencesUitl.AaCount,
								userbean.getUid());
						UserSharedPreferencesUitl.save(
								UserSharedPreferencesUitl.firstLogin,
								userbean.getUid());
						jumpToLoginOver();
					} else {
						UserSharedPreferencesUitl.save(
								UserSharedPreferencesUitl.AaCount,
								userbean.getUid());
						UserSharedPreferencesUitl.save(
								UserSharedPreferencesUitl.firstLogin,
								userbean.getUid());
						UserSharedPreferencesUitl.save(
								UserSharedPreferencesUitl.Nick_name,
								userbean.getU_nickname());
						JSONObject Object = userThlogin.getJsonObject();
						String nickName;
						try {
							String uid = userbean.getUid();
							nickName = Object.getString("nickname");
							String imgUrl = Object.getString("figureurl_qq_2")
									;
							String token = Object.getString("openid");
							UserSharedPreferencesUitl.save(
									UserSharedPreferencesUitl.AaCount, uid);
							UserSharedPreferencesUitl.save(
									UserSharedPreferencesUitl.Nick_name,
									nickName);
							UserSharedPreferencesUitl.save(
									UserSharedPreferencesUitl.headimg, imgUrl);
							Intent intent = new Intent();
							intent.putExtra("uid", uid);
							intent.putExtra("nickname", nickName);
							intent.putExtra("figureurl_qq_2", imgUrl);
							intent.setClass(getApplicationContext(),
									RegisterActivity.class);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					dismiss();
					new MyToast(GuidePageActivity.this, "登录请求失败！");
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Clicks on the in-page panels: Weibo login, switching to the login panel, and switching back
	 * to the register panel.
	 */
	public View.OnClickListener newListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.newSinaLogin:
				loginSianWeibo();// 新浪登录
				break;
			case R.id.newOtherLogin:
				// A saved non-blank AaCount opens LoginOverActivity; null or blank shows the login
				// panel, e.g. a stored "  " trims to "" and falls to the last branch.
				if (UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount) == null) {
					newRegisterLayout.setVisibility(View.GONE);
					newLoginLayout.setVisibility(View.VISIBLE);
				} else if (!UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount).trim()
						.equals("")) {
					Intent intent = new Intent(GuidePageActivity.this,
							LoginOverActivity.class);
					startActivity(intent);
				} else {
					newRegisterLayout.setVisibility(View.GONE);
					newLoginLayout.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.newLoginReg:
				newRegisterLayout.setVisibility(View.VISIBLE);
				newLoginLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * initView must run before setPage, because setPage uses the pageList and vp_guide that
	 * initView fills.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		instance = this;
		initView();
		setPage();
	}

	/**
	 * Cancelling the timer and dropping queued 111 messages keeps getAutoPages from touching views
	 * after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		handler.removeMessages(111);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Opens NewMeetActivity and finishes, so back from there does not show the guide again.
	 */
	protected void jumpToLoginOver() {
		Intent intent1 = new Intent(getApplicationContext(),NewMeetActivity.class);
		startActivity(intent1);
		finish();
	}

	/**
	 * newInitView runs first so newLoginDialog exists before any click or editor action can show
	 * it; dotCount is fixed here from the page list.
	 */
	private void initView() {
		newInitView();
		layout_dotView = (LinearLayout) findViewById(R.id.layout_dotView);
		sinaLogin = (TextView) findViewById(R.id.login_sina_imageView);
		mWeChatLogin = (TextView) findViewById(R.id.login_wechat_view);
		registerBn = (ImageView) findViewById(R.id.login_register_imageView);
		otherLogin = (ImageView) findViewById(R.id.otherLogin);
		mWeChatLogin.setOnClickListener(this);
		sinaLogin.setOnClickListener(this);
		registerBn.setOnClickListener(this);
		otherLogin.setOnClickListener(this);
		tvOther = (ImageView) findViewById(R.id.tvOther);
		btn_start = (ImageView) findViewById(R.id.btn_start);
		// The skip button, shown only on the last page (see onPageSelected), clears
		// TApplication.isFirstShowImage, opens StartActivity and closes the guide.
		tvOther.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.i("Aa-------", "btn");
				Intent intent = new Intent();
				intent.setClass(GuidePageActivity.this, StartActivity.class);
				startActivity(intent);
				TApplication.isFirstShowImage = false;
				finish();
			}
		});
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		vp_guide.setOnPageChangeListener(this);
		pageList = GuidePageUtil.getPageList(GuidePageActivity.this);
		dotCount = pageList.size();
		funLogo = (ImageView) findViewById(R.id.guideFunLogo);
	}

	/**
	 * Builds the loading dialog and wires the register and login panels; every field in each panel
	 * submits on the IME Go action.
	 */
	public void newInitView() {
		newLoginDialog = DialogUtil.createLoadingDialog(this, "正在登录...");
		newRegisterLayout = (LinearLayout) findViewById(R.id.newRegisterLayout);
		newLoginLayout = (LinearLayout) findViewById(R.id.newLoginLayout);
		newRegisterEmail = (EditText) findViewById(R.id.newRegisterEmail);
		newRegisterPwd = (EditText) findViewById(R.id.newRegisterPwd);
		newRegisterName = (EditText) findViewById(R.id.newRegisterNick);
		newSinaLogin = (TextView) findViewById(R.id.newSinaLogin);
		newOtherLogin = (TextView) findViewById(R.id.newOtherLogin);
		newRegisterDesc = (TextView) findViewById(R.id.newRegisterdesc);

		newLoginEmail = (EditText) findViewById(R.id.newLoginEmail);
		newLoginPwd = (EditText) findViewById(R.id.newLoginPwd);
		newLoginReg = (TextView) findViewById(R.id.newLoginReg);
		newLoginDesc = (TextView) findViewById(R.id.newLoginesc);
		// The saved User_name prefills the login field; null becomes empty text.
		String phone = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.User_name);
		newLoginEmail.setText(new StringBuilder(phone == null ? "" : phone).toString());

		newSinaLogin.setOnClickListener(newListener);
		newOtherLogin.setOnClickListener(newListener);
		newLoginReg.setOnClickListener(newListener);

		newRegisterEmail.setOnEditorActionListener(new RegisterActionListener());
		newRegisterPwd.setOnEditorActionListener(new RegisterActionListener());
		newRegisterName.setOnEditorActionListener(new RegisterActionListener());

		newLoginEmail.setOnEditorActionListener(new LoginActionListener());
		newLoginPwd.setOnEditorActionListener(new LoginActionListener());
	}

	// 新注册事件响应
	public class RegisterActionListener implements
			TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView text, int actions, KeyEvent evnet) {
			// Only IME_ACTION_GO submits; returning false for other actions leaves them to the
			// default handling.
			if (actions == EditorInfo.IME_ACTION_GO) {
				newRegisterInfo();
				return true;
			}
			return false;
		}
	}

	// 新注册接口信息
	private void newRegisterInfo() {
		// Values are taken as typed, without trimming, so a field of spaces counts as non-empty
		// here.
		newRegEmail = newRegisterEmail.getText().toString();
		newRegPwd = newRegisterPwd.getText().toString();
		newRegName = newRegisterName.getText().toString();
		if (TextUtils.isEmpty(newRegEmail) || TextUtils.isEmpty(newRegPwd)
				|| TextUtils.isEmpty(newRegName)) {
			Toast.makeText(getApplicationContext(), "内容不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			// The phone check runs on the newRegisterEmail field, and that same text is what
			// UserCheckname checks and HttpRegister_1 registers.
			if (!Tools.isPhone(newRegEmail)) {
				Tools.showToast(getApplicationContext(), "请输入正确的手机");
			} else {
				newLoginDialog.show();
				checkname = new UserCheckname(newRegEmail, newRegisterHandler);
				TApplication.poolProxy.execute(checkname);
			}
		}
	}

	/**
	 * Builds one dot per page with 7 px side margins; index 0 gets fun_01 and the rest fun_01_01
	 * to mark the starting page.
	 */
	private void initDots() {
		imgDots = new ImageView[dotCount];
		for (int i = 0; i < dotCount; i++) {
			ImageView imgDot = new ImageView(this);// 创建一个ImageView, 实例将显示图中点
			if (i == 0)// 加载默认页为背景色不同
			{
				imgDot.setBackgroundResource(R.drawable.fun_01);
			} else {
				imgDot.setBackgroundResource(R.drawable.fun_01_01);
			}
			imgDots[i] = imgDot;
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			margin.setMargins(7, 0, 7, 0);
			imgDot.setLayoutParams(margin);
			layout_dotView.addView(imgDot);
		}
	}

	/**
	 * Attaches the pages and starts the auto-scroll timer.
	 */
	private void setPage() {
		adapter = new GuidePageAdapter(pageList);
		vp_guide.setAdapter(adapter);
		autoPlay();
	}

	/**
	 * 定时滑动页面
	 */
	public void autoPlay() {
		// The Timer fires first with zero delay and then every 3000 ms, so the first run
		// immediately moves currentPage to 1 and posts 111.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				currentPage = currentPage + 1;
				handler.sendEmptyMessage(111);
			}
		};
		timer.schedule(task, 0, 3000);
	}

	public void getAutoPages() {
		// e.g. dotCount 4 and currentPage 6 gives pid 2; the logo moves and the pager scrolls
		// smoothly to page 2.
		int pid = currentPage % dotCount;
		getGuidePoint(pid);
		vp_guide.setCurrentItem(pid, true);
		adapter.notifyDataSetChanged();
	}

	public void getGuidePoint(int pid) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// dw is a quarter of the dot row's width whatever dotCount is: width 400 gives dw 100, and
		// pid 2 sets a left margin of 200.
		int dw = layout_dotView.getWidth() / 4;
		params.setMargins(dw * pid, 0, 0, 0);
		funLogo.setLayoutParams(params);
	}

	/**
	 * Fires for timer moves and user swipes alike, so the logo follows manual paging; currentPage
	 * is not changed here, so the next tick continues from the timer's own count. tvOther shows
	 * only at index dotCount - 1.
	 */
	@Override
	public void onPageSelected(int arg0) {
		Log.i("Aa-------", arg0 + "");
		getGuidePoint(arg0);
		if (arg0 != (dotCount - 1)) {
			tvOther.setVisibility(View.GONE);
		} else {
			tvOther.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Buttons on the outer guide layout: Weibo, Wechat, account login screen and registration
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_sina_imageView:
			loginSianWeibo();
			break;
		case R.id.login_wechat_view : // 微信 登录
			loginWeChat();
			break;
		case R.id.otherLogin:
			normalLogin();
			break;
		case R.id.login_register_imageView:
			Intent intent = new Intent(getApplicationContext(),
					RegisterNewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void normalLogin() {
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 判断是否已经有登录数据,已经登录直接进入主页面，没有则弹出登录界面
	 */

	private void loginSianWeibo() {
		// With a valid SinaWeibo authorization and a user id, UserThlogin runs at once; a valid
		// one with a null id does nothing. Otherwise showUser(null) starts authorization, and the
		// result comes back through onComplete, onError or onCancel.
		ShareSDK.initSDK(this);
		Platform weibo = ShareSDK.getPlatform("SinaWeibo");
		if (weibo != null) {
			if (weibo.isValid()) {
				String u_id = weibo.getDb().getUserId();
				String userName = weibo.getDb().getUserName();
				String name = weibo.getName();
				String userIcon = weibo.getDb().getUserIcon();
				if (u_id != null) {
					newLoginDialog.show();
					UserThlogin userThlogin = new UserThlogin(u_id, "2", handler);
					Log.i("GuidePageActivty=============>已验证", "u_id==" + u_id
							+ ",userName=" + userName + ",name=" + name
							+ ",userIcon=" + userIcon);
					TApplication.poolProxy.execute(userThlogin);
				}
			} else {
				weibo.setPlatformActionListener(this);
				weibo.SSOSetting(true);
				newLoginDialog.show();
				weibo.showUser(null);
				Log.i("GuidePageActivty=============>未验证", "u_id=="
						+ weibo.getDb().getUserId() + ",userName="
						+ weibo.getDb().getUserName() + ",name="
						+ weibo.getName() + ",userIcon="
						+ weibo.getDb().getUserIcon());
			}
		}
	}

	/**
	 * Same flow as loginSianWeibo for Wechat.NAME, sharing the same onComplete, onError and
	 * onCancel callbacks.
	 */
	private void loginWeChat() {
		ShareSDK.initSDK(this);
		Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
		if (weChat != null) {
			if (weChat.isValid()) {
				String u_id = weChat.getDb().getUserId();
				String userName = weChat.getDb().getUserName();
				String name = weChat.getName();
				String userIcon = weChat.getDb().getUserIcon();
				if (u_id != null) {
					newLoginDialog.show();
					UserThlogin userThlogin = new UserThlogin(u_id, "2", handler);
					Log.i("Weixin-GuidePageActivty=============>已验证", "u_id==" + u_id
							+ ",userName=" + userName + ",name=" + name
							+ ",userIcon=" + userIcon);
					TApplication.poolProxy.execute(userThlogin);
				}
			} else {
				weChat.setPlatformActionListener(this);
				weChat.SSOSetting(true);
				newLoginDialog.show();
				weChat.showUser(null);
				Log.i("GuidePageActivty=============>未验证", "u_id=="
						+ weChat.getDb().getUserId() + ",userName="
						+ weChat.getDb().getUserName() + ",name="
						+ weChat.getName() + ",userIcon="
						+ weChat.getDb().getUserIcon());
			}
		}
	}
	/**
	 * Cancel and error both hide the dialog and remove the platform account.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		dismiss();
		arg0.removeAccount();
	}

	/**
	 * what codes for handler, posted after platform authorization.
	 */
	private static final int SINA_COMPLETE = 38183;

	private static final int WECHAT_COMPLETE = 38184;

	@Override //授权成功后回调函数
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		// Only ACTION_USER_INFOR is acted on; other actions go straight to removeAccount.
		if(i == Platform.ACTION_USER_INFOR){
			String id = "";
			// A missing "id" entry makes toString throw NullPointerException; that path hides the
			// dialog, removes the account and returns.
			try {
				id = hashMap.get("id").toString();
			} catch (NullPointerException e) {
				e.printStackTrace();
				dismiss();
				platform.removeAccount();
				return;
			}
			String u_token = platform.getDb().getToken();
			String u_name = platform.getDb().getUserName();
			String u_head = platform.getDb().getUserIcon();
			Log.i("这是第三方登录成功后的回调方法", "u_name="+u_name+",u_head="+u_head);
			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Nick_name, u_name);
			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, u_head);
			// Posting to handler moves the UserThlogin start onto the main thread.
			handler.obtainMessage(SINA_COMPLETE, id).sendToTarget();
		}
		// removeAccount runs after every completion that reaches here, whatever the action.
		platform.removeAccount();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Log.i("第三方登录授权失败", "shibai");
		dismiss();
		arg0.removeAccount();
	}
	public class LoginActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView text, int actions, KeyEvent evnet) {
			if (actions == EditorInfo.IME_ACTION_GO) {
				checkLoginInfo();
				return true;
			}
			return false;
		}
	}

	// 验证登录信息
	public void checkLoginInfo() {
		// Both values are trimmed; the trimmed values are what Login sends and what the 1029 case
		// saves.
		newLoginUserName = newLoginEmail.getText().toString().trim();
		newLoginPassword = newLoginPwd.getText().toString().trim();
		if (TextUtils.isEmpty(newLoginUserName)
				|| TextUtils.isEmpty(newLoginPassword)) {
			Toast.makeText(getApplicationContext(), "用户名和密码不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			newLoginDialog.show();
			newLogin = new Login(newLoginUserName, newLoginPassword,
					newLoginHandler);
			TApplication.poolProxy.execute(newLogin);
		}
	}
	/**
	 * With an authenticated connection, the JID part before "@" is compared with the typed name,
	 * e.g. "alice@host" gives "alice"; a match skips login, otherwise XMPP login runs as the
	 * stored AaCount. Without one, the typed name and password are checked, then init and reLogin
	 * run.
	 */
	private void tryLoginXmpp() {
		// 判断xmpp是否登录
		if ((XmppConnection.getInstance().getConnection() != null)
				&& XmppConnection.getInstance().getConnection()
						.isAuthenticated()) {
			String user = XmppConnection.getInstance().getConnection().getUser();
			user = user.substring(0, user.indexOf("@"));
			LogUtil.i("info", "user:" + user);
			if (user.equals(newLoginUserName)) {
				Tools.showToast(getApplicationContext(), "已经登录过，请勿重复登陆！");
				jumpToLoginOver();
			} else {
				XmppConnection
						.getInstance()
						.reLogin(
								UserSharedPreferencesUitl
										.get(UserSharedPreferencesUitl.AaCount),
								xmppPassWord, newLoginHandler);
			}
		} else {
			// 判断帐号、密码是否为空
			if (Tools.isNull(newLoginUserName)) {
				Tools.showToast(getApplicationContext(), "请输入用户名！");
			} else if (Tools.isNull(newLoginPassword)) {
				Tools.showToast(getApplicationContext(), "请输入密码！");
			} else {
				try {
					XmppConnection.getInstance().init(getApplicationContext());
					XmppConnection
							.getInstance()
							.reLogin(
									UserSharedPreferencesUitl
											.get(UserSharedPreferencesUitl.AaCount),
									xmppPassWord, newLoginHandler);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					// Sending LOGIN_FAILED routes setup errors through the same dismiss-and-toast
					// case as a refused login.
					newLoginHandler.sendEmptyMessage(XmppConnection.LOGIN_FAILED);
				} catch (IOException e) {
					e.printStackTrace();
					newLoginHandler.sendEmptyMessage(XmppConnection.LOGIN_FAILED);
				}
			}
		}
	}

	/**
	 * No connection runs init and reLogin; an authenticated one runs reLogin as u_uid; a connected
	 * but unauthenticated one runs login. A connection that exists but is not connected makes no
	 * call.
	 */
	public void tryRegisterXmpp(String u_uid) {
		Log.i("lm", "xmpp开始登录");
		Log.i("lm", "疯点--u_uid:" + u_uid);
		if (XmppConnection.getInstance().getConnection() == null) {
			try {
				XmppConnection.getInstance().init(getApplicationContext());
				XmppConnection.getInstance().reLogin(u_uid, xmppPassWord, newRegisterHandler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (XmppConnection.getInstance().getConnection()
				.isAuthenticated()) {
			String user = XmppConnection.getInstance().getConnection().getUser();
			user = user.substring(0, user.indexOf("@"));
			LogUtil.i("info", "疯点--user:" + user);
			XmppConnection
					.getInstance()
					.reLogin(
							u_uid,
							xmppPassWord, newRegisterHandler);
		} else if (XmppConnection.getInstance().getConnection()
				.isConnected()) {
			// 登录
			XmppConnection.getInstance().login(u_uid,
					xmppPassWord, newRegisterHandler);
		}
	}

	/**
	 * Checks for null and isShowing first, so it can be called whether or not the dialog is up.
	 */
	private void dismiss() {
		if (newLoginDialog != null) {
			if (newLoginDialog.isShowing()) {
				newLoginDialog.dismiss();
			}
		}
	}
}
