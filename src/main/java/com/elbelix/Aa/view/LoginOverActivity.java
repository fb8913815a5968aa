/*
 * Re-login screen for the account stored under UserSharedPreferencesUitl.AaCount, showing that
 * account, its cached avatar and a password field. The login button runs a Login task on
 * TApplication.poolProxy. On a 1029 message with a zero code, the handler saves the uid, password
 * and avatar, and tryLogin opens the XMPP connection and logs in with a fixed password. The same
 * handler takes codes 1–4 to show the dialog, open NewMessageActivity, or report a failure or
 * network error. It also takes code 519, which parses third-party account JSON and logs in to XMPP
 * with those credentials. The title button opens LoginActivity to switch users, and back closes
 * the screen.
 */
package com.elbelix.Aa.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.activity.NewMessageActivity;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.entity.ThirdInfo;
import com.elbelix.Aa.parser.IParserJson;
import com.elbelix.Aa.parser.ParserJsonImpl;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.NetUtil;
import com.elbelix.Aa.util.RoundedCornerBitmap;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.Login;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class LoginOverActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set to true when switching to LoginActivity; nothing in this class reads it.
	 */
	public static boolean flag = true;
	public ImageView backBn;
	/**
	 * Assigned in onCreate; tryLogin passes it to NetUtil.hasNet as the context.
	 */
	public static LoginOverActivity instance = null;
	/**
	 * True between onStart and onStop, and true before the first onStart.
	 */
	public static Boolean active = true;
	
	private Button btnLogin; // 登录按钮
	private Button btnSubmit;
	private TextView tvTitle;
	private TextView tvUserName; // 用户名
	private EditText etPassword; // 密码框
	private RelativeLayout relativeLayout;
	private Login login;
	protected String userName;
	private Dialog dialog;
	private Handler handler;
	private TApplication mApp;
	private ImageLoaderClass loaderImages;
	private TextView loginLayout_over_text_findpassword;
	
	/**
	 * 一、组件的始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_over_layout);
		mApp = (TApplication) getApplicationContext();
		loaderImages = ImageLoaderClass.getInstance();
		instance = this;
		// Order matters: setListener needs the views from setUpView, and onClick needs the dialog
		// and handler from setData, so all three must finish before the first click.
		setUpView();
		setData();
		setListener();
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
	/**
	 * 二、数据始化
	 */
	private void setData(){
		dialog = DialogUtil.createLoadingDialog(this, "正在登陆...");
		// Built on the main thread during onCreate, so its branches can update the UI directly.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {

				case 1:
					// Failures to show the dialog are swallowed and printed only when
					// TApplication.isRelease is false.
					try {
						dialog.show();
					} catch (Exception e) {
						if (!TApplication.isRelease)
							e.printStackTrace();
					}
					break;
				case 2:
					dialog.dismiss();
					jumpToLoginOver();
					break;
				case 3:
					dialog.dismiss();
					Tools.showToast(getApplicationContext(), "登录失败！");
					break;
				case 4:
					dialog.dismiss();
					Tools.showToast(getApplicationContext(), "网络异常");
					break;
				case 519:// 第三方账号信息，用其账号密码登录xmpp
					try {
						String res = (String) msg.obj;
						// A null payload does nothing and leaves the dialog in its current state.
						if (res != null) {
							LogUtil.i("info", res);
							IParserJson parser = new ParserJsonImpl();
							ThirdInfo info = parser.getThirdAccountInfo(res);
							Log.i("ThirdInfo:::", info.getUname() + ":" + info.getType() + ":" + info.getOpenid());
							// Passing this handler makes the XMPP login result arrive as one of
							// the codes handled above.
							XmppConnection.getInstance().login(info.getUname(), info.getPassword(), this);
						}
					} catch (Exception e) {
						e.printStackTrace();
						dialog.dismiss();
						Tools.showToast(getApplicationContext(), "登录失败！");
					}
					break;
				case 1029:// 根据用户的用户名密码登录
					if (Login.getRecode() == 0) {
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.AaCount,
							Login.getUid());
					// firstLogin is filled with the same uid as AaCount.
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.firstLogin,
							Login.getUid());
					// Reads the field again at this point, so the stored value is whatever is in
					// the box when the reply arrives, not necessarily the text that was sent.
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.Password, etPassword.getText().toString());
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, Login.getU_avtar());
					Log.i("info", "http登录...");
					tryLogin();
				} else {
					if (Login.getRecode() == Login.INTERFACE_RESULT_FAILED) {
						new MyToast(getApplicationContext(), "登录请求失败！");
						dialog.dismiss();
					} else {
						new MyToast(getApplicationContext(),
								Login.getGetResult());
						dialog.dismiss();
					}
				}
					break;
				}
			}
		};
	}
	
	/**
	 * 三、事件的响应
	 */
	private void setListener() {
		btnLogin.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		backBn.setOnClickListener(this);
	}
	
	
	protected void jumpToLoginOver() {
		Intent intent1 = new Intent(getApplicationContext(), NewMessageActivity.class);
		startActivity(intent1);
		finish();
	}
	private void setUpView() {
		Log.i("lm", "再次");
		// The uid saved by an earlier successful login; it serves as the account name for both the
		// HTTP and XMPP logins.
		userName = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		ImageView loginlayout_over_imageView = (ImageView) findViewById(R.id.loginlayout_over_imageView);
		try {
			Log.i("lm",
					"保存头像地址："
							+ UserSharedPreferencesUitl
									.get(UserSharedPreferencesUitl.headimg));
			String imageUrl = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg);
			// When the loader returns no bitmap, the layout's default image stays; otherwise the
			// avatar is shown with a 10-pixel corner radius.
			Bitmap avatar = loaderImages
					.getBitmap(imageUrl);
			if (null != avatar) {
				Bitmap roundedAvatar = RoundedCornerBitmap
						.getRoundedCornerBitmap(avatar, 10.0f);
				loginlayout_over_imageView.setImageBitmap(roundedAvatar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		relativeLayout = (RelativeLayout) findViewById(R.id.loginLayout_over_include_title);
		btnSubmit = (Button) relativeLayout
				.findViewById(R.id.title_imageButton);
		btnSubmit.setText("切换用户");
		btnSubmit.setTextColor(Color.WHITE);
		tvTitle = (TextView) relativeLayout.findViewById(R.id.title_textView);
		tvTitle.setText("用户登录");
		// Must be found here because setListener attaches to it right after setData.
		backBn = (ImageView) findViewById(R.id.ivBack);
		backBn.setVisibility(View.VISIBLE);
		loginLayout_over_text_findpassword = (TextView) findViewById(R.id.loginLayout_over_text_findpassword);
		tvUserName = (TextView) findViewById(R.id.loginlayout_over_userId_textView);
		tvUserName.setText(userName);
		btnLogin = (Button) findViewById(R.id.loginLayout_over_button_login);
		etPassword = (EditText) findViewById(R.id.loginLayout_over_edit_password);
		loginLayout_over_text_findpassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getApplicationContext(), ResetPassword.class);
				startActivity(it);
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.loginLayout_over_button_login:
			dialog.show();
			// The account comes from preferences, and only the password is typed by the user.
			login = new Login(userName, etPassword.getText().toString(), handler);
			TApplication.poolProxy.execute(login);
			break;
		case R.id.title_imageButton:
			LogUtil.i("info", "btnSubmitClick()");
			flag = true;
			// This activity stays on the back stack beneath LoginActivity.
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
			
		case R.id.ivBack:
			finish();
			break;
			
		}
		
	}
	
		//xmpp登录
		private void tryLogin(){
			// The XMPP login always uses this fixed password, not the one typed for the HTTP
			// login.
			String passWord = "123123";
			// Without a network, the method returns and no handler message is posted.
			if(NetUtil.hasNet(instance)){
				connection();
				XmppConnection.getInstance().login(userName, passWord, handler);
			}
		}
		//服务器长连接
		private void connection() {
			// init and openConnection run before login; their exceptions are only printed, and
			// tryLogin goes on to call login anyway.
			try {
				XmppConnection customConnection = XmppConnection.getInstance();
				customConnection.init(getApplicationContext());
				customConnection.openConnection(handler);
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
}
