/*
 * Runs the login screen as a fragment with two paths to a signed-in session. The username/password
 * path runs a Login task on TApplication.poolProxy. On a 1029 message with a zero result code, the
 * handler saves the uid, password and avatar to UserSharedPreferencesUitl and calls tryLogin,
 * which logs in to XMPP through XmppConnection using the same handler. The LOGIN_* codes then end
 * the attempt, and LOGIN_SUCCESS stores the account and opens SlidingActivity. The QQ path gets
 * the user's JSON from GetQQInfo, runs UserThlogin, and on 2052 either opens SlidingActivity or
 * sends a user without a nickname to RegisterActivity.
 */
package com.elbelix.Aa.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.bean.UserThloginBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.GetQQInfo;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.Login;
import com.elbelix.Aa.zone.UserThlogin;
import com.cydafen.im.R;
import com.example.slidingmenu.activity.SlidingActivity;
import com.tencent.view.util.MyToast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class LoginFragment extends Fragment{

	/**
	 * Assigned in onCreateView, so it holds the most recently created fragment.
	 */
	public static LoginFragment instance = null;
	/**
	 * True from onStart until onStop, and already true before the first onStart runs.
	 */
	public static Boolean active = true;

	private Button btnQQLogin; // QQ登录
	private Button btnSubmit;
	private TextView tvTitle;
	private EditText etUserName;
	private EditText etPassword;
	private String openid;
	private String access_token;
	private UserThlogin userThlogin;
	protected Login login;
	/**
	 * Fixed password that is passed to XmppConnection.reLogin; the typed password goes only to the
	 * HTTP Login task and the stored preferences.
	 */
	String xmppPassWord = "123123";
	protected String userName;
	private String password;
	private RelativeLayout relativeLayout;
	private Dialog dialog;
    private TextView loginLayout_text_findpassword;
	/**
	 * Set only by jumpToLoginOver; onDestroy reads it to decide whether to close the XMPP
	 * connection.
	 */
	private boolean loginSucceeded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_layout, null);
		instance = this;
		setUpView(view);
		setListener();
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		active=true;
	}
	@Override
	public void onStop() {
		super.onStop();
		active=false;
	}

	@SuppressLint("HandlerLeak")
	private void setListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					// The dialog stays up for the whole attempt, through HTTP and XMPP, until a
					// failure case or LOGIN_SUCCESS dismisses it.
					dialog.show();
					password = etPassword.getText().toString() ;
					userName = etUserName.getText().toString() ;
					Log.i("---------", userName);
					// The task posts back to handler, but case 1029 reads the outcome from Login's
					// static getters rather than from this instance.
					login = new Login(userName, password, handler);
					TApplication.poolProxy.execute(login);
			}
		});
		btnQQLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// GetQQInfo posts QQ_USER_INFO with the user's JSONObject in msg.obj to the
					// same handler.
					new GetQQInfo(getActivity(), "YOUR_QQ_APP_ID", handler).onClickLogin();
			}
		});

	}

	protected void jumpToLoginOver() {
		// Must be set before finish() so that onDestroy keeps the XMPP session open for
		// SlidingActivity.
		loginSucceeded = true;
		Intent intent1 = new Intent(getActivity(), SlidingActivity.class);
		getActivity().startActivity(intent1);
		getActivity().finish();
	}

	private void setUpView(View view) {
		relativeLayout = (RelativeLayout) view
				.findViewById(R.id.loginLayout_include_title);
		btnSubmit = (Button) relativeLayout
				.findViewById(R.id.title_imageButton);
		btnSubmit.setText("登录");
		btnSubmit.setTextColor(Color.WHITE);
		tvTitle = (TextView) relativeLayout.findViewById(R.id.title_textView);
		tvTitle.setText("用户登录");
		etUserName = (EditText) view.findViewById(R.id.loginlayout_edit_username);
		etPassword = (EditText) view.findViewById(R.id.loginLayout_edit_password);
		btnQQLogin = (Button) view.findViewById(R.id.loginLayout_qq_but);
        loginLayout_text_findpassword = (TextView) view.findViewById(R.id.loginLayout_text_findpassword);
        loginLayout_text_findpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), ResetPassword.class);
                getActivity().startActivity(it);
            }
        });
		// Created once here and reused for every login attempt.
		dialog = DialogUtil.createLoadingDialog(getActivity(), "正在登陆...");
	}
	
		/**
		 * Created on the thread that builds the fragment's view, so handleMessage runs there and
		 * may touch views and show toasts.
		 */
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case XmppConnection.LOGIN_NO_CONNECT://服务器连接失败
					dialog.dismiss();
					Tools.showToast(getActivity(), "没有连接服务器！");
					// Only this failure also closes the hosting activity; the others leave the
					// form open for a retry.
					getActivity().finish();
					break;
				case XmppConnection.LOGIN_NO_RESPONSE://服务器超时
					dialog.dismiss();
					Tools.showToast(getActivity(), "服务器没有响应！");
					break;
				case XmppConnection.LOGIN_FAILED://登录失败
					dialog.dismiss();
					Tools.showToast(getActivity(), "登录失败");
					break;
				case XmppConnection.LOGIN_SUCCESS://登录成功
					dialog.dismiss();
					Tools.showToast(getActivity(), "登录成功");
					// Writes to the default SharedPreferences, not UserSharedPreferencesUitl;
					// commit() writes synchronously before the screen changes.
					SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(getActivity());  
					SharedPreferences.Editor editor = pre.edit();
					editor.putBoolean("reLogin", true);
					editor.putString("account", userName);//记住每次登录账号
					editor.commit();
					Log.i("info", "记住帐号...");
					Log.i("info", "xmpp登录...");
					jumpToLoginOver();
					break;
				case XmppConnection.LOGIN_ERROR_ACCOUNT://错误的账号或密码
					dialog.dismiss();
					Tools.showToast(getActivity(), "账号或密码错误！");
					break;
				case GetQQInfo.QQ_USER_INFO://QQ登录
				JSONObject jsonObject = (JSONObject) msg.obj;
				
				try {
					// These values are read only as a check: if either key is missing, a
					// JSONException skips starting UserThlogin.
					jsonObject.getString("nickname");
					jsonObject.getString("figureurl_qq_2");
					String openid = jsonObject.getString("openid");
					// The JSON is kept on the task so that the 2052 branch can read the nickname
					// and avatar again.
					userThlogin = new UserThlogin(openid, "1",
							handler);
					userThlogin.setJsonObject(jsonObject);
					TApplication.poolProxy.execute(userThlogin);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
					break;
					
				case 2052://QQ登录结果
					// Relies on userThlogin having been set by the QQ_USER_INFO branch; a non-zero
					// rcode ends the branch without any action.
					if (userThlogin.getRcode() == 0) {
						UserThloginBean bean = userThlogin.getBean();
						// A null, empty or whitespace-only nickname such as "  " takes the
						// registration branch.
						if (!(bean.getU_nickname() == null || bean.getU_nickname().trim().equals(""))) {//如果有昵称直接登陆
							UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount, bean.getUid());
							
							jumpToLoginOver();
						}else{//没有昵称
							// The Nick_name stored here is the blank value from the bean; it is
							// replaced just below by the QQ nickname.
							UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount, bean.getUid());
							UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Nick_name, bean.getU_nickname());
							JSONObject Object = userThlogin.getJsonObject();
							try {
								String uid =  bean.getUid();
								String nickName = Object.getString("nickname");
								String imgUrl = Object.getString("figureurl_qq_2");
								Object.getString("openid");
								UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount, uid);
								UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Nick_name, nickName);
								UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, imgUrl);
								
								
								// RegisterActivity receives the uid, QQ nickname and avatar URL;
								// this activity is not finished, so the user can come back to it.
								Intent intent = new Intent();
								intent.putExtra("uid", uid);
								intent.putExtra("nickname", nickName);
								intent.putExtra("figureurl_qq_2", imgUrl);
								intent.setClass(getActivity(), RegisterActivity.class);
								getActivity().startActivity(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					break;
				case 1029://http登录结果
					// A zero code means the HTTP login succeeded; INTERFACE_RESULT_FAILED shows a
					// generic toast, and any other code shows the server's message from
					// getGetResult.
					if (Login.getRecode() == 0) {
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.AaCount,
							Login.getUid());
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.Password, password);
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, Login.getU_avtar());
					Log.i("info", "http登录...");
					// The dialog stays visible here and is dismissed by the LOGIN_* message that
					// follows the XMPP login.
					tryLogin();
				} else {
					if (Login.getRecode() == Login.INTERFACE_RESULT_FAILED) {
						dialog.dismiss();
						new MyToast(getActivity(), "登录请求失败！");
					} else {
						new MyToast(getActivity(),
								Login.getGetResult());
						dialog.dismiss();
					}
				}
					break;
				}
			};
		};
		@Override
		public void onDestroy() {
			super.onDestroy();
			// An attempt that never reached jumpToLoginOver tears down the shared XMPP connection
			// when the fragment goes away.
			if (!loginSucceeded) {
				XmppConnection.getInstance().exit();
			}
		}
	
	
	/**
	 * Reuses an already authenticated XMPP connection when it belongs to the typed user; otherwise
	 * it logs in again as the stored AaCount uid with xmppPassWord.
	 */
	private void tryLogin(){
		if (XmppConnection.getInstance().getConnection() != null
				&& XmppConnection.getInstance().getConnection().isAuthenticated()) {
			String user = XmppConnection.getInstance().getConnection().getUser();
			// Keeps the part before '@', so "alice@host/res" becomes "alice".
			user = user.substring(0, user.indexOf("@"));
			LogUtil.i("info","user:"+user);
			// Compares against the typed username, while the XMPP account actually logged in below
			// is the stored AaCount uid.
			if(user.equals(userName)){
				Tools.showToast(getActivity(), "已经登录过，请勿重复登陆！");
				jumpToLoginOver();
			}else{
				XmppConnection
				.getInstance()
				.reLogin(UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount),
						xmppPassWord, handler);
			}
			
		}else{
			// Empty input is checked only on the not-yet-connected path, and only with a toast.
			if(Tools.isNull(userName))
				Tools.showToast(getActivity(), "请输入用户名！");
			else if(Tools.isNull(password))
				Tools.showToast(getActivity(), "请输入密码！");
			else{
				try {
					// init must run before reLogin; any parse or I/O error closes the dialog and
					// reports a failed login.
					XmppConnection.getInstance().init(getActivity());
					XmppConnection
					.getInstance()
					.reLogin(UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.AaCount),
							xmppPassWord, handler);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					dialog.dismiss();
					Tools.showToast(getActivity(), "登录失败");
				} catch (IOException e) {
					e.printStackTrace();
					dialog.dismiss();
					Tools.showToast(getActivity(), "登录失败");
				}
			}
		}
	}
}
