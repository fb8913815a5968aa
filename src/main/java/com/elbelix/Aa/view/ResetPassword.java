/*
 * Password recovery by phone number. btnNewPwd runs a Resetpwd task; its 1315 reply puts the
 * fetched password into tvNewPwd. zzl_btn_login logs in only when the typed password matches that
 * text exactly. It runs a Login task whose 1029 reply, on code 0, stores the account data, opens
 * NewMeetActivity and finishes. Two dialogs are kept: pro covers the HTTP tasks, and dialog covers
 * XMPP login states coming from XmppConnection through the same handler.
 */
package com.elbelix.Aa.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.Login;
import com.elbelix.Aa.zone.Resetpwd;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

public class ResetPassword extends BaseActivity {
	/**
	 * Set in onCreate; never cleared here.
	 */
	public static ResetPassword instance = null;

	/**
	 * Static and set on each zzl_btn_login attempt, so other classes can read the last name and
	 * password tried.
	 */
	public static String resetName = null;
	public static String resetPassWord = null;
	private String xmppPassWord = "XMPP_PASSWORD_PLACEHOLDER";
	/**
	 * Filled from Resetpwd on 1315; saved as the stored password when login succeeds.
	 */
	private String newPwd;// 密码
	/**
	 * Phone number from the last btnNewPwd click. It stays null until then, which the title button
	 * checks.
	 */
	private String email;// 手机号
	private TextView title_textView;// 标题
	private TextView title_imageButton;// 登录
	private EditText etNewPwd;// 新密码
	private TextView tvNewPwd;// 请求到的密码
	private Button btnNewPwd;// 请求密码
	/**
	 * Used only for XMPP login states; pro covers the HTTP tasks.
	 */
	private Dialog dialog;
	Dialog pro = null;
	private EditText etEmail;
	private ImageView ivBack;

