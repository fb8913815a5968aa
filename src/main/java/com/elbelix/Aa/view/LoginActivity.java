/*
 * Shows the login screen and runs two sign-in paths: account and password through a Login task,
 * and QQ through GetQQInfo followed by a UserThlogin task. Both tasks run on
 * TApplication.poolProxy and report back through the single handler field. The handler's cases
 * save account values with UserSharedPreferencesUitl and open the next screen. After a successful
 * password login, tryLogin also starts XMPP sign-in, passing the same handler, which has cases for
 * the XmppConnection login codes. Saved account, password and avatar values prefill the form, and
 * a screen_on extra makes onResume submit it automatically.
 */
package com.elbelix.Aa.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.bean.UserThloginBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.GetQQInfo;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.Login;
import com.elbelix.Aa.zone.UserThlogin;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.liu.zoom.RoundImageView;
import com.tencent.view.util.MyToast;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用户登录
 * 
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Set in onCreate and used as the Context for GetQQInfo in the QQ button listener.
	 */
	public static LoginActivity instance = null;
	private Button btnQQLogin, btnSubmit;

	private ImageView backBn;
	private EditText etUserName, etPassword;
	private RelativeLayout relativeLayout;
	private TextView tvTitle;

	private String access_token;
	private Button zzl_btn_login;
	private TextView loginLayout_text_findpassword;
	/**
	 * Assigned in the QQ_USER_INFO case and read in case 2052, so case 2052 depends on that
	 * assignment having happened first.
	 */
	private UserThlogin userThlogin;

	private RoundImageView login_avatar;
	 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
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
	 * Static flag that is true between onStart and onStop and false after onStop; it starts as
	 * true before the first onStart.
	 */
	public static Boolean active = true;
	private Dialog dialog;

	public String returnPassWord() {
		Bundle b = new Bundle();
		b = this.getIntent().getExtras();
		String psw = null;
		// When the launching intent has no extras, b is null and the resulting exception is
		// swallowed, so the method returns null, as it also does when the key is missing.
		try {
			psw = b.getString("loginpass");
		} catch (Exception e) {
		}
		return psw;
	}

	private void setListener() {

		// Reads both fields at click time and stores them in userName and password, which the 1029
		// and LOGIN_SUCCESS cases later save.
		zzl_btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 
				dialog.show();
				password = etPassword.getText().toString();
				userName = etUserName.getText().toString();
				Log.i("---------", userName);
				login = new Login(userName, password, handler);
				TApplication.poolProxy.execute(login);
			}
		});

		btnQQLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes the handler so that GetQQInfo can deliver a QQ_USER_INFO message carrying
				// the profile JSON.
				new GetQQInfo(LoginActivity.instance, "YOUR_QQ_APP_ID", handler)
						.onClickLogin();
			}
		});

		backBn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
	}

	protected void jumpToLoginOver() {
		Intent intent = new Intent(getApplicationContext(),
				NewMeetActivity.class);

		// Copies the saved AaCount value into the user name field just before this activity
		// finishes.
		String psw = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		if(!Tools.isNull(psw)){
			etUserName.setText(psw);
		}
		
		startActivity(intent);
		this.finish();

	}

	/**
	 * Must run before setListener, because setListener attaches listeners to buttons that are only
	 * looked up here; the loading dialog is also created here before any handler case dismisses
	 * it.
	 */
	private void setUpView() {
		login_avatar=(RoundImageView) findViewById(R.id.login_avatar) ;
		String headImgUrl=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg);
		 if (!Tools.isNull(headImgUrl)) {
			 ImageLoaderClass.getInstance().DisplayImage(headImgUrl, login_avatar);
		}
		dialog = DialogUtil.createLoadingDialog(this, "正在登陆...");
		// 注册
		findViewById(R.id.loginLayout_text_register).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(LoginActivity.this,
								RegisterNewActivity.class));
					}
				});

		relativeLayout = (RelativeLayout) findViewById(R.id.loginLayout_include_title);
		zzl_btn_login = (Button) findViewById(R.id.zzl_btn_login);
		// 标题

		btnSubmit = (Button) findViewById(R.id.title_imageButton);
		btnSubmit.setText("登录");
		btnSubmit.setTextColor(Color.WHITE);
		tvTitle = (TextView) findViewById(R.id.title_textView);
		tvTitle.setText("用户登录");

		backBn = (ImageView) findViewById(R.id.ivBack);
		backBn.setVisibility(View.VISIBLE);
		// Edit
		etUserName = (EditText) findViewById(R.id.loginlayout_edit_username);
		etPassword = (EditText) findViewById(R.id.loginLayout_edit_password);
		// Lets the keyboard's Done action submit the same login as the login button.
		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Guards against a second show call if a submission is already in progress.
					if (!dialog.isShowing())
						dialog.show();
					password = etPassword.getText().toString();
					userName = etUserName.getText().toString();
					login = new Login(userName, password, handler);
					TApplication.poolProxy.execute(login);
				}
				// Returns true for every action, not only Done, so the editor consumes them all.
				return true;
			}
		});
		// Prefills the password saved by the last successful password login in case 1029.
		String pasword=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Password);
		etPassword.setText(pasword);
		// QQ登陆
		btnQQLogin = (Button) findViewById(R.id.loginLayout_qq_but);
		loginLayout_text_findpassword = (TextView) findViewById(R.id.loginLayout_text_findpassword);
		loginLayout_text_findpassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent it = new Intent(getApplicationContext(), ResetPassword.class);
				LoginActivity.this.startActivity(it);
			}
		});
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Refilled on every resume, so returning from register or reset screens shows the latest
		// saved account value.
		String psw = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		if(!Tools.isNull(psw)){
			etUserName.setText(psw);
		}
		
		// With screen_on true, the prefilled fields are submitted automatically by clicking the
		// login button.
		boolean isScreenOn=this.getIntent().getBooleanExtra("screen_on",false);
		if(isScreenOn){
			zzl_btn_login.performClick();
		}
		
	}

	/**
	 * All background tasks post here, so every branch runs on the main thread and can touch views
	 * directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1029:  Log.i("lele", "what1=1029") ;		
				// A result code of 0 means success. The handler reads Login's static result
				// fields, not the Login instance stored in the login field.
				if (Login.getRecode() == 0) {

					// AaCount and firstLogin both receive the server uid, and the typed name and
					// password are stored for prefill.
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount,Login.getUid());
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.firstLogin,Login.getUid());
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.User_name, userName);
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Password, password);
					loginSucceeded = true;
		   			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, Login.getU_avtar());
		   			
		   			
		   			
					jumpToLoginOver();
					 Log.i("info", "http登录...");	
					tryLogin();

				} else if (Login.getRecode() == Login.INTERFACE_RESULT_FAILED) {
					// Any code other than 0 or INTERFACE_RESULT_FAILED shows the server's result
					// text instead.
					new MyToast(getApplicationContext(), "登录请求失败！");
				}else {
					new MyToast(getApplicationContext(), Login.getGetResult());
				}
				// Reached for success and failure alike, so the loading dialog is always closed
				// once this case runs.
				dialog.dismiss();
				break;

			case XmppConnection.LOGIN_SUCCESS:  Log.i("lele", "what4=2") ;	
				// commit writes synchronously before the next screen is started.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this.getApplicationContext());
                final SharedPreferences.Editor editor = settings.edit(); 
                editor.putBoolean("reLogin", true);
                editor.putString("account", userName);
                editor.commit();
				 Log.i("info", "记住帐号...");	
				 Log.i("info", "xmpp登录...");	
				jumpToLoginOver();
				
 				break;
				
				

			case XmppConnection.LOGIN_FAILED:     Log.i("lele", "what3=3") ;	

				break;

			case XmppConnection.LOGIN_ERROR_ACCOUNT:  Log.i("lele", "what5=4") ;	

				break;
			case XmppConnection.LOGIN_NO_CONNECT:

				Log.i("lele", "what6=5") ;	
				// Without a connection, the activity closes instead of waiting.
				finish();
				break;
                case 0:
                    Log.i("lele", "what2=0") ;	  	
                    break;
			case 2052:
				

				 Log.i("lele", "what8=2052") ;	
				// Any nonzero rcode falls through to break, so nothing is saved and no screen is
				// opened.
				if (userThlogin.getRcode() == 0) {

					UserThloginBean user_rel = userThlogin.getBean();
					// A nickname counts as present only if it is non-null and not blank after
					// trimming; for example, "  " sends the user to registration.
					if (user_rel.getU_nickname() != null
							&& !user_rel.getU_nickname().trim().equals("")) {//第三方登陆已有昵称时直接进入
                        
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount,user_rel.getUid());
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.firstLogin,user_rel.getUid());
						jumpToLoginOver();
						// Returns instead of breaking, so the registration steps below run only
						// when the nickname is missing.
						return;
					} else {  
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount,user_rel.getUid());
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.firstLogin,user_rel.getUid());
						UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.Nick_name,
									user_rel.getU_nickname());
						 
					}
					// This is the QQ profile JSON attached in the QQ_USER_INFO case; its fields
					// override the nickname and avatar saved just above.
					JSONObject object = userThlogin.getJsonObject();
					try {
						String uid = user_rel.getUid();
					  
						String nickname = object.getString("nickname");
						String figrueurl = object.getString("figureurl_qq_2");
						// The value is discarded, but getString throws if openid is absent, which
						// skips the registration screen.
						object.getString("openid");

						UserSharedPreferencesUitl.save(
								UserSharedPreferencesUitl.AaCount, uid);
						UserSharedPreferencesUitl.save(
								UserSharedPreferencesUitl.Nick_name, nickname);
						UserSharedPreferencesUitl.save(
								UserSharedPreferencesUitl.headimg, figrueurl);
						// Passes uid, nickname and avatar URL as extras so that RegisterActivity
						// can complete the third-party account.
						Intent intent_register = new Intent();
						intent_register.putExtra("uid", uid);
						intent_register.putExtra("nickname", nickname);
						intent_register.putExtra("figureurl_qq_2", figrueurl);
						intent_register.setClass(getApplicationContext(),
								RegisterActivity.class);
						startActivity(intent_register);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
				
			case GetQQInfo.QQ_USER_INFO:
		 Log.i("lele", "what7=1988") ;	
				// msg.obj is cast directly, so this case expects GetQQInfo to send a JSONObject.
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					// These calls only check that the keys exist: a missing nickname,
					// figureurl_qq_2 or openid throws JSONException, and the UserThlogin task is
					// never started.
					jsonObject.getString("nickname");
					jsonObject.getString("figureurl_qq_2");
					String openid = jsonObject.getString("openid");

					// The second argument is passed as the string "1"; the stored profile JSON is
					// read back in case 2052.
					userThlogin = new UserThlogin(openid,"1", handler);
					userThlogin.setJsonObject(jsonObject);
					TApplication.poolProxy.execute(userThlogin);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 
				break;
			default:
				break;
			}
		}
	};

	protected Login login;
	protected String userName;
	private String openid;
	private String password;
	/**
	 * Set only in the successful branch of case 1029; onDestroy relies on it.
	 */
	private boolean loginSucceeded = false;
	 

	  @Override
	    public void onDestroy(){
	    super.onDestroy();
	    // Unless a password login succeeded, leaving this screen closes the XMPP connection.
	    if (!loginSucceeded) {
	    XmppConnection.getInstance().exit();
	    }
	    }
	  private void tryLogin(){
			 // If an authenticated connection already exists, it is reused instead of being
			 // reinitialised.
			 if (XmppConnection.getInstance().getConnection()!= null
					&& XmppConnection.getInstance().getConnection()
							.isAuthenticated()) { //之前已经登陆成功过了
				 String fulluser=XmppConnection.getInstance().getConnection().getUser();
				 // Takes the part before the first '@' of the full JID; for example,
				 // "u100@host/res" gives "u100".
				 String user=fulluser.substring(0, fulluser.indexOf("@"));
				LogUtil.i("info", "user:"+user);
				// userName is the typed login name, and it is compared with the JID's local part.
				if(user.equals(userName)){ //登录帐号和之前用的帐号一样
					jumpToLoginOver();
				}else{//登陆帐号和之前用的帐号不同
					  // Logs in as the saved AaCount uid, not the typed name, and reports back
					  // through the same handler.
					  XmppConnection.getInstance().reLogin(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), xmppPassWord, handler);
				}
				 
			 }else{
				 // With no connection or no authentication, init runs first; parser or I/O
				 // failures are only logged, and reLogin is then skipped.
				 try {
					 XmppConnection.getInstance().init(getApplicationContext());
					 XmppConnection.getInstance().reLogin(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), xmppPassWord, handler);
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}  
			 }
		 }
		/**
		 * Used as the XMPP password in both reLogin calls in tryLogin.
		 */
		String xmppPassWord="123123";
}
