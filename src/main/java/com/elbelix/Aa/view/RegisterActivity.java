/*
 * Collects nickname, birthday, sex and avatar for a new account, registers it through background
 * tasks, then logs in to the XMPP server. Clicking the title button checks the form. A cropped
 * avatar file is uploaded first by HeadImgUpload, and its completion message starts
 * HttpRegister_1; a nickname passed in the launching Intent also starts UserThloginUserinfo. The
 * shared handler reads each task's static result, saves the registration to preferences, calls
 * tryLogin and opens NewMeetActivity. Avatars come from the camera or gallery, go through a crop
 * activity and are written to a cache file.
 */
package com.elbelix.Aa.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.RoundedCornerBitmap;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.HeadImgUpload;
import com.elbelix.Aa.zone.UserThloginUserinfo;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 注册页面，新浪和腾讯登录用
 */
public class RegisterActivity extends BaseActivity {

	/**
	 * Holds "male" or "female". It becomes the int sex (1 or 0) only when the register button is
	 * pressed.
	 */
	private String SEX = "male";
	private RelativeLayout relativeLayout;
	private TextView tvTitle;
	private Button btnRegist;
	private RadioGroup sexRadioGroup;

	private EditText nickName; // 昵称
	private EditText etBirthday;
	private CheckBox ckProtocol;
	/**
	 * Start values for the date picker. The month is zero-based, as DatePicker reports it, so the
	 * defaults open on 30 December 1990.
	 */
	private int year = 1990, mouth = 11, day = 30;
	private String nickname, Imgurl;
	/**
	 * Static handle on the live activity. onDestroy clears it only when it still points at the
	 * instance being destroyed.
	 */
	public static RegisterActivity instance = null;
	protected String nick, birthday, headimg_url; // 头像

	private String password, username, uid;
	int sex = 0;

	// 上传头像的file
	private File tempFile;
	/**
	 * True between onStart and onStop, so other code can tell whether the screen is visible.
	 */
	public static Boolean active = true;