	/**
	 * Static and shared; false after onStop and true again after onStart.
	 */
	public static Boolean active = true;
	private Button zzl_btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		instance = this;
		initView();

	}

	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// Both text links just close this screen.
		findViewById(R.id.loginLayout_text_register).setOnClickListener(listener);
		findViewById(R.id.loginLayout_text_findpassword).setOnClickListener(
				listener);
		zzl_btn_login = (Button) findViewById(R.id.zzl_btn_login);
		zzl_btn_login.setOnClickListener(listener);
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_imageButton = (TextView) findViewById(R.id.title_imageButton);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(listener);
		title_textView.setText("找回密码");
		title_imageButton.setText("登录");

		etNewPwd = (EditText) findViewById(R.id.etNewPwd);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etEmail.setHint("请输入你的手机号码...");
		tvNewPwd = (TextView) findViewById(R.id.tvNewPwd);
		btnNewPwd = (Button) findViewById(R.id.btnNewPwd);
		btnNewPwd.setOnClickListener(listener);

		title_imageButton.setOnClickListener(listener);

		dialog = DialogUtil
				.createLoadingDialog(ResetPassword.this, "正在登陆...");
		
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zzl_btn_login:
				// Exact string match against the fetched password. For example, fetched "a1b2" and
				// typed "a1b2 " is rejected with a toast.
				if (tvNewPwd.getText().toString()
						.equals(etNewPwd.getText().toString())) {
					resetName = etEmail.getText().toString();
					resetPassWord = etNewPwd.getText().toString();
					// The phone number is saved before the result is known. A successful login
					// later overwrites it with the uid.
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.AaCount, resetName);
					Login loginBean = new Login(resetName, resetPassWord,
							handler);
					TApplication.poolProxy.execute(loginBean);

					// Created on first use and reused afterwards; only shown if not already
					// visible.
					if (pro == null) {
						pro = DialogUtil.createLoadingDialog(ResetPassword.this,
								"登录中...");
					}
					if (!pro.isShowing())
						pro.show();

				}else {

					Toast.makeText(ResetPassword.this, "请输入正确的提示密码！！", Toast.LENGTH_LONG).show();
				}
				
				break;

			case R.id.loginLayout_text_register:
				finish();
				break;
			case R.id.loginLayout_text_findpassword:
				finish();
				break;

			case R.id.btnNewPwd:
				// Any earlier pro is closed and replaced, so only the newest dialog is referenced.
				if (pro != null && pro.isShowing())
					pro.dismiss();
				pro = DialogUtil.createLoadingDialog(ResetPassword.this,
						"获取密码中...");
				// Captured at click time and kept for the title button and tryLogin.
				email = etEmail.getText().toString();
				Resetpwd RestBean = new Resetpwd(email, handler);
				TApplication.poolProxy.execute(RestBean);
				pro.show();

				break;

			case R.id.title_imageButton:
				String newPWD = etNewPwd.getText().toString();
				// getText().toString() is never null, so in practice this depends on email,
				// meaning btnNewPwd has been pressed at least once.
				if (email != null && newPWD != null) {
					Login login = new Login(email, newPWD, handler);
					TApplication.poolProxy.execute(login);
				} else {
					new MyToast(ResetPassword.this, "请输入用户名跟密码");
				}
				break;
			case R.id.ivBack:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// XMPP state messages drive dialog: it is shown on start, and each outcome dismisses
			// it and shows a toast.
			case XmppConnection.LOGIN_START:
				dialog.show();
				break;
			case XmppConnection.LOGIN_SUCCESS:
				dialog.dismiss();
				Tools.showToast(ResetPassword.this, "登录成功");
				break;
			case XmppConnection.LOGIN_FAILED:
				dialog.dismiss();
				Tools.showToast(ResetPassword.this, "登录失败");
				break;
			case XmppConnection.LOGIN_ERROR_ACCOUNT:
				dialog.dismiss();
				Tools.showToast(ResetPassword.this, "账号或密码错误！");
				break;
			case XmppConnection.LOGIN_NO_CONNECT:
				dialog.dismiss();
				Tools.showToast(ResetPassword.this, "没有连接服务器！");
				break;
			case XmppConnection.LOGIN_NO_RESPONSE:
				dialog.dismiss();
				Tools.showToast(ResetPassword.this, "服务器没有响应！");
				break;

			case 1315:
				if (pro.isShowing()) {
					pro.dismiss();
				}
				// The new password is read from Resetpwd's static state, not from the message.
				newPwd = Resetpwd.getNewPwd();

				Log.i("lm", "获取到新密码");
				tvNewPwd.setText(newPwd);
				break;
			case 1029:
				if (pro.isShowing())
					pro.dismiss();
				if (Login.getRecode() == 0) {

					// AaCount and firstLogin both get the uid; Password gets newPwd, which on the
					// zzl_btn_login path equals the typed text.
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.AaCount, Login.getUid());
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.firstLogin,
							Login.getUid());
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.Password, newPwd);
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.headimg,
							Login.getU_avtar());
					
					Intent intent = new Intent();		
					// The extra tells NewMeetActivity it was opened after a reset.
					intent.putExtra("fromreset", true);
					intent.setClass(ResetPassword.this, NewMeetActivity.class);
					startActivity(intent);
					finish();
				} else if (Login.getRecode() == Login.INTERFACE_RESULT_FAILED) {
					new MyToast(ResetPassword.this, "登录请求失败！");
				} else {
					new MyToast(ResetPassword.this, Login.getGetResult());
				}
				break;
			default:
				break;
			}
		};
	};

	public void tryLogin() {
		// When already authenticated, the user part before "@" is compared with email: a match
		// shows a toast, and a mismatch triggers reLogin with the stored AaCount and xmppPassWord.
		// Otherwise the name and password fields must be non-empty, and login runs only if a
		// connection exists and is connected; with no connection, nothing happens.
		if (XmppConnection.getInstance().getConnection() != null
				&& XmppConnection.getInstance().getConnection()
						.isAuthenticated()) {// 如果已经登录
			String user = XmppConnection.getInstance().getConnection()
					.getUser();
			user = user.substring(0, user.indexOf("@"));
			LogUtil.i("info", "user:" + user);
			if (user.equals(email)) {
				Tools.showToast(ResetPassword.this, "已经登录过，请勿重复登陆！");
			} else {
				XmppConnection.getInstance().reLogin(
						UserSharedPreferencesUitl
								.get(UserSharedPreferencesUitl.AaCount),
						xmppPassWord, handler);
			}
		} else if (Tools.isNull(email)) {
			Tools.showToast(ResetPassword.this, "请输入用户名！");
		} else if (Tools.isNull(etNewPwd.getText().toString())) {
			Tools.showToast(ResetPassword.this, "请输入密码！");
		} else if (XmppConnection.getInstance().getConnection() != null
				&& XmppConnection.getInstance().getConnection().isConnected()) {
			XmppConnection.getInstance().login(
					UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.AaCount),
					xmppPassWord, handler);
		}
	}

}
