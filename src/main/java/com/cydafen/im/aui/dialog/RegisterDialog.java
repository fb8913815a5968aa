/*
 * Builds a bottom registration sheet with phone, password, nickname and code fields, and runs a
 * resend countdown on the code button. Constructors call init, which inflates and places the
 * window and finds the views, so listeners can be attached at once. The submit and send-code
 * wrappers check the phone number locally and call the caller's listener only when the input
 * passes. The countdown lives in secound and handler: startAnimation starts it, refresh schedules
 * one tick a second, and the handler's messages redraw or reset the button. stopAnimation cancels
 * whatever is pending.
 */
package com.cydafen.im.aui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.myinfo.WebActivity;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.utils.StringUtil;

public class RegisterDialog extends Dialog {
	private Context mContext;
	private RelativeLayout rl_regist;

	private EditText regist_id;
	private EditText regist_pass;
	private EditText regist_nickName;
	private EditText codeEdt;
	private Button regist_submit;
	private Button sendCodeBtn;
	private TextView to_login;
	private TextView user_needKnow;

	/**
	 * Seconds left in the countdown; set back to 120 both when it starts and when it ends.
	 */
	int secound = 120;

	/**
	 * The handler is bound to the looper of the thread that builds the dialog, so its messages and
	 * posted ticks run there and can update the button. Message 0 redraws the count and schedules
	 * the next tick. Message 1 ends the countdown and restores the button.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				sendCodeBtn.setText("(" + secound + ")重新获取");
				refresh();
				break;

			case 1:
				secound = 120;
				sendCodeBtn.setEnabled(true);
				sendCodeBtn.setTextColor(getContext().getResources().getColor(R.color.white));
				sendCodeBtn.setText("获取验证码");
				break;
			}
		};
	};

	public RegisterDialog(Context context, String contentStr) {
		super(context, R.style.CustomDialogStyle);
		this.mContext = context;
		init();
	}

	public RegisterDialog(Context context, String title, String contentStr) {
		super(context, R.style.CustomDialogStyle);
		this.mContext = context;
		init();
	}

	public RegisterDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
		this.mContext = context;
		init();
	}

	public RegisterDialog(Context context, int theme, String contentStr) {
		super(context, theme);
		this.mContext = context;
		init();
	}

	public void init() {
		rl_regist = (RelativeLayout) View.inflate(mContext, R.layout.register_dialog_layout, null);
		setContentView(rl_regist);
		Window mWindow = getWindow();
		mWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp_regist = mWindow.getAttributes();
		lp_regist.width = App.getInstance().WIDTH;
		lp_regist.height = App.getInstance().HEIGHT;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp_regist);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		setCanceledOnTouchOutside(true);
		regist_id = (EditText) rl_regist.findViewById(R.id.edit_registerlayout_1_username);
		regist_pass = (EditText) rl_regist.findViewById(R.id.edit_registerlayout_1_password);
		regist_nickName = (EditText) rl_regist.findViewById(R.id.edit_registerlayout_1_confirm_password);
		regist_submit = (Button) rl_regist.findViewById(R.id.regist_submit);
		to_login = (TextView) rl_regist.findViewById(R.id.regist_toLogin);
		user_needKnow = (TextView) rl_regist.findViewById(R.id.regist_userknow);
		sendCodeBtn = (Button) rl_regist.findViewById(R.id.sendCode);
		codeEdt = (EditText) rl_regist.findViewById(R.id.edit_register_code);
	}

	public RegisterDialog setRegistSubmitListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			regist_submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String regist_phone_num = getAccount();
					String regist_password = getPassword();
					getNickName();
					String code = getCode();
					// Checks run in order: phone and password both present, then a code, then the
					// phone format through StringUtil.isPhone. The first failure shows a long
					// toast, and the caller's listener runs only if all checks pass.
					if (TextUtils.isEmpty(regist_phone_num) | TextUtils.isEmpty(regist_password)) {
						Toast.makeText(mContext, "亲爱的,请输入完整的注册信息...", Toast.LENGTH_LONG).show();
					} else if (StringUtil.isEmpty(code)) {
						Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG).show();
					} else {
						if (!StringUtil.isPhone(regist_phone_num)) {
							Toast.makeText(mContext, "亲爱的,请输入正确的手机号...", Toast.LENGTH_LONG).show();
						} else {
							onClick.onClick(v);
						}
					}
				}
			});
		}
		return this;
	}

	public RegisterDialog setCodeBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			sendCodeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String regist_phone_num = getAccount();
					// Only the phone number is checked here, first for emptiness and then for
					// format. This handler does not start the countdown; startAnimation has to be
					// called separately.
					if (TextUtils.isEmpty(regist_phone_num)) {
						Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_LONG).show();
					} else {
						if (!StringUtil.isPhone(regist_phone_num)) {
							Toast.makeText(mContext, "亲爱的,请输入正确的手机号...", Toast.LENGTH_LONG).show();
						} else {
							onClick.onClick(v);
						}
					}
				}
			});
		}
		return this;
	}

	public RegisterDialog setLoginBtnListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			to_login.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	public RegisterDialog setUserKnowListener(final View.OnClickListener onClick) {
		if (onClick != null) {
			user_needKnow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the terms page in WebActivity with a fixed title and the agreement
					// type before the caller's listener runs.
					Intent agreement = new Intent(mContext, WebActivity.class);
					agreement.putExtra("title", "使用条款");
					agreement.putExtra("type", WebActivity.TYPE_AGREEMENT);
					mContext.startActivity(agreement);
					onClick.onClick(v);
				}
			});
		}
		return this;
	}

	public String getAccount() {
		return regist_id.getText().toString();
	}

	public String getPassword() {
		return regist_pass.getText().toString();
	}

	public String getNickName() {
		// Returns an empty string when the nickname field was not found, instead of failing.
		return regist_nickName != null ? regist_nickName.getText().toString() : "";
	}

	public String getCode() {
		return codeEdt.getText().toString();
	}

	/**
	 * Disables and greys the button and shows the full count at once; the first tick comes one
	 * second later.
	 */
	public void startAnimation() {
		secound = 120;
		sendCodeBtn.setEnabled(false);
		sendCodeBtn.setTextColor(getContext().getResources().getColor(R.color.text_grey));
		sendCodeBtn.setText("(" + secound + ")重新获取");
		refresh();
	}

	/**
	 * Stops the countdown, for when the screen that holds this dialog is destroyed.
	 */
	public void stopAnimation() {
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Each call posts one tick for a second later. The tick decrements and sends message 0, and
	 * message 0 calls refresh again, which forms the loop. From 120 the button shows 119 down to
	 * 0. The tick after that finds 0 and sends message 1, so the button is re-enabled about 121
	 * seconds after startAnimation.
	 */
	public void refresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (secound <= 0) {
					handler.sendEmptyMessage(1);
				} else {
					secound--;
					handler.sendEmptyMessage(0);
				}
			}
		}, 1000);
	}
}