	/** 创建动画Dialog */
	private Dialog Mydialog;
	/** 选择头像的Dialog */
	private Dialog onDialog;
	private Button TakingPic, photoPic, localPic, exitBtn;
	/** 上传头像的URL */
	private String iuu;
	// 拍照
	private static final int TALK_PHOTO_CODE = 104;
	// 本地相册
	private static final int LOCAL_PHOTO_CODE = 105;
	// 图片裁剪
	private static final int GET_PICKED_WITH_DATA = 106;
	private ImageView headimg;
	private TextView headimg_tv;
	/**
	 * Read from the "aa-flag" extra. tryLogin uses it to choose which id logs in to XMPP.
	 */
	private String aa_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.register_layout_2);
		instance = RegisterActivity.this;

		// 从新传入的参数，取值
		Intent intent = getIntent();
		if (intent != null) {
			nickname = intent.getStringExtra("nickname");
			Imgurl = intent.getStringExtra("figureurl_qq_2");
			uid = intent.getStringExtra("uid");
			// userName and passWord come from the extras Bundle. They are sent to HttpRegister_1
			// and saved after a successful registration.
			Bundle bundle = intent.getExtras();
			username = bundle.getString("userName");
			password = bundle.getString("passWord");
			aa_flag = intent.getStringExtra("aa-flag");
		}

		// The order matters: setData and setListener use the views that setUpView looks up.
		setUpView();
		setData();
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	private void setData() {
		if (nickname != null) {
			nickName.setText(nickname);
			headimg_tv.setVisibility(View.GONE);
			// Loads the third-party avatar in the background. Storing it in the bitmap field lets
			// this path pass the avatar check at register time without a cropped file.
			new AsyncImageLoader().loadDrawablePool(Imgurl, headimg,
					new AsyncImageLoader.ImageCallback1() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl, ImageView imageView) {
							bitmap = imageDrawable;
							imageView.setImageDrawable(imageDrawable);
						}
					});
		} else
			nickName.setText(nick);
		etBirthday.setText(birthday);

		// The loading dialog is created once here. It is shown while the avatar uploads and
		// dismissed when the registration result arrives.
		Mydialog = DialogUtil.createLoadingDialog(RegisterActivity.this, "");
	}

	private void setListener() {

		sexRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						// TApplication.isSexShow is a static flag, so the warning that sex cannot
						// be changed later shows at most once while the flag stays true.
						if (TApplication.isSexShow == false) {
							TApplication.isSexShow = true;
							new AlertDialog.Builder(RegisterActivity.this)
									.setTitle("注意")
									.setMessage("请注意，性别设定后将无法再修改")
									.setPositiveButton("确定", null).show();
						}
						switch (arg1) {
						case R.id.registerlayout_radio_mail:
							SEX = "male";
							break;
						case R.id.registerlayout_radio_femail:
							SEX = "female";
							break;
						default:
							break;
						}
					}
				});
		ckProtocol.setOnClickListener(clickListener);
		btnRegist.setOnClickListener(clickListener);
		// The first tap that focuses the field opens the picker here; later taps on an already
		// focused field go through clickListener.
		etBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showDatePick();
				}
			}

		});
		etBirthday.setOnClickListener(clickListener); // 生日监听
		headimg.setOnClickListener(clickListener);
		headimg_tv.setOnClickListener(clickListener);
	}

	private void showDatePick() {
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						RegisterActivity.this.year = year;
						RegisterActivity.this.mouth = monthOfYear;
						RegisterActivity.this.day = dayOfMonth;
						StringBuilder builder = new StringBuilder();
						builder.append(year).append("-");
						// Adds one because monthOfYear is zero-based. Picking the default date
						// gives the text "1990-12-30".
						builder.append(monthOfYear + 1).append("-");
						builder.append(dayOfMonth);
						etBirthday.setText(builder.toString());
					}
				}, year, mouth, day);
		dialog.show();
	}

	private void setUpView() {
		relativeLayout = (RelativeLayout) findViewById(R.id.registerLayout_include_title);
		btnRegist = (Button) relativeLayout
				.findViewById(R.id.title_imageButton);
		btnRegist.setText("注册");
		tvTitle = (TextView) relativeLayout.findViewById(R.id.title_textView);
		tvTitle.setText("用户注册");
		sexRadioGroup = (RadioGroup) findViewById(R.id.registerlayout_group_sex);
		RadioButton male = (RadioButton) findViewById(R.id.registerlayout_radio_mail);
		Drawable[] d = male.getCompoundDrawables();
		// Shrinks the left compound drawable to a 14 by 14 pixel box; the other sides are cleared.
		d[0].setBounds(0, 0, 14, 14);
		male.setCompoundDrawables(d[0], null, null, null);

		RadioButton femail = (RadioButton) findViewById(R.id.registerlayout_radio_femail);
		Drawable[] d1 = femail.getCompoundDrawables();
		d1[0].setBounds(0, 0, 14, 14);
		femail.setCompoundDrawables(d1[0], null, null, null);
		// Male is checked before setListener attaches the change listener, so this default fires
		// no warning dialog.
		sexRadioGroup.check(R.id.registerlayout_radio_mail);

		nickName = (EditText) findViewById(R.id.registerlayout_editText_school);
		etBirthday = (EditText) findViewById(R.id.registerlayout_editText_major);
		ckProtocol = (CheckBox) findViewById(R.id.registerlayout_check_protocol);
		// Starts checked, so the register check passes until the user opens the protocol dialog.
		ckProtocol.setChecked(true);
		headimg = (ImageView) findViewById(R.id.headimg);
		headimg_tv = (TextView) findViewById(R.id.headimg_tv);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 头像选择
			case R.id.headimg:
			case R.id.headimg_tv:
				// onCreateDialog builds the bottom picture dialog only once and returns the same
				// instance each time.
				onCreateDialog(1).show();
				break;
			case R.id.registerlayout_editText_major: // 生日处理
				showDatePick();
				break;
			case R.id.registerlayout_check_protocol:
				// Clicking the box always unchecks it first. Only "同意" in the dialog checks it
				// again; cancelling also hides the register button.
				ckProtocol.setChecked(false);
				LayoutInflater layoutInflaters = LayoutInflater
						.from(RegisterActivity.this);
				View v1 = layoutInflaters.inflate(
						R.layout.user_protocol_layout, null);
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						RegisterActivity.this);
				builder1.setView(v1)
						.setPositiveButton("同意",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ckProtocol.setChecked(true);
										btnRegist.setVisibility(View.VISIBLE);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ckProtocol.setChecked(false);
										btnRegist.setVisibility(View.GONE);
									}
								});
				builder1.show();
				break;
			case R.id.title_imageButton:
				// Each failed check shows a toast and breaks out of the switch, so no task starts
				// until nickname, birthday and an avatar are present.
				if (!ckProtocol.isChecked()) {
					Tools.showToast(RegisterActivity.this, "请阅读用户协议！");
				} else {
					nick = nickName.getText().toString(); // 取昵称
					birthday = etBirthday.getText().toString(); // 取生日
					if (Tools.isNull(nick)) {
						Tools.showToast(RegisterActivity.this, "请输入昵称！");
						break;
					}

					if (Tools.isNull(birthday)) {
						Tools.showToast(RegisterActivity.this, "请输入生日！");
						break;
					}
					// drawable is set by a finished crop and bitmap by the third-party avatar
					// load; either one is enough.
					if (drawable == null && bitmap == null) {
						Tools.showToast(RegisterActivity.this, "请设置注册头像");
						break;
					}
					// The cropped file may be missing when writing it failed, so exists() is
					// checked. The upload result, not this click, starts the registration request.
					if (tempFile != null && tempFile.exists()) {
						Log.i("lwl", "文件存在");
						HeadImgUpload imgUpload = new HeadImgUpload(tempFile,
								handler);
						TApplication.poolProxy.execute(imgUpload);
						Mydialog.show();
					}

					// Any value other than "male" maps to 0. The third-party request sends it as
					// text, for example "1".
					if (SEX.equals("male")) {
						sex = 1;
					} else {
						sex = 0;
					}
					// A nickname in the launching Intent marks the third-party path, which sends
					// the uid, sex, avatar URL, nickname and birthday to UserThloginUserinfo.
					if (nickname != null) {
						// 执行异步任务
						TApplication.poolProxy.execute(new UserThloginUserinfo(uid,
								sex + "", Imgurl, nick, birthday, handler));
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/** 用于异步任务 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Result of HttpRegister_1. A recode of 0 means success; anything else only shows a
			// toast and leaves the form open.
			if (msg.what == 1027) {// 注册结果
				Mydialog.dismiss();

				if ((HttpRegister_1.getRecode() == 0)) {
					Log.i("---saveUserInfo", username + "-" + nick + "-"
							+ HttpRegister_1.getAacount()
							+ "-" + SEX + "-" + birthday);
					UserSharedPreferencesUitl.save(nick, nick);
					// 注册登录后保存注册数据
					UserSharedPreferencesUitl.saveRegisterinfo(username, nick,
							password, HttpRegister_1.getAacount(), SEX,
							birthday);
					// 一次注册完成
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.onceRegister, "1");
					// 注册成功，启动与xmpp服务器登录
					tryLogin();
					new MyToast(RegisterActivity.this,
							HttpRegister_1.getGetResult());
					// 注册成功后跳转到NewMeetActivity界面
					Intent intent2 = new Intent();
					intent2.setClass(RegisterActivity.this,
							NewMeetActivity.class);
					// Passes the cropped avatar file on. It is null when no avatar was cropped.
					intent2.putExtra("tempFile", tempFile);
					startActivity(intent2);
					RegisterActivity.this.finish();
				} else if ((HttpRegister_1.getRecode() == HttpRegister_1.INTERFACE_RESULT_FAILED)) {
					new MyToast(RegisterActivity.this, "登录请求失败！");
				} else {
					new MyToast(RegisterActivity.this,
							HttpRegister_1.getGetResult());
				}

			} else if (msg.what == 1030) {// 头像上传完成

				// Message 1030 follows the avatar upload. The returned head URL is saved and then
				// sent with the form data to HttpRegister_1, which answers with 1027.
				iuu = HeadImgUpload.getHead();
				UserSharedPreferencesUitl.save(
						UserSharedPreferencesUitl.headimg, iuu);
				TApplication.poolProxy.execute(new HttpRegister_1(username,
						password, nick, sex, birthday, iuu, handler));

			} else if (msg.what == 2055) {
				// Message 2055 carries the third-party result. Success logs in to XMPP and opens
				// NewMeetActivity without saving the registration preferences.
				if ((UserThloginUserinfo.getRcode() == 0)) {
					Log.i("lm", "http开始登录...");
					tryLogin();

					new MyToast(RegisterActivity.this,
							HttpRegister_1.getGetResult());
					Intent intent=new Intent();
					intent.setClass(RegisterActivity.this, NewMeetActivity.class);
					startActivity(intent);
					
					RegisterActivity.this.finish();
					
				} else if ((HttpRegister_1.getRecode() == HttpRegister_1.INTERFACE_RESULT_FAILED)) {
					new MyToast(RegisterActivity.this, "登录请求失败！");
				} else {
					new MyToast(RegisterActivity.this,
							HttpRegister_1.getGetResult());
				}
			}
		}
	};

	/**
	 * 登录xmpp服务器
	 */
	private void tryLogin() {
		Log.i("lm", "xmpp开始登录");
		String u_uid = null;
		String xmppPassWord = "123123";
		// "aa-login" uses the account id saved in preferences and "sin-login" uses the uid from
		// the Intent. Any other flag leaves u_uid null.
		if(aa_flag.equals("aa-login")||aa_flag=="aa-login"){
			u_uid = UserSharedPreferencesUitl
					.get(UserSharedPreferencesUitl.AaCount);//aa-login
		}else if(aa_flag.equals("sin-login")||aa_flag=="sin-login"){
			u_uid=uid;
		}
		
		Log.i("lm", "疯点--u_uid:" + u_uid);
		/**
		 * 没有连接时先初始化再登录
		 */
		if (XmppConnection.getInstance().getConnection() == null) {
			// With no connection yet, the singleton is initialised with the application context
			// before reLogin; exceptions are only printed.
			try {
				XmppConnection.getInstance().init(
						RegisterActivity.this.getApplicationContext());
				XmppConnection.getInstance().reLogin(u_uid, xmppPassWord,
						handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (XmppConnection.getInstance().getConnection().isAuthenticated()) {
				String currentUser = XmppConnection.getInstance().getConnection()
						.getUser();
				// Keeps the part before "@", so "abc@host/res" becomes "abc". The value is only
				// logged before reLogin.
				currentUser = currentUser.substring(0,
						currentUser.indexOf("@"));

				LogUtil.i("info", "疯点--user:" + currentUser);
				XmppConnection.getInstance().reLogin(u_uid, xmppPassWord,
						handler);
			} else if (XmppConnection.getInstance().getConnection().isConnected()) {
				// Connected but not authenticated: a plain login. When neither authenticated nor
				// connected, nothing is attempted.
				XmppConnection.getInstance()
						.login(u_uid, xmppPassWord, handler);
			}
		}
	}

	/**
	 * The names are swapped against their types: drawable holds the cropped Bitmap and bitmap
	 * holds the loaded Drawable.
	 */
	private Bitmap drawable;
	private Drawable bitmap;

	protected void onPause() {
		super.onPause();

		nick = nickName.getText().toString(); // 昵称
		birthday = etBirthday.getText().toString(); // 生日
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = preference.edit();
		edit.putString("sex", SEX);
		// The nickname is stored under the key "school". commit writes synchronously, so the
		// values are saved before onPause returns.
		edit.putString("school", nick);
		edit.putString("birthday", birthday);
		edit.commit();

	}

	protected Dialog onCreateDialog(int id) {
		// Built lazily. The window sits at the bottom, fills the width and dims what is behind it,
		// and the local-photo button is hidden with no listener.
		if (onDialog == null) {
			onDialog = new Dialog(this, R.style.CustomDialogStyle);
			onDialog.setContentView(R.layout.user_head);
			Window wind = onDialog.getWindow();
			// 获得窗口的参数
			WindowManager.LayoutParams params = wind.getAttributes();

			// 设置显示在底部
			params.gravity = Gravity.BOTTOM;

			params.width = WindowManager.LayoutParams.FILL_PARENT;

			// 背景变暗
			wind.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			// 设置窗口在执行进入和退出的动画效果
			wind.setWindowAnimations(android.R.style.Animation_InputMethod);

			TakingPic = (Button) onDialog.findViewById(R.id.taking_pictures);
			photoPic = (Button) onDialog.findViewById(R.id.taking_img);
			localPic = (Button) onDialog
					.findViewById(R.id.local_img);
			exitBtn = (Button) onDialog.findViewById(R.id.exit_img);

			TakingPic.setOnClickListener(onclick);
			photoPic.setOnClickListener(onclick);
			exitBtn.setOnClickListener(onclick);
			localPic.setVisibility(View.GONE);
		}
		return onDialog;
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.taking_pictures:
				// Asks a camera app for a photo; the result comes back to onActivityResult under
				// TALK_PHOTO_CODE.
				Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(it, TALK_PHOTO_CODE);
				onDialog.dismiss();

				break;
			case R.id.taking_img:
				try {
					// When no app can pick content, the exception is caught and a toast is shown;
					// the dialog is dismissed either way.
					Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
					innerIntent.setType("image/*");
					startActivityForResult(innerIntent, LOCAL_PHOTO_CODE);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					new MyToast(RegisterActivity.this, "没有找到照片");
				}
				onDialog.dismiss();

				break;

			case R.id.exit_img:
				onDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results of every request code are ignored, so the current avatar
		// stays.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case TALK_PHOTO_CODE:
			try {
				// The camera may return a thumbnail in the "data" extra or only a URI. The URI is
				// used only when there is no bitmap, and both go to the crop intent.
				Bitmap photo = data.getParcelableExtra("data");// 使用Parcelable来传递bitmap
				Uri uri = null;
				if (photo == null)
					uri = data.getData();

				Intent intent = getCropImageIntent(photo, uri);
				startActivityForResult(intent, GET_PICKED_WITH_DATA);
			} catch (Exception e) {
				e.printStackTrace();
				new MyToast(RegisterActivity.this, "无法裁剪图片");
			}
			break;
		case LOCAL_PHOTO_CODE:
			// A null result here dismisses the picker dialog and stops without cropping.
			if (data == null) {
				onDialog.dismiss();
				return;
			}
			Uri originalUri = data.getData();// 获得图片的uri
			Intent intent2 = getCropImageIntent(null, originalUri);
			startActivityForResult(intent2, GET_PICKED_WITH_DATA);
			break;

		case GET_PICKED_WITH_DATA:
			if (data == null) {
				onDialog.dismiss();
				return;
			}
			// The crop activity returns its bitmap in "data" because getCropImageIntent asks for
			// return-data. A null bitmap leaves tempFile and the preview unchanged.
			Bitmap bitmap = data.getParcelableExtra("data");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				// Every crop overwrites the same temp.png in the cache directory.
				tempFile = new File(getCacheDir(), "temp.png");
				Log.i("info", "上传头像文件" + tempFile);
				try {
					byte[] bytes = baos.toByteArray();
					FileOutputStream stream = new FileOutputStream(tempFile);

					stream.write(bytes);
					stream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// On a write failure the file is deleted, so the exists() check at register
					// time skips the upload.
					tempFile.delete();
				} catch (IOException e) {
					e.printStackTrace();
					tempFile.delete();
				}

				drawable = bitmap;
				try {
					// The preview uses a corner radius of 10. If it runs out of memory, the old
					// image stays, but drawable is already set, so the avatar check still passes.
					Bitmap rounded = RoundedCornerBitmap.getRoundedCornerBitmap(
							drawable, 10.0f);
					headimg.setImageBitmap(rounded);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				headimg_tv.setVisibility(View.GONE);

			}
			break;

		}
	}

	/**
	 * 图像 裁剪
	 * 
	 * @param bit 要裁剪的图片，可为null
	 * @param uria 要裁剪图片的uri，可为null
	 * @return 裁剪用的Intent
	 */
	private Intent getCropImageIntent(Bitmap bit, Uri uria) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (bit != null) {
			Bundle b = new Bundle();
			b.putParcelable("data", bit);
			intent.putExtras(b);
			intent.setType("image/*");
		}
		if (uria != null) {
			intent.setDataAndType(uria, "image/*");
		}
		// Asks for a square 1:1 crop scaled to 150 by 150 pixels, returned inline as a bitmap with
		// face detection turned off.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection
		return intent;
	}

	/**
	 * Returns null for a null bitmap or on an IOException. Otherwise it encodes the bitmap as
	 * quality-100 JPEG with Base64.DEFAULT, which breaks long output into lines.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				// toByteArray still works after close, because closing a ByteArrayOutputStream has
				// no effect; the finally block closes it again the same way.
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
