/*
 * Runs an entry screen that offers phone-number login, registration, and Weibo or WeChat sign-in
 * through ShareSDK, each in a full-screen dialog that slides up from the bottom. Clicks start
 * background tasks on TApplication.poolProxy and hand them the shared handler. The handler runs on
 * the main thread: it dismisses the loading dialog, stores credentials and profile fields in
 * preferences, and then either opens the profile-completion dialog or starts the XMPP service and
 * moves on to NewMeetActivity. The profile dialog opens Select_Shool to pick a school or major,
 * and the choice comes back through a broadcast that posts message 123 to the same handler.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.elbelix.Aa.bean.UserThloginBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.CheckString;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.NetUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.UserLoginSharedPreferenceUtils;
import com.elbelix.Aa.view.HttpRegister_1;
import com.elbelix.Aa.view.RegisterProtocolActivity;
import com.elbelix.Aa.view.ResetPassword;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.Login;
import com.elbelix.Aa.zone.UpdatePersonalInfo;
import com.elbelix.Aa.zone.UserCheckname;
import com.elbelix.Aa.zone.UserThlogin;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.liu.zoom.RoundImageView;
import com.tencent.view.util.MyToast;

import java.util.HashMap;
import android.os.Build;
import com.cydafen.im.comm.constant.Constant;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener{
    
    private TextView login, regist, forget_pass,user_needKnow;
    /**
     * Starts at "1", the same value the boy button writes, so the submit check finds a sex even if
     * neither sex button was tapped.
     */
    private String user_sex = "1";
    private ImageView login_weibo, login_weixin, login_qq;
	/**
	 * Shown before network work starts, and dismissed at the top of every handler message as well
	 * as in onCancel and onError.
	 */
	private Dialog waiting_dialog;
	private Dialog fillMsg_dialog;
	private BroadcastReceiver mReceive;
	private ImageView choiceSchool,choiceMajor;
	private ImageView choiceBoy,choiceGirl;
	private Button submitMyMsg;
	private EditText choiceMySchool,choiceMyMajor;
	/**
	 * Set to true once the user opens the picker for that field; on submit, a true flag skips
	 * writing the typed text, because the picked value was already sent when message 123 arrived.
	 */
	private  boolean isSelectSchool;
	private boolean isSelectMajor;
	
	
	
	//登录
    private Dialog login_dialog;
    private RoundImageView u_header;
    private Button logining;
    private EditText u_login_id, u_login_pass;
    private TextView to_regist;
    private RelativeLayout rl_login;
    /**
     * Hold the last login attempt's input; pass is read again by the handler when it saves
     * credentials after the result arrives.
     */
    private String uid, pass;
    private Login loginBean;
    
    //注册
    private Dialog regist_dialog;
    private RelativeLayout rl_regist;
    private TextView to_login;
    private EditText regist_id, regist_pass, regist_nickName;
    /**
     * Kept as fields so the handler can pass them to HttpRegister_1 after the name check and save
     * the password once registration succeeds.
     */
    private String regist_phone_num, regist_password,regist_nick;
    private Button regist_submit;
    
    //上拉填写个人信息
    private LinearLayout ll_fillMsg;
    
    
    private UserCheckname userCheck;
    
/**
 * user_school and flag are written by the broadcast receiver just before it posts message 123,
 * which reads them back.
 */
