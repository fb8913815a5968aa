/*
 * Builds a login sheet that slides up from the bottom of the screen. It holds an avatar, account
 * and password fields, links to register and to reset the password, and three third-party sign-in
 * buttons. Every constructor runs init, which inflates the layout, sizes and places the window and
 * looks up the views, so listeners can be attached right after construction. Each set...Listener
 * method wraps the caller's listener, adds its own check or step where it has one, and returns the
 * dialog so calls can be chained. Passing null leaves that view's click handler unchanged.
 */
package com.cydafen.im.aui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.activity.setting.ResetPswActivity;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.NoCleanPreferencesUtil;

public class LoginDialog extends Dialog {
	private Context mContext;
	private RelativeLayout rl_login;
	private RelativeLayout mainRl;

	private ImageView u_header;
	private EditText u_login_id;
	private EditText u_login_pass;
	private TextView to_regist;
	private TextView forget_pass;
	private Button loginBtn;
	private ImageView weChatBtn;
	private ImageView weiBoBtn;
	private ImageView qqBtn;

	public LoginDialog(Context context, String contentStr) {
		super(context, R.style.CustomDialogStyle);
		mContext = context;
		init();
	}

	public LoginDialog(Context context, String title, String contentStr) {
		super(context, R.style.CustomDialogStyle);
		mContext = context;
		init();
	}

	public LoginDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
		mContext = context;
		init();
	}

	public LoginDialog(Context context, int theme, String contentStr) {
		super(context, theme);
		mContext = context;
		init();
	}

	public void init() {
		// The root is inflated with no parent and set as content, and most views below are found
		// through rl_login.
		rl_login = (RelativeLayout) View.inflate(mContext, R.layout.login_dialog_layout, null);
		setContentView(rl_login);
		Window mWindow = getWindow();
		// The platform input-method animation makes the sheet slide like a keyboard. The window
		// takes its width and height from the App instance and sits on the bottom edge.
		mWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp_login = mWindow.getAttributes();
		lp_login.width = App.getInstance().WIDTH;
		lp_login.height = App.getInstance().HEIGHT;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp_login);
		// Dims the activity behind the sheet, and a touch outside the sheet cancels it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(true);

		mainRl = (RelativeLayout) rl_login.findViewById(R.id.mainRl);

		u_header = (ImageView) rl_login.findViewById(R.id.login_avatar);
		u_login_id = (EditText) rl_login.findViewById(R.id.loginlayout_edit_username);
		u_login_pass = (EditText) rl_login.findViewById(R.id.loginLayout_edit_password);
		loginBtn = (Button) rl_login.findViewById(R.id.zzl_btn_login);
		to_regist = (TextView) rl_login.findViewById(R.id.loginLayout_text_register);
		forget_pass = (TextView) rl_login.findViewById(R.id.forget_password);
		// These three are looked up through the dialog rather than rl_login, which works only
		// because setContentView has already run above.
		weChatBtn = (ImageView) findViewById(R.id.login_weixin);
		weiBoBtn = (ImageView) findViewById(R.id.login_weibo);
		qqBtn = (ImageView) findViewById(R.id.login_qq);
	}

	/**
	 * Shows the saved avatar only when the preferences hold a head URL, asking for the 80-size
	 * thumbnail by suffix: a stored value "avatar" is requested as "avatar_80.thumb". With no
	 * stored URL, the avatar view keeps whatever the layout gave it.
	 */
	public void loadHead(NoCleanPreferencesUtil noCleanPreferencesUtil) {
		String headUrl = noCleanPreferencesUtil.getString(Constant.User.HEADURL, null);
		if (headUrl != null) {
			Utils.displayImage(u_header, R.drawable.fun_icon, headUrl + "_80.thumb");
		}

	}

	public RelativeLayout getRl_login() {
		return rl_login;
	}

	public void setRl_login(RelativeLayout rl_login) {
		this.rl_login = rl_login;
	}

	public LoginDialog setLoginBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			loginBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String uid = getAccount();
					String pass = getPassword();
					// Both fields must be non-empty before the caller's listener runs. If either
					// is empty, a long toast with the login_tv_null string is shown and the
					// listener is skipped. The text is not trimmed, so a field of only spaces
					// passes.
					if (TextUtils.isEmpty(uid) | TextUtils.isEmpty(pass)) {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.login_tv_null), Toast.LENGTH_LONG).show();
					} else {
						onClick.onClick(v);
					}
				}
			});
		}
		return this;
	}

	public LoginDialog setRegistBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			to_regist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	//忘记密码
	public LoginDialog setForgetPswBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			forget_pass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The reset-password screen is started from this dialog's context before the
					// caller's listener runs, so the caller does not have to navigate there
					// itself.
					Intent intent = new Intent(mContext, ResetPswActivity.class);
					mContext.startActivity(intent);
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	//微博登录
	public LoginDialog setWeiboBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			weiBoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	//微信登录
	public LoginDialog setWechatBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			weChatBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	//QQ登录
	public LoginDialog setQQBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			qqBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	/**
	 * Returns the field text as typed, without trimming; an empty field gives an empty string.
	 */
	public String getAccount() {
		return u_login_id.getText().toString();
	}

	/**
	 * Only this setter guards against a missing field view; the getters expect init to have found
	 * both fields.
	 */
	public void setAccount(String account) {
		if (u_login_id != null) {
			u_login_id.setText(account);
		}
	}

	public String getPassword() {
		return u_login_pass.getText().toString();
	}
}
