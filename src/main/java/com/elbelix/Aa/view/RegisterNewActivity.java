/*
 * Phone-number registration screen as an activity. zzl_btn_login checks the form: the name must
 * pass Tools.isPhone, and the password and third field must be non-empty. It then chains two pool
 * tasks through handler. UserCheckname answers with 2050; if its code is 0, HttpRegister_1 runs
 * and answers with 1027. The loading dialog stays up across both steps. On success the screen
 * opens LoginActivity with the password, shows a toast and finishes; text links open the login or
 * protocol screens.
 */
package com.elbelix.Aa.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.UserCheckname;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

/**
 * 注册的第一部分
 * 
 */
public class RegisterNewActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set in onCreate; this class never clears it.
	 */
	public static RegisterNewActivity instance = null;
	/**
	 * Static, shared by all instances; false after onStop and true again after onStart.
	 */
	public static Boolean active = true;

	private EditText etUserName, etPassword, etConfirm;
	private RelativeLayout relativeLayout;
	private Button btnSubmit;
	private TextView tvTitle;

	/**
	 * confirm holds the third field. Validation treats it as the nickname and passes it to
	 * HttpRegister_1 as the third argument.
	 */
	protected String userName, passWord, confirm;

	private UserCheckname checkname;
	private Dialog dialog;
	public ImageView backBn;

	/**
	 * This button, not btnSubmit, carries the submit listener; btnSubmit only gets its text and
	 * colour here.
	 */
	private Button zzl_btn_login;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout_1);
		instance = this;
		setUpView();
		setListener();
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
	 * 注册按钮的监听事件
	 */
	private void setListener() {
		zzl_btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userName = etUserName.getText().toString();
				passWord = etPassword.getText().toString();
				confirm = etConfirm.getText().toString();

				// The first failing check shows its toast and stops. For example, a valid phone
				// with an empty third field shows "请输入昵称！".
				if (Tools.isNull(userName)) {
					Tools.showToast(getApplicationContext(), "请输入用户名！");
				} else if (!Tools.isPhone(userName)) {
					Tools.showToast(getApplicationContext(), "请输入正确的手机");
				} else if (Tools.isNull(passWord)) {
					Tools.showToast(getApplicationContext(), "请输入密码！");
				} else if (Tools.isNull(confirm)) {
					Tools.showToast(getApplicationContext(), "请输入昵称！");
				} else {
					checkname = new UserCheckname(userName, handler);
					// Shown before the check starts. It is closed on a failed check or when
					// registration answers.
					dialog.show();
					TApplication.poolProxy.execute(checkname);

				}
			}
		});
		// The back icon simply closes this screen.
		backBn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	private void goTryLogin() {
		String uids = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		// If the connection is already authenticated, the part of its user before "@" is compared
		// with userName. A new login runs only when they differ.
		if (XmppConnection.getInstance().getConnection() != null
				&& XmppConnection.getInstance().getConnection()
						.isAuthenticated()) {
			String user = XmppConnection.getInstance().getConnection()
					.getUser();
			user = user.substring(0, user.indexOf("@"));
			LogUtil.i("info", "user:" + user);
			if (!user.equals(userName)) {
				// Logs in with the stored AaCount value and xmppPassWord, not with the typed name.
				XmppConnection.getInstance().login(uids, xmppPassWord, handler);
			}
		} else {
			try {
				// With no authenticated connection, init runs with the application context before
				// login.
				XmppConnection.getInstance().init(
						RegisterNewActivity.this.getApplicationContext());
				XmppConnection.getInstance().login(uids, xmppPassWord, handler);
			} catch (Exception e) {
				// Failures from init or login are only printed; nothing is posted to handler from
				// here.
				e.printStackTrace();
			}
		}
	}

	private void setUpView() {
		// Created before the views are wired, so it exists before any click can show it.
		dialog = DialogUtil.createLoadingDialog(RegisterNewActivity.this,
				"检测手机号是否已被注册...");

		zzl_btn_login = (Button) findViewById(R.id.zzl_btn_login);
		// Both text links are routed to this activity's onClick.
		findViewById(R.id.loginLayout_text_findpassword).setOnClickListener(
				this);
		findViewById(R.id.loginLayout_text_register).setOnClickListener(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.registerLayout_1_include_title);
		btnSubmit = (Button) relativeLayout
				.findViewById(R.id.title_imageButton);
		btnSubmit.setText("下一步");
		btnSubmit.setTextColor(Color.WHITE);
		tvTitle = (TextView) relativeLayout.findViewById(R.id.title_textView);
		tvTitle.setText("用户注册");

		backBn = (ImageView) findViewById(R.id.ivBack);
		// The back icon is made visible for this screen.
		backBn.setVisibility(View.VISIBLE);
		etUserName = (EditText) findViewById(R.id.edit_registerlayout_1_username);
		etPassword = (EditText) findViewById(R.id.edit_registerlayout_1_password);
		etConfirm = (EditText) findViewById(R.id.edit_registerlayout_1_confirm_password);
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2050:
				// On a free name the dialog stays open, because registration follows at once.
				if (UserCheckname.getRecode() == 0) {
					// Registration reuses the same handler, so its 1027 result comes back to this
					// switch.
					TApplication.poolProxy.execute(new HttpRegister_1(userName,
							passWord, confirm, 0, null, null, handler));
				} else {
					// Checked first, since the dialog may already be closed.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					new MyToast(getApplicationContext(),
							UserCheckname.getGetResult());
				}
				break;
			case 1027:
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Read from HttpRegister_1's static state, like the name check.
				if (HttpRegister_1.getRecode() == 0) {
					Intent intent = new Intent();
					intent.setClass(RegisterNewActivity.this, LoginActivity.class);
					Bundle bundle = new Bundle();
					// Only the password is handed to the login screen, under "loginpass".
					bundle.putString("loginpass", passWord);
					intent.putExtras(bundle);
					RegisterNewActivity.this.startActivity(intent);
					new MyToast(getApplicationContext(), "注册成功");
					// Finishing here keeps the filled form out of the back stack after a
					// successful registration.
					RegisterNewActivity.this.finish();
				} else {
					new MyToast(getApplicationContext(), "注册失败:"
							+ HttpRegister_1.getGetResult());
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Fixed password that goTryLogin passes to XMPP login along with the stored account value.
	 */
	String xmppPassWord = "XMPP_PASSWORD_PLACEHOLDER";

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The view named register opens LoginActivity, and findpassword opens the protocol page.
		case R.id.loginLayout_text_register:
			Intent intent = new Intent(RegisterNewActivity.this,
					LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.loginLayout_text_findpassword:
			Intent intent1 = new Intent(RegisterNewActivity.this,
					RegisterProtocolActivity.class);
			startActivity(intent1);
			break;

		default:
			break;
		}
	}
}
