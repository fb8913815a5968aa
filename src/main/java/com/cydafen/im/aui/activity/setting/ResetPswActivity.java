/*
 * Password-reset screen: the user enters a phone number, requests a verification code, then
 * submits the code and a new password through ApiUtil.ResetPsw. Replies arrive in
 * resolveResultData, which dispatches on the result type. A successful reset triggers an automatic
 * login. A successful login either opens UserInfoDialog so the user can complete the profile, or
 * starts XmppConnectionService and moves to the next screen; a successful profile update also
 * moves on. A successful RsCheckAcount starts a 120-second countdown on the send-code button,
 * driven by refresh posting delayed ticks to handler, and the field pro holds the loading dialog
 * that replies and network failures close.
 */
package com.cydafen.im.aui.activity.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.BaseResult;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseActivity;
import com.cydafen.im.aui.activity.find.Find2Activity;
import com.cydafen.im.aui.activity.find.FirstUserActivity;
import com.cydafen.im.aui.activity.login.Utils.LoginUtils;
import com.cydafen.im.aui.activity.login.results.RsLogin;
import com.cydafen.im.aui.activity.register.results.RsCheckAcount;
import com.cydafen.im.aui.activity.register.results.RsUpdateInfo;
import com.cydafen.im.aui.activity.setting.results.RsResetPsw;
import com.cydafen.im.aui.dialog.DialogUtil;
import com.cydafen.im.aui.dialog.UserInfoDialog;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;
import com.cydafen.im.xmpp.service.XmppConnectionService;

public class ResetPswActivity extends BaseActivity implements android.view.View.OnClickListener {
	private Button btn_login;

