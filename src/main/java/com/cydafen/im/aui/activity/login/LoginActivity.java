/*
 * Runs the login screen: one click handler drives three dialogs (login, registration, and profile
 * completion after first sign-in), and every network response comes back through
 * resolveResultData, which branches on its result type. A successful login saves uid, account,
 * password and avatar to the preference helpers, starts the XMPP and message services, and sends
 * several follow-up requests. The find-user request carries a tag: tag 0 moves on to the next
 * screen after a short delay, while tag 1 (incomplete profile) waits until the profile dialog's
 * update succeeds. Registration success likewise leads to the profile dialog, and onDestroy
 * releases all dialogs.
 */
package com.cydafen.im.aui.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.BaseResult;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.AsyncTaskCallBack;
import cn.elbelix.framework.util.Log;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.base.ShareBaseActivity;
import com.cydafen.im.aui.activity.find.FirstUserActivity;
import com.cydafen.im.aui.activity.find.results.RsFinsdUser;
import com.cydafen.im.aui.activity.login.Utils.LoginUtils;
import com.cydafen.im.aui.activity.login.results.RsLogin;
import com.cydafen.im.aui.activity.register.results.RsCheckAcount;
import com.cydafen.im.aui.activity.register.results.RsRegist;
import com.cydafen.im.aui.activity.register.results.RsUpdateInfo;
import com.cydafen.im.aui.dialog.LoginDialog;
import com.cydafen.im.aui.dialog.RegisterDialog;
import com.cydafen.im.aui.dialog.UserInfoDialog;
import com.cydafen.im.comm.App;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.net.OnUpoadListenerImpl;
import com.cydafen.im.framework.pojos.UploadEntity;
import com.cydafen.im.service.ApiService;
import com.cydafen.im.xmpp.service.XmppConnectionService;

import test.tab4.MainActivity;

/**
 * Acts as the single OnClickListener for its own views and for the buttons of all three dialogs,
 * so onClick dispatches only on view id.
 */
