/*
 * Screen for changing the logged-in user's password. Tapping done makes requestChangPwd check the
 * three fields against each other and against the password stored in mPreHelper. It then shows a
 * dialog and sends uid and the new password through ApiUtil.changPwd, with this activity as the
 * callback. resolveResultData handles the reply: with rcode 0 it saves the new password, calls
 * mPreHelper.clear(), sets the logged-out state, disconnects XMPP, clears the activity stack and
 * opens LoginActivity. Each network, parse and timeout callback posts to handler, which closes the
 * dialog.
 */
package com.cydafen.im.aui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.BaseImageLoaderActivity;
import com.cydafen.im.aui.activity.login.LoginActivity;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ActivityManagerCommon;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.xmpp.manager.XmppConnectionManager;

/**
 * 修改密码Activity
 */
public class ChangePwdActivity extends BaseImageLoaderActivity implements
		View.OnClickListener {

	private EditText pwdOld;
	private EditText pwd1;
	private EditText pwd2;
	private View done;

	private String uid;
	private String pwdOldStr;
	/**
	 * pwd1Str is a field because resolveResultData stores it as the saved password after the
	 * server accepts the change.
	 */
	private String pwd1Str;
	private String pwd2Str;
	private View backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);

		pwdOld = (EditText) findViewById(R.id.old_password);
		pwd1 = (EditText) findViewById(R.id.new_password1);
		pwd2 = (EditText) findViewById(R.id.new_password2);
		done = findViewById(R.id.done);
		backBtn = findViewById(R.id.back_btn);

		uid = mPreHelper.getUid();

		done.setOnClickListener(this);
		backBtn.setOnClickListener(this);

	}

	private void requestChangPwd() {
		pwdOldStr = pwdOld.getText().toString();
		pwd1Str = pwd1.getText().toString();
		pwd2Str = pwd2.getText().toString();

		// The checks run in order and stop at the first failure, so only one toast appears. For
		// example, a blank old password is reported before any check on the new ones. Input made
		// only of whitespace counts as empty.
		if (TextUtils.isEmpty(pwdOldStr) || pwdOldStr.trim().equals("")) {
			Toast.makeText(ChangePwdActivity.this, "请输入旧密码",
					Toast.LENGTH_SHORT).show();
		} else if (!pwdOldStr.equals(mPreHelper.getPsw())) {
			// The old password is compared on the device with the stored copy. The server request
			// carries only uid and the new password.
			Toast.makeText(ChangePwdActivity.this, "旧密码不正确",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd1Str) || pwd1Str.trim().equals("")) {
			Toast.makeText(ChangePwdActivity.this, "请输入密码",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd2Str) || pwd2Str.trim().equals("")) {
			Toast.makeText(ChangePwdActivity.this, "请再次输入密码",
					Toast.LENGTH_SHORT).show();
		} else if (!pwd1Str.equals(pwd2Str)) {
			Toast.makeText(ChangePwdActivity.this, "两次输入密码不一致",
					Toast.LENGTH_SHORT).show();
		} else {
			// The dialog stays open until resolveResultData or one of the error callbacks closes
			// it.
			showDialog();
			ApiUtil.changPwd(uid, pwd1Str, ChangePwdActivity.this);
		}
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		// The dialog is closed for every result, null included.
		dismissDialog();
		// A null result matches neither branch, so it closes the dialog and shows nothing.
		if (result != null && result.rcode == 0) {
			mPreHelper.setPsw(pwd1Str);
			Toast.makeText(ChangePwdActivity.this, "修改成功",
					Toast.LENGTH_SHORT).show();
			// Log out and go back to the login screen with the new password
			mPreHelper.clear();
			mPreHelper.setLoginStatic(Constant.Login.LOGIN_STATIC_LOG_OUT);
			XmppConnectionManager.getInstance().disconnect();

			// The activity stack is cleared before LoginActivity starts, and then this screen
			// finishes.
			ActivityManagerCommon.getScreenManager().clearStack();
			startActivity(new Intent(ChangePwdActivity.this,
					LoginActivity.class));
			finish();
			finish();
		}else if (result != null) {
			// Any non-zero rcode shows the server's msg text unchanged.
			Toast.makeText(ChangePwdActivity.this, result.msg,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The handler is built when the activity is constructed, so it handles messages on that
	 * thread's looper. The error callbacks post to it, which keeps the dialog dismissal on that
	 * thread no matter where the callback runs.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissDialog();
		};
	};

	@Override
	public void onClick(View view) {
		// done validates and submits, while back_btn leaves without sending anything.
		switch (view.getId()) {
		case R.id.done:
			requestChangPwd();
			break;

		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
		handler.sendEmptyMessage(0);
	}

	@Override
	public boolean onParseException(Object tag) {
		// The dismissal is posted before delegating, and the superclass's return value is passed
		// back unchanged.
		handler.sendEmptyMessage(0);
		return super.onParseException(tag);
	}

	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onTimeout(Object tag, int count) {
		super.onTimeout(tag, count);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onNetExceptionOccur(NetException e) {
		super.onNetExceptionOccur(e);
		handler.sendEmptyMessage(0);
	}
}