	private TextView title_textView;
	private TextView title_imageButton;
	private ImageView ivBack;
	private EditText etAccount;
	private EditText etNewPwd;
	private Button sendCodeBtn;
	private EditText codeEdt;
	private Dialog dialog;
	/**
	 * Set to the phone field and new password after a successful reset, then passed to
	 * ApiUtil.toLogin; static, so the values outlive this instance.
	 */
	public static String resetName = null;
	public static String resetPsw = null;
	/**
	 * Starts true, and onStart/onStop keep it true only while the screen is visible.
	 */
	public static Boolean active = true;
	/**
	 * Captured when the send-code button passes validation; it stays null until then, which the
	 * title button and tryLogin rely on.
	 */
	private String account;
	private String newPwd;
	private String verCode;
	/**
	 * Assigned only from the saved password in tryLogin's first branch and handed to
	 * XmppConnectionManager.login.
	 */
	private String xmppPassWord;
	private UserInfoDialog ui_dlog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpsw);
		initDialog();
		initView();
	}

	@SuppressLint("NewApi")
	private void initDialog() {
		ui_dlog = new UserInfoDialog(this);
		ui_dlog.setSubmitClickListener(this);
		ui_dlog.setBoyClickListener(this);
		ui_dlog.setGirlClickListener(this);
		ui_dlog.setSelectMajorClickListener(this);
		ui_dlog.setSelectMajorImgClickListener(this);
		ui_dlog.setSelectSchoolClickListener(this);
		ui_dlog.setSelectSchoolImgClickListener(this);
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

	private void initView() {
		// Screen controls share the anonymous listener; dialog is a separate login progress dialog
		// driven by handler codes 5 to 16, unlike pro.
		findViewById(R.id.loginLayout_text_register).setOnClickListener(listener);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(listener);
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_imageButton = (TextView) findViewById(R.id.title_imageButton);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(listener);
		title_textView.setText("找回密码");
		title_imageButton.setText("登录");
		etNewPwd = (EditText) findViewById(R.id.etNewPwd);
		etAccount = (EditText) findViewById(R.id.etAccount);
		etAccount.setHint("请输入你的手机号码...");
		sendCodeBtn = (Button) findViewById(R.id.sendCode);
		sendCodeBtn.setOnClickListener(listener);
		codeEdt = (EditText) findViewById(R.id.edit_register_code);
		title_imageButton.setOnClickListener(listener);
		dialog = DialogUtil.createLoadingDialog(this, "正在登陆...");
	}

	/**
	 * If an XMPP session is already authenticated, it compares that user with account; otherwise
	 * it validates the account and new-password field, then logs in over an existing connection,
	 * with the outcome reported through handler.
	 */
	public void tryLogin() {
		if (XmppConnectionManager.getInstance().getConnection() != null
				&& XmppConnectionManager.getInstance().getConnection().isAuthenticated()) {
			String user = XmppConnectionManager.getInstance().getConnection().getUser();
			// Keeps the part before the first "@", e.g. "138@host/res" becomes "138", so it can be
			// compared with the plain phone number.
			user = user.substring(0, user.indexOf("@"));
			LogUtil.debug("info", "user:" + user);
			if (user.equals(account)) {
				ToastUtil.showToast(this, "已经登录过，请勿重复登陆！");
			} else {
				xmppPassWord = mPreHelper.getPsw();
			}
		} else if (StringUtil.isEmpty(account)) {
			ToastUtil.showToast(this, "请输入用户名！");
		} else if (StringUtil.isEmpty(etNewPwd.getText().toString())) {
			ToastUtil.showToast(this, "请输入密码！");
		} else if (XmppConnectionManager.getInstance().getConnection() != null
				&& XmppConnectionManager.getInstance().getConnection().isConnected()) {
			// Reached only when a connection exists but is not authenticated; it logs in with the
			// saved uid, not the typed account.
			XmppConnectionManager.getInstance().login(
					mPreHelper.getString(Constant.Login.ACOUNT_UID, ""), xmppPassWord, handler);
		}
	}

	/**
	 * Holds the most recent loading dialog; each request replaces it, and resolveResultData and
	 * dismissDialog close whichever one it currently holds.
	 */
	Dialog pro = null;

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_login:
				String psw = etNewPwd.getText().toString().trim();
				String code = codeEdt.getText().toString().trim();
				// The code is checked before the password, so with both empty only the code prompt
				// shows and no request is sent.
				if (TextUtils.isEmpty(code)) {
					Toast.makeText(ResetPswActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
					break;
				}
				if (TextUtils.isEmpty(psw)) {
					Toast.makeText(ResetPswActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
					break;
				}

				pro = DialogUtil.createLoadingDialog(ResetPswActivity.this, "重置密码...");
				pro.show();
				LogUtil.debug("devlog", "提交的手机号=" + account);
				LogUtil.debug("devlog", "提交的验证码手机号=" + etAccount.getText().toString().trim());
				// Sends the phone field's current text; the two logs show it next to account,
				// which was captured when the code was requested.
				ApiUtil.ResetPsw(ResetPswActivity.this, etAccount.getText().toString().trim(), psw, code);
				break;
			case R.id.loginLayout_text_register:
				finish();
				break;
			case R.id.loginLayout_text_findpassword:
				finish();
				break;
			case R.id.sendCode:
				// Storing account here is what later lets tryLogin and the title button see a
				// non-null user name.
				account = etAccount.getText().toString().trim();
				if (TextUtils.isEmpty(account)) {
					Toast.makeText(ResetPswActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
					break;
				}
				// Both checks must pass before the loading dialog and the request start; a failed
				// check breaks out without touching pro.
				if (!StringUtil.isPhone(account)) {
					Toast.makeText(ResetPswActivity.this, "亲爱的,请输入正确的手机号...", Toast.LENGTH_LONG).show();
					break;
				}
				pro = DialogUtil.createLoadingDialog(ResetPswActivity.this, "获取验证码...");
				pro.show();
				LogUtil.debug("devlog", "提交的验证码手机号=" + account);
				ApiUtil.getVerCode(ResetPswActivity.this, account);
				break;

			case R.id.title_imageButton:
				// account stays null until a code has been requested, so before that this shows
				// the prompt.
				String userNmae = ResetPswActivity.this.account;
				String newPWD = etNewPwd.getText().toString();
				if (userNmae == null || newPWD == null) {
					ToastUtil.showMessage(ResetPswActivity.this, "请输入用户名跟密码");
					break;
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
			case 100:
				// Shows the already-decremented count, then schedules the next tick, so each tick
				// queues exactly one more.
				sendCodeBtn.setText("(" + secound + ")重新获取");
				refresh();
				break;
			case 101:
				// End of the countdown: restores 120 and re-enables the button so another code can
				// be requested.
				secound = 120;
				sendCodeBtn.setEnabled(true);
				sendCodeBtn.setTextColor(getContext().getResources().getColor(R.color.white));
				sendCodeBtn.setText("获取验证码");
				break;
			case 5:
				dialog.show();
				break;
			case 6:
				dialog.dismiss();
				ToastUtil.showToast(ResetPswActivity.this, "登录成功");
				break;
			case 7:
				dialog.dismiss();
				ToastUtil.showToast(ResetPswActivity.this, "登录失败");
				break;
			case 8:
				dialog.dismiss();
				ToastUtil.showToast(ResetPswActivity.this, "账号或密码错误！");
				break;
			case 9:
				dialog.dismiss();
				ToastUtil.showToast(ResetPswActivity.this, "没有连接服务器！");
				break;
			case 16:
				dialog.dismiss();
				ToastUtil.showToast(ResetPswActivity.this, "服务器没有响应！");
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Seconds left in the send-code countdown; only startAnimation, the 101 reset and refresh's
	 * decrement change it.
	 */
	int secound = 120;

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (pro.isShowing()) {
			pro.dismiss();
		}
		if (result instanceof RsResetPsw) {
			RsResetPsw rsResetPsw = (RsResetPsw) result;
			if (rsResetPsw.rcode == 0) {
				// 修改密码成功
				ResetPswActivity.resetName = etAccount.getText().toString();
				ResetPswActivity.resetPsw = etNewPwd.getText().toString();
				// 自动登录
				ApiUtil.toLogin(ResetPswActivity.this, mPreHelper, resetName, resetPsw);
				// Replacing pro with a new dialog means the login reply's dismissal at the top of
				// this method closes the "登录中" dialog.
				pro = DialogUtil.createLoadingDialog(ResetPswActivity.this, "登录中...");
				pro.show();
			} else {
				ToastUtil.showMessage(ResetPswActivity.this, rsResetPsw.msg);
			}
		} else if (result instanceof BaseResult) {
			BaseResult baseResult = (BaseResult) result;
			ToastUtil.showMessage(ResetPswActivity.this, baseResult.msg);
		} else if (result instanceof RsLogin) {
			RsLogin rsLogin = (RsLogin) result;
			// On success the trimmed typed phone and password are saved before the user info; if
			// data is null, only the toast happens.
			if (rsLogin.rcode == 0) {
				ToastUtil.showMessage(ResetPswActivity.this, "登录成功");
				if (rsLogin.data != null) {
					mPreHelper.setAccount(etAccount.getText().toString().trim());
					mPreHelper.setPsw(etNewPwd.getText().toString().trim());
					LoginUtils.saveUserinfo(mPreHelper, rsLogin.data);
					// An incomplete profile opens the dialog, whose submit goes through onClick to
					// doUpdateUserInfo and ends in the RsUpdateInfo branch.
					if (LoginUtils.checkInfoNull(mPreHelper)) {
						LogUtil.debug("devlog", "用户信息不完整");
						ui_dlog.show();
					} else {
						// 登录成功打开主页面
						Intent i = new Intent(ResetPswActivity.this, XmppConnectionService.class);
						ResetPswActivity.this.startService(i);
						toFindActivity();
					}
				}
			} else {
				ToastUtil.showMessage(ResetPswActivity.this, result.msg);
			}
		} else if (result instanceof RsUpdateInfo) {
			RsUpdateInfo rsUpdateInfo = (RsUpdateInfo) result;
			// A successful profile update moves on without starting XmppConnectionService, unlike
			// the complete-profile path above.
			if (rsUpdateInfo.rcode == 0) {
				LogUtil.debug("devlog", "修改信息成功");
				toFindActivity();
			} else {
				LogUtil.debug("devlog", "修改信息失败");
				ToastUtil.showMessage(ResetPswActivity.this, rsUpdateInfo.msg);
			}
		} else if (result instanceof RsCheckAcount) {
			RsCheckAcount rsCheckAcount = (RsCheckAcount) result;
			// A successful reply starts the countdown; on failure the button stays enabled with no
			// message.
			if (rsCheckAcount.rcode == 0) {
				startAnimation();
			}
		}
	}

	/**
	 * Sends first-time users, per the flag stored under the current uid in mPreHelperNotClean, to
	 * FirstUserActivity and others to Find2Activity.
	 */
	private void toFindActivity() {
		boolean fristUser = mPreHelperNotClean.getFristUse(mPreHelper.getUid());
		if (fristUser) {
			Intent intent = new Intent(this, FirstUserActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, Find2Activity.class);
			startActivity(intent);
		}
		// Finishing removes this screen, so Back from the next screen does not return here.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_submit:// 提交修改信息
			pro = DialogUtil.createLoadingDialog(this, "加载中...");
			pro.show();
			ApiUtil.doUpdateUserInfo(this, mPreHelper, ui_dlog.getSex(), ui_dlog.getSchoolText(),
					ui_dlog.getMajorText(), null, ui_dlog.getNameText());
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onParseException(Object tag) {
		LogUtil.debug("devlog", "json解析错误");
		dismissDialog();
		return super.onParseException(tag);
	}

	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
		dismissDialog();
	}

	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		dismissDialog();
		ToastUtil.showMessage(this, "网络未连接");
	}

	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
		super.onTimeout(tag, bytesTransferred);
		dismissDialog();
	}

	@Override
	public void onNetExceptionOccur(NetException e) {
		super.onNetExceptionOccur(e);
		dismissDialog();
	}

	/**
	 * The null check matters because pro stays null until the first request creates it.
	 */
	public void dismissDialog() {
		if (pro != null && pro.isShowing()) {
			pro.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Copies school and major from App's user data into the dialog each time the screen
		// resumes, when both the data and the dialog exist.
		if (App.getInstance().getUserdata() != null && ui_dlog != null) {
			ui_dlog.setSchoolText(App.getInstance().getUserdata().loginUser.u_school);
			ui_dlog.setMajorText(App.getInstance().getUserdata().loginUser.u_major);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued messages and runnables stops the countdown from updating views after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		dismissDialog();
		// Clears the shared user data so onResume in a later instance starts without it.
		App.getInstance().setUserdata(null);
	}

	/**
	 * 开始动画
	 */
	public void startAnimation() {
		// Resets to 120, disables and greys the button, then starts the one-second ticks through
		// refresh.
		secound = 120;
		sendCodeBtn.setEnabled(false);
		sendCodeBtn.setTextColor(getContext().getResources().getColor(R.color.text_grey));
		sendCodeBtn.setText("(" + secound + ")重新获取");
		refresh();

	}

	public void refresh() {
		// Each run decrements and posts 100, which calls refresh again; e.g. from 120 the text
		// goes 119, 118 … 0, and the next run finds 0 and posts 101, so the button re-enables
		// after about 121 seconds.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (secound <= 0) {
					handler.sendEmptyMessage(101);

				} else {
					secound--;
					handler.sendEmptyMessage(100);
				}
			}
		}, 1000);
	}

}