private String user_school;
private String flag;
private String user_major;

    /**
     * Read in onCreate before any dialog is built; each dialog's window is sized to these values
     * so it fills the screen.
     */
    private int screenHeight,screenWidth;
    
    /**新浪微博验证成功**/
    private static final int SINA_COMPLETE = 38183;
    /**微信验证成功 **/
    private static final int WECHAT_COMPLETE = 38184;

    /**
     * Built without a Looper argument, so it binds to the thread creating the activity;
     * handleMessage therefore runs on the main thread and may touch views and dialogs.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) { 
            // Runs for every message code, including ones that never showed the spinner; the
            // isShowing guard keeps this harmless.
            if(waiting_dialog.isShowing()){
                waiting_dialog.dismiss();
            }
            switch (msg.what) {
            
//////////////////////////////处理常规登录信息----
            //登录执行返回的信息
            	case 1029://登录执行返回的信息
            		// The result is read from static state on Login, not from the message; only
            		// recode 0 is success, INTERFACE_RESULT_FAILED gives a fixed toast, and any
            		// other code shows the server's text.
            		if (Login.getRecode() == 0) {
            			 // The non-short-circuit | evaluates all three reads; if any of school,
            			 // major or sex is empty, login stops at the profile dialog after saving
            			 // only uid and password.
            			 if(TextUtils.isEmpty(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.SCHOOL))|
            					 TextUtils.isEmpty(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.MAJOR))|
            					 TextUtils.isEmpty(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Sex))){
            				 Log.i("用户信息不完整", "msg");
            				 UserLoginSharedPreferenceUtils.saveLoginMsg(Login.getUid(), pass);
            				 fillMsg_dialog.show();
            			 }else{
						UserLoginSharedPreferenceUtils.saveLoginMsg(
							Login.getUid(), pass);
						UserLoginSharedPreferenceUtils.saveUserHeading(Login
                                .getU_avtar());
								// Aacount is filled only when empty, so an account already held by
								// TApplication is kept.
								if (TextUtils.isEmpty(TApplication.Aacount)) {
									TApplication.Aacount = Login.getUid();
								}
							UserSharedPreferencesUitl.save(
									UserSharedPreferencesUitl.AaCount,
									Login.getUid());
                            UserSharedPreferencesUitl.save(
                                    UserSharedPreferencesUitl.firstLogin,
                                    Login.getUid());
							
                            UserSharedPreferencesUitl.save(
                                    UserSharedPreferencesUitl.Password, pass);
                            UserSharedPreferencesUitl.save(
                                    UserSharedPreferencesUitl.headimg,
                                    Login.getU_avtar());
							
                            // The XMPP start is queued before jumpToLoginOver, which finishes this
                            // activity.
                            loginXmpp();
							jumpToLoginOver();
            			 }
					} else if (Login.getRecode() == Login.INTERFACE_RESULT_FAILED) {
						new MyToast(NewLoginActivity.this, "登录请求失败！");
					} else {
						new MyToast(NewLoginActivity.this, Login.getGetResult());
					}
				break;
			case 2050:// 判断用户名是否存在的反馈信息
				// Only recode 0 lets registration proceed; the stored phone, password and nickname
				// go to HttpRegister_1, and the register dialog closes at once while the result
				// arrives later as 1027.
				if (UserCheckname.getRecode() == 0) {
					TApplication.poolProxy.execute(new HttpRegister_1(
						regist_phone_num, regist_password, regist_nick, 0,
							null, null, handler));
					regist_dialog.dismiss();
				} else {
					new MyToast(getApplicationContext(), "用户注册失败");
				}
				break;
			case 1027:// 注册后 返回的信息
					// On success, credentials are saved under TApplication.Aacount rather than the
					// typed phone number, and then the profile dialog opens.
					if (HttpRegister_1.getRecode() == 0) {
						UserLoginSharedPreferenceUtils.saveLoginMsg(
								TApplication.Aacount, regist_password);
						 new MyToast(NewLoginActivity.this, "注册成功");
						 fillMsg_dialog.show();
						
					} else {
						new MyToast(NewLoginActivity.this,
								"注册失败:" + HttpRegister_1.getGetResult());
					}
				break;
				
				
				
			// Posted by mReceive once a picker choice arrives. The receiver stores any picked
			// value in user_school, so the major branch also reads it from there. For example,
			// flag "school" with a pick "A" sets the school field to "A", sends a u_school update
			// and breaks out; any other flag falls through to the major test.
			case 123:
				
				// 选择页面广播回来的结果，flag=school 填充学校，flag=major 填充专业
				
				String uid = UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount);
				if (flag.equals("school")) {
					choiceMySchool.setText(user_school);
					Log.i("lm", "学校："+user_school);
					UpdatePersonalInfo updatePersonalInfo = new UpdatePersonalInfo(
							uid, "u_school", user_school,
							handler);
					TApplication.poolProxy.execute(updatePersonalInfo);
					break;

				} 
		
			if (flag.equals("major")) {
				choiceMyMajor.setText(user_school);
				UpdatePersonalInfo updatePersonalInfo = new UpdatePersonalInfo(
						uid, "u_major", user_school, handler);
				TApplication.poolProxy.execute(updatePersonalInfo);

			}
			break;

			// Copies the school field's current text into preferences; case 258 does the same for
			// major.
			case 257:
                UserSharedPreferencesUitl.save(
                        UserSharedPreferencesUitl.SCHOOL, choiceMySchool.getText().toString());
				break;

			case 258:
                UserSharedPreferencesUitl.save(
                        UserSharedPreferencesUitl.MAJOR, choiceMyMajor.getText().toString());
				break;
				
				
////第三方微信、微博处理信息                
            case 2052:
            	// The third-party result is read from static state on UserThlogin; Aacount is
            	// filled only when it is empty.
            	UserThloginBean bean = UserThlogin.getUserThloginBean();
                String uid_thLogin1 = bean.getUid();
                if(TextUtils.isEmpty(TApplication.Aacount)){
                	TApplication.Aacount = uid_thLogin1;
                }
				/** 用户生日 **/
				String u_birthdy = bean.getU_birthday();
				/** 用户性别 **/
				String u_sex = bean.getU_sex();
				/** 用户头像 **/
				String u_avtar = bean.getU_avtar();
				/** 用户学校 **/
				String u_school = bean.getU_school();
				/** 用户专业 **/
				String u_major = bean.getU_major();

				// Third-party accounts are saved with an empty password.
				UserLoginSharedPreferenceUtils.saveLoginMsg(uid_thLogin1, "");
				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount, uid_thLogin1);
				UserLoginSharedPreferenceUtils.saveUserHeading(u_avtar);		
				// The same completeness test as the login path; only a complete profile has its
				// school, major, sex and birthday copied to preferences before login finishes, and
				// the avatar is stored only when non-null.
				if(TextUtils.isEmpty(u_school)|
					 TextUtils.isEmpty(u_major)|
					 TextUtils.isEmpty(u_sex)){
					Log.i("用户信息不完整", "msg");
       				 fillMsg_dialog.show();
       			 }else{
        				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.AaCount, uid_thLogin1);
            				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.SCHOOL, u_school);
            				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.MAJOR, u_major);
            				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Sex, u_sex);
            				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Birthday, u_birthdy);
            				if(u_avtar!=null){
            					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, u_avtar);
            				}
				
				
                //登录服务器--完成登录
				loginXmpp();
				jumpToLoginOver();        					
       			 }
				
				


                break;
            //微博三方返回信息
            case SINA_COMPLETE: 
            	// msg.obj carries the platform user id posted by onComplete; it starts UserThlogin
            	// with type "2", and the WeChat case below uses the same type.
            	String id = (String) msg.obj;
                UserThlogin userThlogin = new UserThlogin(id, "2", handler);
                TApplication.poolProxy.execute(userThlogin);
                break;
            case WECHAT_COMPLETE:
            	String uid_wechat = (String) msg.obj;
                UserThlogin weChatThlogin = new UserThlogin(uid_wechat, "2", handler);
                TApplication.poolProxy.execute(weChatThlogin);
            }
        };
    };

    /**
     * 登陆成功后启动xmpp服务
     */
	public void loginXmpp() {
        // When the network check fails, the XMPP service is simply not started and nothing is
        // reported.
        if (NetUtil.checkNetWork(this)) {
            TApplication.poolProxy.execute(new BaseTask() {
                @Override
                public void run() {
                	sendXmppService();
                }
            });
        }

    }
	
	/**
	 * 发送xmpp服务
	 */
	public void sendXmppService(){
		// Uses the intent held by the application instance; startService is called from the pool
		// thread that runs this task.
		Intent intent = TApplication.instance.xmppIntent;
        startService(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activirty_new_login);
        // Must come before initDialog and initFillUserMsgView, which size their windows from these
        // values.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // Order matters: initDialog inflates the login and register layouts that initLoginView and
        // initRegistView search, and it creates the waiting dialog the handler uses.
        initView();
        initDialog();
        initFillUserMsgView();
        initLoginView();
        initRegistView();
        
        // Any non-empty "fillMsg" extra opens the profile dialog straight away with a prompt.
        String fillMsg = getIntent().getStringExtra("fillMsg");
        if (!TextUtils.isEmpty(fillMsg)) {
        	Toast.makeText(NewLoginActivity.this, "你需要完善你的个人信息...", Toast.LENGTH_LONG).show();
        	fillMsg_dialog.show();
        }
    }

    @Override
    protected void onResume(){
    	super.onResume();
    	// Runs on every resume, so the login field is reset to the stored account and any other
    	// typed text is replaced.
    	String uid_before = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		if (!TextUtils.isEmpty(uid_before)) {
			u_login_id.setText(uid_before);
		}
		
    }

    @Override
    protected void onDestroy() {
        // mReceive is registered in initFillUserMsgView during onCreate, so it is registered by
        // the time this unregisters it.
        unregisterReceiver(mReceive);
        super.onDestroy();
    }
    /**
     * 初始化dialog
     */
    @SuppressLint("NewApi")
	private void initDialog() {
    	//登录
        login_dialog = new Dialog(this, R.style.CustomDialogStyle);
        // The login layout is inflated once and reused; the window animates like an input method,
        // fills the screen from the bottom, dims behind and closes on an outside touch.
        rl_login = (RelativeLayout) View.inflate(this, R.layout.login_layout, null);
        login_dialog.setContentView(rl_login);
        Window mWindow = login_dialog.getWindow();
		mWindow.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp_login = mWindow.getAttributes();
		lp_login.width = screenWidth;
		lp_login.height = screenHeight;
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp_login);
		login_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		login_dialog.setCanceledOnTouchOutside(true);
		
		//注册
		regist_dialog = new Dialog(this, R.style.CustomDialogStyle);
        // Built the same way as the login dialog.
        rl_regist = (RelativeLayout) View.inflate(this, R.layout.register_layout_1, null);
        regist_dialog.setContentView(rl_regist);
        Window mWindow_regist = regist_dialog.getWindow();
		mWindow_regist.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams lp_regist = mWindow_regist.getAttributes();
		lp_regist.width = screenWidth;
		lp_regist.height = screenHeight;
		mWindow_regist.setGravity(Gravity.BOTTOM);
		mWindow_regist.setAttributes(lp_regist);
		regist_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		regist_dialog.setCanceledOnTouchOutside(true);
        
        // One loading dialog is shared by every network action in this activity.
        waiting_dialog = DialogUtil.createLoadingDialog(this, "正在加载...");
    }

    /**
     * 初始化视图
     */
    private void initView() {
    	login = (TextView) findViewById(R.id.new_login);
        login.setOnClickListener(this);
        regist = (TextView) findViewById(R.id.new_regist);
        regist.setOnClickListener(this);
        login_weibo = (ImageView) findViewById(R.id.login_weibo);
        login_weibo.setOnClickListener(this);
        login_weixin = (ImageView) findViewById(R.id.login_weixin);
        login_weixin.setOnClickListener(this);
        login_qq = (ImageView) findViewById(R.id.login_qq);
        login_qq.setOnClickListener(this);
    }

    private void initLoginView() {
    	u_header = (RoundImageView) rl_login.findViewById(R.id.login_avatar);
    	String url = UserLoginSharedPreferenceUtils.getUserHeading();
		// The avatar is loaded only when a stored heading URL exists; otherwise the layout's
		// default image stays.
		if (!Tools.isNull(url)) {
			ImageLoaderClass.getInstance().DisplayImage(url, u_header);
		}
    	u_login_id = (EditText) rl_login.findViewById(R.id.loginlayout_edit_username);
    	u_login_pass = (EditText) rl_login.findViewById(R.id.loginLayout_edit_password);
    	logining = (Button) rl_login.findViewById(R.id.zzl_btn_login);
    	logining.setOnClickListener(this);
    	to_regist = (TextView) rl_login.findViewById(R.id.loginLayout_text_register);
    	to_regist.setOnClickListener(this);
    	forget_pass = (TextView) rl_login.findViewById(R.id.forget_password);
		forget_pass.setOnClickListener(this);
    }
    
    private void initRegistView(){
    	regist_id = (EditText) rl_regist.findViewById(R.id.edit_registerlayout_1_username);
    	regist_pass = (EditText) rl_regist.findViewById(R.id.edit_registerlayout_1_password);
    	regist_nickName = (EditText) rl_regist.findViewById(R.id.edit_registerlayout_1_confirm_password);
    	regist_submit = (Button) rl_regist.findViewById(R.id.aa_btn_login);
    	regist_submit.setOnClickListener(this);
    	to_login = (TextView) rl_regist.findViewById(R.id.regist_text_register);
    	to_login.setOnClickListener(this);
    	user_needKnow = (TextView) rl_regist.findViewById(R.id.loginLayout_text_findpassword);
    	user_needKnow.setOnClickListener(this);
    }
    
    /** * 初始化学校 专业的填写视图 */
	@SuppressLint("NewApi")
	private void initFillUserMsgView() {
	    fillMsg_dialog = new Dialog(this, R.style.CustomDialogStyle);
	    ll_fillMsg = (LinearLayout) View.inflate(this, R.layout.fill_user_msg, null);
	    fillMsg_dialog.setContentView(ll_fillMsg);
	    Window mWindow_fillMsg = fillMsg_dialog.getWindow();
	    mWindow_fillMsg.setWindowAnimations(android.R.style.Animation_InputMethod);
	    WindowManager.LayoutParams lp_fill = mWindow_fillMsg.getAttributes();
	    lp_fill.width = screenWidth;
	    lp_fill.height = screenHeight;
	    mWindow_fillMsg.setGravity(Gravity.BOTTOM);
	    mWindow_fillMsg.setAttributes(lp_fill);
	    fillMsg_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	    // Unlike login and register, this dialog ignores outside touches, so the user has to
	    // submit to leave it.
	    fillMsg_dialog.setCanceledOnTouchOutside(false);
	    choiceBoy = (ImageView) ll_fillMsg.findViewById(R.id.im_choice_boy);
		choiceBoy.setOnClickListener(this);
		choiceGirl = (ImageView) ll_fillMsg.findViewById(R.id.im_choice_girl);
		choiceGirl.setOnClickListener(this);
		/**选择学校模块*/
		choiceMySchool = (EditText) ll_fillMsg.findViewById(R.id.et_choice_my_school);
		// Tapping the text field opens the picker just like the search icon, and marks the school
		// as picked.
		choiceMySchool.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isSelectSchool = true;
				String flag = "school";
				Intent intent = new Intent(NewLoginActivity.this, Select_Shool.class);
				intent.putExtra("flag", flag);
				startActivity(intent);
				
			}
		});
		choiceMyMajor = (EditText) ll_fillMsg.findViewById(R.id.et_choice_my_major);
		choiceMyMajor.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						isSelectMajor = true;
						String major = "major";
						Intent intent = new Intent(NewLoginActivity.this,
								Select_Shool.class);
						intent.putExtra("flag", major);
						startActivity(intent);
					}
				});
				submitMyMsg = (Button) ll_fillMsg.findViewById(R.id.bt_submit_my_msg);
				submitMyMsg.setOnClickListener(this);
				
				choiceSchool = (ImageView) ll_fillMsg.findViewById(R.id.im_find_school);
				choiceSchool.setOnClickListener(this);
				choiceMajor = (ImageView) ll_fillMsg.findViewById(R.id.im_find_major);
				choiceMajor.setOnClickListener(this);
				/**广播*/
				mReceive = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						user_school = intent.getStringExtra("selected_school");

						flag = intent.getStringExtra("flag");
						handler.obtainMessage(123, user_school).sendToTarget();
						Log.i("info", "已选数据:" + user_school + "标志:" + flag);
					}
				};
				IntentFilter intetFilter = new IntentFilter();
				intetFilter.addAction("public_selected_school");
				// On Android 13 (TIRAMISU) and later the receiver is not exported, so only the
				// app's own broadcasts reach it; earlier versions require senders to hold
				// Constant.RECEIVER_PERMISSION.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					this.registerReceiver(mReceive, intetFilter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					this.registerReceiver(mReceive, intetFilter, Constant.RECEIVER_PERMISSION, null);
				}

	}
	
	 @Override
	    public void onClick(View v) {
	        // Dispatches every click listener registered on this activity, covering the main
	        // screen and all three dialogs.
	        switch (v.getId()) {
	        
	        case R.id.new_regist:
	        	toastRegistDialog();
	        	
	            break;

	        case R.id.new_login:
	        	toastLoginDialog();
	           
	            break;

	        case R.id.login_weixin:
	        	loginInWeixin();
	        	
	        	
	            break;

	        case R.id.login_qq:
	        	loginInQQ();
	        	
	        	
	            break;
	            
	        case R.id.login_weibo:
	        	loginInWeibo();
	        	
	            break;
				// Each sex button saves the value locally, pushes u_sex to the server with a null
				// handler so no reply is handled here, and swaps both drawables to show the
				// choice.
				case R.id.im_choice_boy:
				user_sex = "1";
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Sex,
						user_sex);
			TApplication.poolProxy.execute(new UpdatePersonalInfo(
				UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),
						"u_sex", user_sex, null));

					choiceBoy.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.choice_boy));
					choiceGirl.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.choice_girl_default));
				break;
				
				case R.id.im_choice_girl:
				user_sex = "0";
					UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Sex,
						user_sex);
					TApplication.poolProxy.execute(new UpdatePersonalInfo(
					UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),
							"u_sex", user_sex, null));

					choiceBoy.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.choice_boy_default));
					choiceGirl.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.choice_girl));
				break;
				case R.id.im_find_school:
				isSelectSchool = true;
				String school = "school";
				Intent intent = new Intent(NewLoginActivity.this,
						Select_Shool.class);
				intent.putExtra("flag", school);
				startActivity(intent);
				break;
				case R.id.im_find_major:
				isSelectMajor = true;
				String major = "major";
				Intent intent_major = new Intent(NewLoginActivity.this,
						Select_Shool.class);
				intent_major.putExtra("flag", major);
				startActivity(intent_major);
				break;
				// The outer test checks the picked fields. If one is missing, the visible text is
				// validated instead; when that passes, sex is saved and sent, and school and major
				// are pushed only when they were typed rather than picked. If the outer test finds
				// nothing missing, the block is skipped and control goes straight to
				// loginAfterRegist without saving.
				case R.id.bt_submit_my_msg:
					if(TextUtils.isEmpty(user_sex)|CheckString.checkNull(user_school)|CheckString.checkNull(user_major)){
			if (TextUtils.isEmpty(user_sex)
						|CheckString.checkNull(choiceMySchool.getText().toString())
						| CheckString.checkNull(choiceMyMajor.getText().toString())) {
					Toast.makeText(NewLoginActivity.this, "请输入完整的个人信息", Toast.LENGTH_LONG)
					.show();
				// Leaves the switch and keeps the dialog open so the user can finish the form.
				break;
			}

			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Sex,
					user_sex);

			TApplication.poolProxy.execute(new UpdatePersonalInfo(
					UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.AaCount),
					"u_sex", user_sex, null));
			/** 如果不是搜索选择，就填写上 */

			if (!isSelectMajor) {

					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.MAJOR, choiceMyMajor.getText().toString());
					UpdatePersonalInfo updatePersonalInfo = new UpdatePersonalInfo(
							UserSharedPreferencesUitl
									.get(UserSharedPreferencesUitl.AaCount),
							"u_major", choiceMyMajor.getText()
									.toString(), handler);
					TApplication.poolProxy.execute(updatePersonalInfo);

				}
				// 和上述判断一样

			if (!isSelectSchool) {

					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.SCHOOL, choiceMySchool.getText().toString());
					UpdatePersonalInfo updatePersonalInfo = new UpdatePersonalInfo(
						UserSharedPreferencesUitl
								.get(UserSharedPreferencesUitl.AaCount),
							"u_school", choiceMySchool
								.getText().toString(), handler);
					TApplication.poolProxy.execute(updatePersonalInfo);

				}
				// The dialog is closed before navigating away, since loginAfterRegist finishes the
				// activity.
				fillMsg_dialog.dismiss();
				loginAfterRegist();
				break;
						}
				 loginAfterRegist();
				 break;
	           
	        case R.id.zzl_btn_login:
	        	// Both fields are required; the spinner is shown once and Login runs on the pool
	        	// with the handler, whose 1029 case handles the result.
	        	uid = u_login_id.getText().toString();
                pass = u_login_pass.getText().toString();
                if (TextUtils.isEmpty(uid) | TextUtils.isEmpty(pass)) {
                    Toast.makeText(NewLoginActivity.this, "亲爱的,请输入完整的登录信息...", Toast.LENGTH_LONG).show();
                    return;
                }
                if(!waiting_dialog.isShowing()){
                    waiting_dialog.show();
                }
                
                loginBean = new Login(uid, pass, handler);
                TApplication.poolProxy.execute(loginBean);
	            break;

	        case R.id.loginLayout_text_register:
	        	// cancel and show swap the two dialogs, so only one is visible at a time.
	        	login_dialog.cancel();
	        	regist_dialog.show();
	        	
	            break;
	            
	        case R.id.forget_password:
	        	Intent intent_forget = new Intent(NewLoginActivity.this,ResetPassword.class);
				startActivity(intent_forget);
	        	
	            break;

	        case R.id.aa_btn_login:
	            regist_phone_num = regist_id.getText().toString();
                regist_password = regist_pass.getText().toString();
                regist_nick = regist_nickName.getText().toString();
                // Rejects an empty phone or password, or a nickname that CheckString.checkNull
                // flags, then requires Tools.isPhone to accept the number before any network call.
                if (TextUtils.isEmpty(regist_phone_num) | TextUtils.isEmpty(regist_password) | CheckString.checkNull(regist_nick)) {
                    Toast.makeText(NewLoginActivity.this, "亲爱的,请输入完整的注册信息...", Toast.LENGTH_LONG).show();
                    return;
                }
                if(!Tools.isPhone(regist_phone_num)){
                    Toast.makeText(NewLoginActivity.this, "亲爱的,请输入正确的手机号...", Toast.LENGTH_LONG).show();
                    return;
                }
				// The nickname is saved before the server confirms the name, so it persists even
				// if the check or registration later fails.
				UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Nick_name, regist_nick);
                checkUserIsExist(regist_phone_num);
	            break;
	            
	        case R.id.regist_text_register:
	        	regist_dialog.cancel();
	        	login_dialog.show();
	        	
	            break;
	            
			case R.id.loginLayout_text_findpassword:
				startActivity(new Intent(NewLoginActivity.this,RegisterProtocolActivity.class));
				break;
	        default:
	            break;
	        }
	    }
    
    /**检查用户状态**/
	public void checkUserIsExist(String checkName) {
		// Shows the spinner without an isShowing guard; the reply is handled in the 2050 case,
		// which goes on to registration.
		userCheck = new UserCheckname(checkName, handler);
		waiting_dialog.show();
		TApplication.poolProxy.execute(userCheck);

	}
    
	//用户填完后，登录跳转界面
	  private void loginAfterRegist() {
		  // Passes regist_password as "loginpass" to NewMeetActivity, starts XMPP, then finishes
		  // so that Back does not return to this screen.
		  Intent intent = new Intent();
		  intent.setClass(NewLoginActivity.this, NewMeetActivity.class);
		  Bundle bundle = new Bundle();
			bundle.putString("loginpass",
		                regist_password);
		        intent.putExtras(bundle);
		        startActivity(intent);
                loginXmpp();
		        finish();
	    }
	 
    
    //登录成功后跳转面对面界面
	private void jumpToLoginOver(){
		// Reached only after a successful login with a complete profile; finish removes this
		// screen from the back stack.
		Intent intent = new Intent(NewLoginActivity.this, NewMeetActivity.class);
		startActivity(intent);
		finish();
		
	}

    /**弹出登录对话框**/
    public void toastLoginDialog(){
    	login_dialog.show();
    }
    
    /**弹出注册对话框 **/
    public void toastRegistDialog(){
    	regist_dialog.show();
    }
    
    /**微博登录**/
	public void loginInWeibo() {
		// If the stored authorization is valid and has a user id, it goes straight to UserThlogin;
		// otherwise it registers this activity as listener, enables SSO and calls showUser, whose
		// result arrives in onComplete.
		ShareSDK.initSDK(this);
		Platform sina = ShareSDK.getPlatform("SinaWeibo");
		if (sina != null) {
			if (sina.isValid()) {
				String userId = sina.getDb().getUserId();
				String userName = sina.getDb().getUserName();
				String name = sina.getName();
				String userIcon = sina.getDb().getUserIcon();
				if (userId != null) {
					if (!waiting_dialog.isShowing()) {
						waiting_dialog.show();
					}
					UserThlogin userThlogin = new UserThlogin(userId, "2",handler);
					Log.i("GuidePageActivty=============>已验证","u_id==" + userId+ ",userName=" + userName+ ",name=" + name+ ",userIcon=" + userIcon);
					TApplication.poolProxy.execute(userThlogin);
				}
			} else {
				sina.setPlatformActionListener(this);
				sina.SSOSetting(true);
				waiting_dialog.show();
				sina.showUser(null);
				Log.i("GuidePageActivty=============>未验证","u_id==" + sina.getDb().getUserId()+ ",userName=" + sina.getDb().getUserName()+ ",name=" + sina.getName()+ ",userIcon=" + sina.getDb().getUserIcon());
			}
		}
	}
    
    /**微信登录**/
	public void loginInWeixin() {
		ShareSDK.initSDK(this);
		// Same two-path flow as Weibo, but the spinner is guarded here before showUser.
		Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
		if (weChat != null) {
			if (weChat.isValid()) {
				
				String userId = weChat.getDb().getUserId();
				String userName = weChat.getDb().getUserName();
				String name = weChat.getName();
				String userIcon = weChat.getDb().getUserIcon();
				if (userId != null) {
					if (!waiting_dialog.isShowing()) {
						waiting_dialog.show();
					}
					UserThlogin userThlogin = new UserThlogin(userId, "2",handler);
					Log.i("Weixin-GuidePageActivty=============>已验证","u_id==" + userId+ ",userName=" + userName+ ",name=" + name+ ",userIcon=" + userIcon);
					TApplication.poolProxy.execute(userThlogin);
				}
			} else {
				weChat.setPlatformActionListener(this);
				weChat.SSOSetting(true);
				if (!waiting_dialog.isShowing()) {
					waiting_dialog.show();
				}
				weChat.showUser(null);
				Log.i("GuidePageActivty=============>未验证","u_id==" + weChat.getDb().getUserId()+ ",userName=" + weChat.getDb().getUserName()+ ",name=" + weChat.getName()+ ",userIcon=" + weChat.getDb().getUserIcon());
			}
		}
	
    }
    
    /**QQ登录**/
	public void loginInQQ() {
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// A cancelled authorization only hides the spinner; no state changes.
		if (waiting_dialog.isShowing()) {
			waiting_dialog.dismiss();
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only the user-info action is handled. A missing "id" makes toString throw
		// NullPointerException, which hides the spinner, drops the account and returns. Otherwise
		// the nickname and icon are saved and SINA_COMPLETE is posted with the id, whichever
		// platform finished.
		if (action == Platform.ACTION_USER_INFOR) {
			String id = "";
			try {
				id = res.get("id").toString();
			} catch (NullPointerException e) {
				e.printStackTrace();
				if (waiting_dialog.isShowing()) {
					waiting_dialog.dismiss();
				}
				platform.removeAccount();
				return;
			}
			String u_name = platform.getDb().getUserName();
			String u_head = platform.getDb().getUserIcon();
			Log.i("这是第三方登录成功后的回调方法", "u_name="+u_name+",u_head="+u_head);
			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.Nick_name, u_name);
			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.headimg, u_head);
			handler.obtainMessage(SINA_COMPLETE, id).sendToTarget();
		}
		// removeAccount runs after every completion, whatever the action.
		platform.removeAccount();
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable arg2) {
		Log.i("第三方登录授权失败", "shibai");
		if (waiting_dialog.isShowing()) {
			waiting_dialog.dismiss();
		}
		// An authorization error hides the spinner and drops the platform account, as in the
		// missing-id path of onComplete.
		platform.removeAccount();
	}
    
}