public class LoginActivity extends ShareBaseActivity implements
		View.OnClickListener {

	private TextView regist, login;
	/**
	 * Set to null by DismissLoginDialog in onDestroy, which is why resolveResultData checks it for
	 * null before each use.
	 */
	private LoginDialog login_dlog;
	private RegisterDialog regist_dlog;
	/**
	 * Shown after registration or after a login whose profile is incomplete; its login type
	 * decides how the avatar is saved when Next is pressed.
	 */
	private UserInfoDialog ui_dlog;

	private ImageView loginqq, loginweixin, loginweibo;
	private RelativeLayout mainRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 绑定布局资源
		setContentView(R.layout.activity_login);
		setCancelAble(false);
		// 初始化界面数据
		initDialog();

		initView();
	}

	private void initView() {
		regist = (TextView) findViewById(R.id.regist);
		login = (TextView) findViewById(R.id.login);

		login.setOnClickListener(this);
		regist.setOnClickListener(this);
		 
		loginqq = (ImageView) findViewById(R.id.login_qq_iv);
		loginweixin = (ImageView) findViewById(R.id.login_weixin_iv);
		loginweibo = (ImageView) findViewById(R.id.login_weibo_iv);
		loginqq.setOnClickListener(this);
		loginweixin.setOnClickListener(this);
		loginweibo.setOnClickListener(this);
		mainRl = (RelativeLayout) findViewById(R.id.mainRl);

	}

	@SuppressLint("NewApi")
	private void initDialog() {
		// 初始化登录界面
		login_dlog = new LoginDialog(this);
		login_dlog.setLoginBtnListener(this);
		login_dlog.setRegistBtnListener(this);
		login_dlog.setForgetPswBtnListener(this);
		login_dlog.setWechatBtnListener(this);
		login_dlog.setQQBtnListener(this);
		login_dlog.setWeiboBtnListener(this);

		// Pre-fills the account field with the last account saved in mPreHelperNotClean, or an
		// empty string when none was saved.
		if (mPreHelperNotClean != null)
			login_dlog.setAccount(mPreHelperNotClean.getString(
					Constant.Login.ACOUNT, ""));

		// 注册对话框
		regist_dlog = new RegisterDialog(this);
		regist_dlog.setRegistSubmitListener(this);
		regist_dlog.setLoginBtnListener(this);
		regist_dlog.setUserKnowListener(this);
		regist_dlog.setCodeBtnListener(this);

		// 初始化第一次登陆用户信息

		ui_dlog = new UserInfoDialog(this);
		ui_dlog.setSubmitClickListener(this);
		ui_dlog.setBoyClickListener(this);
		ui_dlog.setHeadClickListener(this);
		ui_dlog.setNextClickListener(this);
		ui_dlog.setGirlClickListener(this);

		ui_dlog.setSelectMajorClickListener(this);
		ui_dlog.setSelectMajorImgClickListener(this);
		ui_dlog.setSelectSchoolClickListener(this);
		ui_dlog.setSelectSchoolImgClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first, then the ids below are matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.regist:
			// 注册功能
			ShowRegistDialog();
			break;
		case R.id.login:
			// 登陆功能
			ShowLoginDialog();
			break;
		// Each social-login action has two ids, the icon on this screen and the button inside the
		// login dialog, and both lead to the same method.
		case R.id.login_weixin_iv:
		case R.id.login_weixin:
			// 微信登录
			loginInWeixin();
			break;
		case R.id.login_qq_iv:
		case R.id.login_qq:
			// qq登录
			loginInQQ();
			break;
		case R.id.login_weibo_iv:
		case R.id.login_weibo:
			// 微博登录
			loginInWeibo();
			break;
		case R.id.sendCode:
			// 发送验证码功能
			showDialog();
			// Asks for a verification code for whatever account is typed in the registration
			// dialog at this moment; DismissRegistDialog later stops the animation started here.
			ApiUtil.getVerCode(this, regist_dlog.getAccount());
			regist_dlog.startAnimation();
			break;
		case R.id.loginLayout_text_register:
			// 注册翼生机会
			login_dlog.cancel();
			ShowRegistDialog();

			break;
		case R.id.zzl_btn_login:
			// 登陆功能
			showDialog();
			// The reply arrives as RsLogin in resolveResultData; the loading dialog shown above is
			// closed there on failure, or by the network error callbacks.
			ApiUtil.toLogin(this, mPreHelper, login_dlog.getAccount(),
					login_dlog.getPassword());
			break;
		case R.id.regist_submit:
			// 注册功能
			showDialog();
			ApiUtil.doRegister(this, regist_dlog.getAccount(),
					regist_dlog.getPassword(), regist_dlog.getNickName(),
					regist_dlog.getCode());

			break;
		case R.id.regist_toLogin:
			// 跳转到登陆界面
			regist_dlog.cancel();
			ShowLoginDialog();

			break;
		case R.id.headimg:
			showSelectImgDialog();
			break;
		case R.id.nextBtn:

			/**
			 * 判断是否为第三方登录
			 */
			if (ui_dlog.getLoginType() == 2) {
				ApiUtil.updateHeadImgUrl(App.getInstance().getHeadurl(),
						mPreHelper.getUid(), this);
			} else {
				UploadImg(ui_dlog.filename);
			}

			break;
		case R.id.update_submit:
			// 保存用户信息
			showDialog();
			Log.i("devlog", "修改信息时候的账号是："
					+ mPreHelper.getString(Constant.Login.ACOUNT, ""));
			// A successful reply comes back as RsUpdateInfo, which moves on through
			// toFindActivity.
			ApiUtil.doUpdateUserInfo(this, mPreHelper, ui_dlog.getSex(),
					ui_dlog.getSchoolText(), ui_dlog.getMajorText(),
					App.getInstance().getAccount(), ui_dlog.getNameText());
			break;
		default:
			break;
		}
	}

	@Override
	public void getImageByAlbum(String fileName) {
		ui_dlog.loadImage(fileName);
	}

	private void ShowLoginDialog() {
		if (login_dlog != null) {
			login_dlog.show();
			// The saved avatar is loaded from mPreHelperNotClean each time the dialog is shown.
			login_dlog.loadHead(mPreHelperNotClean);
		}

	}

	private void ShowRegistDialog() {
		if (regist_dlog != null) {
			regist_dlog.show();
		}
	}

	/**
	 * Setting the field to null makes every later null check skip this dialog; this is called only
	 * from onDestroy.
	 */
	private void DismissRegistDialog() {
		if (regist_dlog != null) {
			regist_dlog.stopAnimation();
			regist_dlog.dismiss();
			regist_dlog = null;
		}
	}

	private void DismissLoginDialog() {
		if (login_dlog != null) {
			login_dlog.dismiss();
			login_dlog = null;
		}
	}

	private void ShowUserInfoDialog() {
		if (ui_dlog != null) {
			ui_dlog.show();
		}
	}

	private void DismissUserInfoDialog() {
		if (ui_dlog != null) {
			ui_dlog.dismiss();
			ui_dlog = null;
		}
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result instanceof RsLogin) {
			// 登录的状态
			RsLogin rsLogin = (RsLogin) result;
			// The request tag holds the login type as an Integer; 2 marks a third-party login, the
			// value set by toOtherLogin's path.
			int loginType = (Integer) result.getTag();
			if (rsLogin.rcode == 0) {
				// 登陆成功
				if (rsLogin.data != null && mPreHelper != null) {

					mPreHelper.setString(Constant.Login.ACOUNT_UID,
							rsLogin.data.uid);

					if (login_dlog != null)
						mPreHelper.setAccount(login_dlog.getAccount());

					// If the dialog's password is empty, a fixed placeholder password is stored;
					// otherwise the typed password is stored.
					if (login_dlog != null
							&& StringUtil.isEmpty(login_dlog.getPassword()))
						mPreHelper.setPsw("123123");

					else if (login_dlog != null)
						mPreHelper.setPsw(login_dlog.getPassword());
					if (login_dlog != null)
						mPreHelperNotClean.setString(Constant.Login.ACOUNT,
								login_dlog.getAccount());

					mPreHelperNotClean.setString(Constant.User.HEADURL,
							rsLogin.data.u_avtar);

					LoginUtils.saveUserinfo(this.mPreHelper, rsLogin.data);
					// For a third-party login, the avatar URL received from the SDK is pushed to
					// the server once the uid is known.
					if (loginType == 2)
						ApiUtil.updateHeadImgUrl(App.getInstance().getHeadurl(),
								mPreHelper.getUid(), this);
					// 开启XMPP协议服务
					Intent i = new Intent(this, XmppConnectionService.class);
					startService(i);
					// 开启消息服务
					startService(new Intent(this, ApiService.class));

					// 检测当前登录信息是否为空
					if (LoginUtils.checkInfoNull(mPreHelper)) {
						if (login_dlog != null) {
							login_dlog.dismiss();
						}
						ApiUtil.doFindUser10(this, mPreHelper, 1);
						ApiUtil.commitToken(this, mPreHelper.getUid(),
								mPreHelper.getChannelId(),
								StringUtil.getDeviceIdMD5(this));
						ApiUtil.getCampSquareList(this, mPreHelper.getUid());
						ApiUtil.getCollectionZooms(mPreHelper.getUid(), this);
						// 显示完善信息窗口
						ui_dlog.setLoginType(loginType);
						ShowUserInfoDialog();

						// 对于三方登录
						if (loginType == 2) {
							// The nickname and avatar from the SDK are written to preferences
							// before loadUi is called on the dialog.
							mPreHelper.setString(Constant.User.HEADURL,
									App.getInstance().getHeadurl());
							mPreHelper.setString(Constant.User.NICK_NAME, App
									.getInstance().getNickName());
							ui_dlog.loadUi();
						}

					} else {
						ApiUtil.doFindUser10(this, mPreHelper, 0);
						ApiUtil.commitToken(this, mPreHelper.getUid(),
								mPreHelper.getChannelId(),
								StringUtil.getDeviceIdMD5(this));
						ApiUtil.getCampSquareList(this, mPreHelper.getUid());
						ApiUtil.getCollectionZooms(mPreHelper.getUid(), this);
					}
				}
			} else {
				// Login failed on the server: the loading dialog is hidden and the server's
				// message is shown.
				dismissDialog();
				ToastUtil.showMessage(this, result.msg);
			}
		} else if (result instanceof RsCheckAcount) {
			dismissDialog();
			RsCheckAcount rsCheckAcount = (RsCheckAcount) result;
			if (rsCheckAcount.rcode != 0) {
				ToastUtil.showMessage(this, result.msg);
			}
		} else if (result instanceof RsRegist) {
			dismissDialog();
			RsRegist rsRegist = (RsRegist) result;
			if (rsRegist.rcode == 0) {
				// On success the typed credentials, the uid, the user type (only if non-empty) and
				// the nickname are stored, then the services start and the profile dialog opens.
				mPreHelper.setAccount(regist_dlog.getAccount());
				mPreHelper.setPsw(regist_dlog.getPassword());
				mPreHelper.setString(Constant.Login.ACOUNT_UID,
						rsRegist.data.uid);
				if (!StringUtil.isEmpty(rsRegist.data.userType))
					mPreHelper.setString(Constant.Login.TYPE,
							rsRegist.data.userType);

				mPreHelper.setString(Constant.User.NICK_NAME,
						regist_dlog.getNickName());
				ToastUtil.showMessage(this, "注册成功");
				regist_dlog.dismiss();
				// 开启XMPP协议服务
				Intent i = new Intent(this, XmppConnectionService.class);
				startService(i);
				// 开启消息服务
				startService(new Intent(this, ApiService.class));
				ShowUserInfoDialog();
			} else {
				ToastUtil.showMessage(this, rsRegist.msg);
			}
		} else if (result instanceof RsUpdateInfo) {
			dismissDialog();
			RsUpdateInfo rsUpdateInfo = (RsUpdateInfo) result;
			// The update request's tag carries the nickname that was submitted; it is saved only
			// when non-empty.
			String nickname = (String) rsUpdateInfo.getTag();
			if (rsUpdateInfo.rcode == 0) {
				// 修改信息成功
				LogUtil.debug("devlog", "修改信息成功");
				if (!StringUtil.isEmpty(nickname))
					mPreHelper.setString(Constant.User.NICK_NAME, nickname);

				toFindActivity();
			} else {
				LogUtil.debug("devlog", "修改信息失败");
				ToastUtil.showMessage(this, rsUpdateInfo.msg);
			}
		} else if (result instanceof RsFinsdUser) {

			// 获取自己发现的数据
			RsFinsdUser rsFinsdUser = (RsFinsdUser) result;
			// Tag 1 comes from the incomplete-profile path and suppresses navigation; any other
			// value, 0 here, schedules it.
			int tag = (Integer) rsFinsdUser.getTag();
			if (rsFinsdUser.rcode == 0) {
				// A null list and an empty list both count as a failed login, with the same toast.
				if (rsFinsdUser.data == null) {
					dismissDialog();
					ToastUtil.showMessage(this, "登录失败");
				} else if (rsFinsdUser.data != null
						&& rsFinsdUser.data.size() > 0) {
					// 开启XMPP协议服务
					Intent i = new Intent(this, XmppConnectionService.class);
					startService(i);
					// 开启消息服务
					startService(new Intent(this, ApiService.class));
					if (tag != 1) {
						// Posts a Runnable that fires after 100 ms and sends message 0;
						// handleMessage ignores the message contents and always calls
						// toFindActivity.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								handler.sendEmptyMessage(0);
							}
						}, 100);
					}
				} else {
					dismissDialog();
					ToastUtil.showMessage(this, "登录失败");
				}
			} else {
				dismissDialog();
				ToastUtil.showMessage(this, "登录失败");
			}

		} else if (result instanceof BaseResult) {
			ToastUtil.showMessage(this, result.msg);
			dismissDialog();
		}
	}

	private void toFindActivity() {
		// A per-uid first-use flag picks FirstUserActivity or MainActivity. finish() then closes
		// this screen; since a uid is set by then, onDestroy does not exit the process.
		boolean fristUser = mPreHelperNotClean.getFristUse(mPreHelper.getUid());
		if (fristUser) {
			Intent intent = new Intent(this, FirstUserActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Created while the activity is being constructed, so it is bound to the main thread's looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			toFindActivity();
		}
	};

	@Override
	protected void onDestroy() {
		DismissLoginDialog();
		DismissRegistDialog();
		DismissUserInfoDialog();
		// Clears the user data cached in App that onResume reads back.
		App.getInstance().setUserdata(null);
		dismissDialog();
		if (mainRl != null) {
			// The background is cleared through both the newer and the older deprecated setter.
			mainRl.setBackground(null);
			mainRl.setBackgroundDrawable(null);
			mainRl = null;
		}
		mainRl = null;
		setContentView(R.layout.view_null);
		// An empty uid means no login finished. System.exit(0) then ends the process, so
		// super.onDestroy below is never reached in that case.
		if (StringUtil.isEmpty(mPreHelper.getUid())) {
			// 用户并未登录 退出应用程序
			System.exit(0);
		}
		super.onDestroy();
	}

	/**
	 * 页面出现
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the school and major fields from App's user data whenever the screen returns,
		// as long as that data and the profile dialog both still exist.
		if (App.getInstance().getUserdata() != null && ui_dlog != null) {
			ui_dlog.setSchoolText(App.getInstance().getUserdata().loginUser.u_school);
			ui_dlog.setMajorText(App.getInstance().getUserdata().loginUser.u_major);
		}
		 
	}

	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		// With no network, the loading dialog is closed and a "network not connected" toast is
		// shown.
		dismissDialog();
		ToastUtil.showMessage(this, "网络未连接");
	}

	// 第三方登陆后回调
	@Override
	public void onSdkComplete(String uid, String name, String headUrl,
			String unionid) {
		// The SDK name and avatar are cached in App before the server login, because the RsLogin
		// handler reads them back for type 2.
		LogUtil.debug("devlog", "第三方登录找name" + name + "  headUrl=" + headUrl);
		App.getInstance().setNickName(name);
		App.getInstance().setHeadurl(headUrl);
		showDialog();
		ApiUtil.toOtherLogin(this, mPreHelper, uid, name, unionid);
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

	@Override
	public boolean onParseException(Object tag) {
		// Only logs the parse error; the base class's return value is passed through unchanged.
		LogUtil.debug("devlog", "json解析错误");
		return super.onParseException(tag);
	}

	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
		dismissDialog();
	}

	/**
	 * Returns a callback whose methods do nothing, returning false or null.
	 */
	private AsyncTaskCallBack getCallBack() {
		return new AsyncTaskCallBack() {

			@Override
			public void resolveResultData(IResult result) {
			}

			@Override
			public boolean preResolveResult(IResult result) {
				return false;
			}

			@Override
			public Context getContext() {
				return null;
			}

			@Override
			public Handler getCallbackHandler() {
				return null;
			}
		};
	}

 
	/**
	 * Uploads the chosen avatar file. Only a reply with rcode 0 and non-null data stores the
	 * returned URL and sends it to the server; any other reply is ignored.
	 */
	public void UploadImg(String fileName) {
		ApiUtil.uploadImg(fileName, new OnUpoadListenerImpl() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute(UploadEntity Succeed) {
				if (Succeed != null && Succeed.rcode == 0
						&& Succeed.data != null) {
					// 上传成功
					LogUtil.error("devlog", "头像 上传成功");
					try {
						// If data.image is null, the exception is thrown before anything is
						// stored, and the catch below swallows it.
						mPreHelper.setHeadUrl(Succeed.data.image.url);
						ApiUtil.updateHeadImgUrl(Succeed.data.image.url,
								mPreHelper.getUid(), LoginActivity.this);
					} catch (NullPointerException npe) {
						npe.printStackTrace();
					}
				}
			}

		});
	}

}
