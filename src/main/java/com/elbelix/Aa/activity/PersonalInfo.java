/*
 * Shows and edits the signed-in user's profile: a header with avatar, background, nickname, ID and
 * sex icon, then four sections of label/value rows built from the part arrays. Each resume looks
 * the profile up with PersonalInfoDBUtil or fetches it on TApplication.poolProxy, and results
 * arrive as messages to handler, which fills bean and the rows. While isEditing is set, a row
 * opens one shared input dialog whose value updateUi shows and sends as a single field update.
 * Avatar and background taps open a bottom sheet; picked images are cropped to 70×70, cached to a
 * file and uploaded.
 */
package com.elbelix.Aa.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.bean.HomePic;
import com.elbelix.Aa.bean.PersonalBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.Const;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.util.drawable.AsyncImageLoader.ImageCallback;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.GetPersonalInfo;
import com.elbelix.Aa.zone.HeadImgUpload;
import com.elbelix.Aa.zone.UpdatePersonalInfo;
import com.elbelix.Aa.zone.UserSpaceInfo;
import com.elbelix.Aa.zone.UserThloginUserinfo;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.tencent.view.db.util.PersonalInfoDBUtil;
import com.tencent.view.util.MyToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also its own click listener, but only the avatar view is registered with it;
 * the rows, title buttons and sheet buttons use the listener fields declared further down.
 */
public class PersonalInfo extends BaseActivity implements OnClickListener {

	private ImageView back_btn;
	private LinearLayout base_info;
	private LinearLayout contact_info;
	private LinearLayout about_info;
	private LinearLayout life_info;

	private TextView title_center;
	private TextView title_right;
	private Button btn_top_title_right;
	private Context context;
	private Thread perInfoThread;
	private GetPersonalInfo runable;
	private PersonalBean bean;
	/**
	 * Both are read from the same preference key, so they hold the same value; uid goes to the
	 * space-info, upload and field-update requests, user_id to the profile lookup and fetch.
	 */
	private String uid, user_id;

	private ImageView headimg;
	private ImageView headimg_bg;

	private Button photoPic;
	private Button localPic;
	private Button exitBtn;
	private Button TakingPic;
	/**
	 * Bottom sheet built on the first onCreateDialog call and reused afterwards; the four sheet
	 * buttons are only assigned during that first build.
	 */
	private Dialog onDialog;
	private ImageLoaderClass loaderImages;

	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery, crop and
	 * background-change results apart.
	 */
	private static final int TALK_PHOTO_CODE = 104;
	private static final int LOCAL_PHOTO_CODE = 105;
	private static final int GET_PICKED_WITH_DATA = 106;
	private static final int RETURN_FROM_ACCOUNT = 0x107;

	/**
	 * Row labels for the four sections; each array's length sets how many rows initView inflates
	 * into that section.
	 */
	private String[] part1 = { "昵        称", "性        别", "所读院校", "专        业" };
	private String[] part2 = { "电子邮箱", "移        动", "所  在  地" };
	private String[] part3 = { "来        自", "兴趣爱好", "语        言", "口  头  禅", "朋友印象",
			"星        座", "血    型", "自我介绍" };
	private String[] part4 = { "最经常出没的地方", "经常活跃的校内社团", "最难忘的心动时刻",
			"最喜欢的同城活动" };
	/**
	 * Server field keys indexed by the global row number used by showDialogMod and updateUi: 0–3
	 * base, 4–6 contact, 7–14 about, 15–18 life. For example, global row 9 is about row 2 and
	 * sends u_language.
	 */
	private String[] all = { "u_nickname", "u_sex", "u_school", "u_major",
			"u_email", "u_mobile", "u_local", "u_from", "u_interest",
			"u_language", "u_signlang", "u_frdsay", "u_constellation",
			"u_bloodtype", "u_selfsay", "u_likehere", "u_likecomm",
			"u_likething", "u_likeactive" };
	/**
	 * Set to 1 when the sheet is opened from the avatar and 2 when opened from the background; a
	 * cropped image is uploaded as the new avatar only when this is 1.
	 */
	private int choose = 0;
	/**
	 * Background image addresses in several sizes from the space-info result; handler picks one of
	 * them by screen width.
	 */
	private String home_pic;
	private String home_pic_640500;
	private String home_pic_640320;
	private String home_pic_480320;
	private String home_pic_320320;

	/**
	 * Single EditText reused as the view of the one edit dialog, so its text is cleared before
	 * each reuse.
	 */
	private EditText edit;
	/**
	 * Toggled by the title button; gates showDialogMod and makes finish refuse to close while
	 * true.
	 */
	private boolean isEditing = false;
	/**
	 * Global row number of the field being edited; stays -1 until showDialogMod first sets it, and
	 * updateUi indexes all with it, so it must be 0–18 when updateUi runs.
	 */
	private int curClick = -1;

	private TextView tv_nickName, tv_ID;
	private ImageView ivBoy, ivGril;

	/**
	 * Builds the rows before wiring listeners, because initEven attaches listeners to views that
	 * initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);
		loaderImages = ImageLoaderClass.getInstance();
		uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		user_id = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		context = PersonalInfo.this;
		initView();
		// Never added to the layout; it exists only as the content of the edit dialog.
		edit = new EditText(this);

		initEven();

	}

	/**
	 * Runs on every resume, so returning from another screen re-requests the background and
	 * reloads the profile. A stored bean fills the rows at once; otherwise GetPersonalInfo runs
	 * and the rows are filled when handler receives 1025.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TApplication.poolProxy
				.execute(new UserSpaceInfo(uid, "", handler));
		bean = PersonalInfoDBUtil.getById(user_id);
		if (bean == null) {
			TApplication.poolProxy.execute(new GetPersonalInfo(
					user_id, handler));
		} else {
			initData();
		}
		// Shadows the uid field with the same preference value and is used only to build the
		// avatar address below.
		String uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		// Out-of-memory while decoding is caught and printed, so a too-large image leaves the
		// avatar as it was instead of crashing.
		try {
			AsyncImageLoader.getInstance().loadDrawable(
					"http://me.app.example/index.php/user/one?uid=" + uid,
					new ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							headimg.setBackgroundDrawable(imageDrawable);
						}
					});
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Merges a JSON profile into bean: only keys present in data overwrite fields, so absent keys
	 * keep earlier values, and a new bean is made only when none exists. Afterwards u_sex "1"
	 * shows the boy icon and any other value the girl icon, and the nickname label is set. A
	 * JSONException is printed and leaves bean with whatever fields were set before the failing
	 * key.
	 */
	private void setBean(String data) {
		try {
			JSONObject jobj = new JSONObject(data);
			if (bean == null)
				bean = new PersonalBean();

			// Each key is checked with has() first because getString throws for a missing key.
			if (jobj.has("u_clientpf"))
				bean.u_clientpf = jobj.getString("u_clientpf");
			if (jobj.has("u_school"))
				bean.u_school = jobj.getString("u_school");
			if (jobj.has("u_major"))
				bean.u_major = jobj.getString("u_major");
			if (jobj.has("u_telephone"))
				bean.u_telephone = jobj.getString("u_telephone");
			if (jobj.has("u_mobile"))
				bean.u_mobile = jobj.getString("u_mobile");
			if (jobj.has("u_mobile_v"))
				bean.u_mobile_v = jobj.getString("u_mobile_v");
			if (jobj.has("u_email"))
				bean.u_email = jobj.getString("u_email");
			if (jobj.has("u_email_v"))
				bean.u_email_v = jobj.getString("u_email_v");
			if (jobj.has("u_qq"))
				bean.u_qq = jobj.getString("u_qq");
			if (jobj.has("u_qq_v"))
				bean.u_qq_v = jobj.getString("u_qq_v");
			if (jobj.has("u_sex"))
				bean.u_sex = jobj.getString("u_sex");
			if (jobj.has("u_nickname"))
				bean.u_nickname = jobj.getString("u_nickname");
			if (jobj.has("u_birthday"))
				bean.u_birthday = jobj.getString("u_birthday");
			if (jobj.has("u_avtar"))
				bean.u_avtar = jobj.getString("u_avtar");
			if (jobj.has("u_local"))
				bean.u_local = jobj.getString("u_local");
			if (jobj.has("u_from"))
				bean.u_from = jobj.getString("u_from");
			if (jobj.has("u_interest"))
				bean.u_interest = jobj.getString("u_interest");
			if (jobj.has("u_language"))
				bean.u_language = jobj.getString("u_language");
			if (jobj.has("u_signlang"))
				bean.u_signlang = jobj.getString("u_signlang");
			if (jobj.has("u_frdsay"))
				bean.u_frdsay = jobj.getString("u_frdsay");
			if (jobj.has("u_constellation"))
				bean.u_constellation = jobj.getString("u_constellation");
			if (jobj.has("u_bloodtype"))
				bean.u_bloodtype = jobj.getString("u_bloodtype");
			if (jobj.has("u_selfsay"))
				bean.u_selfsay = jobj.getString("u_selfsay");
			if (jobj.has("u_likehere"))
				bean.u_likehere = jobj.getString("u_likehere");
			if (jobj.has("u_likecomm"))
				bean.u_likecomm = jobj.getString("u_likecomm");
			if (jobj.has("u_likething"))
				bean.u_likething = jobj.getString("u_likething");
			if (jobj.has("u_likeactive"))
				bean.u_likeactive = jobj.getString("u_likeactive");

			// 设置性别 显示图片
			if (bean.u_sex.equals("1")) {
				ivBoy.setVisibility(View.VISIBLE);
				ivGril.setVisibility(View.GONE);
			} else {
				ivBoy.setVisibility(View.GONE);
				ivGril.setVisibility(View.VISIBLE);
			}
			tv_nickName.setText(bean.u_nickname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called directly by the click handlers rather than through showDialog, and returns the same
	 * Dialog every time. The id only toggles the background-change button: 1 hides local_img and 2
	 * shows it, so that option appears only when the sheet is opened from the background.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (onDialog == null) {
			onDialog = new Dialog(context, R.style.CustomDialogStyle);
			onDialog.setContentView(R.layout.user_head);
			Window wind = onDialog.getWindow();
			WindowManager.LayoutParams l = wind.getAttributes();
			l.gravity = Gravity.BOTTOM; // 显示在底部
			l.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度全屏
			// Dims the activity behind the sheet, and the input-method animation makes it slide in
			// from the bottom.
			wind.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			wind.setWindowAnimations(android.R.style.Animation_InputMethod);
			TakingPic = (Button) onDialog.findViewById(R.id.taking_pictures);
			photoPic = (Button) onDialog.findViewById(R.id.taking_img);
			localPic = (Button) onDialog.findViewById(R.id.local_img);
			exitBtn = (Button) onDialog.findViewById(R.id.exit_img);

			TakingPic.setOnClickListener(onclick);
			photoPic.setOnClickListener(onclick);
			localPic.setOnClickListener(onclick);
			exitBtn.setOnClickListener(onclick);
		}

		switch (id) {
		case 1:
			localPic.setVisibility(View.GONE);
			break;
		case 2:
			localPic.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		return onDialog;

	};

	/**
	 * Requires bean to be set. Sets the title texts and the title button's listener, then the
	 * avatar and all four sections; if DisplayImage throws, the default avatar drawable is shown
	 * instead.
	 */
	private void initData() {
		title_center.setText("我的资料");
		btn_top_title_right.setText("编辑");
		btn_top_title_right.setTextColor(getResources().getColor(R.color.white));

		btn_top_title_right.setOnClickListener(clickListener);

		try {
			loaderImages.DisplayImage(bean.u_avtar, headimg);
		} catch (Exception e) {
			headimg.setImageResource(R.drawable.crazyperson);
		}
		setbaseViewData();
		setcontactViewData();
		setaboutViewData();
		setlifeViewData();// 设置view显示的功能
	}

	private void initEven() {
		back_btn.setOnClickListener(clickListener);
		btn_top_title_right.setOnClickListener(clickListener);
		headimg.setOnLongClickListener(longClickListener);
		headimg_bg.setOnLongClickListener(longClickListener);
	}

	/**
	 * Each section gets one inflated row per label, tagged with its section prefix and index so
	 * the row listeners can recover which field was tapped. The ID line comes from preferences
	 * rather than from bean, so it shows before any profile arrives.
	 */
	private void initView() {
		findViewById(R.id.title).setOnClickListener(clickListener);
		title_center = (TextView) findViewById(R.id.top_title_center_tv);
		back_btn = (ImageView) findViewById(R.id.top_title_left_iv);
		title_right = (TextView) findViewById(R.id.top_title_right_tv);
		title_right.setVisibility(View.GONE);
		btn_top_title_right = (Button) findViewById(R.id.btn_top_title_right);
		btn_top_title_right.setVisibility(View.VISIBLE);

		base_info = (LinearLayout) findViewById(R.id.base_info);
		initChildBasetView(base_info, part1, R.layout.personal_base_info_item);
		contact_info = (LinearLayout) findViewById(R.id.contact_info);
		initChildContactView(contact_info, part2,
				R.layout.personal_contact_info_item);
		about_info = (LinearLayout) findViewById(R.id.about_info);
		initChildAboutView(about_info, part3, R.layout.personal_about_info_item);
		life_info = (LinearLayout) findViewById(R.id.Life_info);
		initChildLifeView(life_info, part4, R.layout.personal_life_info_item);

		headimg = (ImageView) findViewById(R.id.headimg_iv);
		headimg.setOnClickListener(this);
		headimg_bg = (ImageView) findViewById(R.id.personal_bg_iv);
		tv_nickName = (TextView) findViewById(R.id.tv_nickName);
		ivBoy = (ImageView) findViewById(R.id.ivBoy);
		ivGril = (ImageView) findViewById(R.id.ivGril);
		tv_ID = (TextView) findViewById(R.id.tv_ID);
		tv_ID.setText("ID:"
				+ UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount));

		title_center.setText("我的资料"); // 标题
	}

	/**
	 * Tap on the avatar, the only view registered with this listener; it opens the sheet in avatar
	 * mode just as a long press does.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.headimg_iv:
			choose = 1;
			onCreateDialog(choose).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Inflates one row per label into the base section. The last row hides its divider line, and
	 * the tag "base"+i, such as "base2", is what baseClickListener parses back into 2.
	 */
	private void initChildBasetView(LinearLayout moreIdLayout, String[] title,
			int layout) {
		int size = title.length;
		for (int i = 0; i < size; i++) {
			View layoutView = LayoutInflater.from(PersonalInfo.this).inflate(
					layout, null);
			TextView left_tv = (TextView) layoutView.findViewById(R.id.left_tv);
			View line = layoutView.findViewById(R.id.line);

			if (i == size - 1) {
				line.setVisibility(View.GONE);
			}
			left_tv.setText(title[i]);
			layoutView.setTag("base" + i);
			layoutView.setOnClickListener(baseClickListener);
			moreIdLayout.addView(layoutView);
		}
	}

	private void initChildContactView(LinearLayout moreIdLayout,
			String[] title, int layout) {
		int size = title.length;
		for (int i = 0; i < size; i++) {
			View layoutView = LayoutInflater.from(PersonalInfo.this).inflate(
					layout, null);
			// Contact rows also get ids 0, 1 and 2 from their index, and the log prints each one.
			layoutView.setId(i);
			TextView left_tv = (TextView) layoutView.findViewById(R.id.left_tv);
			View line = layoutView.findViewById(R.id.line);

			if (i == size - 1) {
				line.setVisibility(View.GONE);
			}
			left_tv.setText(title[i]);
			layoutView.setTag("contact" + i);
			layoutView.setOnClickListener(contactClickListener);
			Log.i("----------id", layoutView.getId() + "");
			moreIdLayout.addView(layoutView);
		}
	}

	/**
	 * Same pattern as the base rows, with "about"+i tags routed to aboutClickListener.
	 */
	private void initChildAboutView(LinearLayout moreIdLayout, String[] title,
			int layout) {
		int size = title.length;
		for (int i = 0; i < size; i++) {
			View layoutView = LayoutInflater.from(PersonalInfo.this).inflate(
					layout, null);
			TextView left_tv = (TextView) layoutView.findViewById(R.id.left_tv);
			View line = layoutView.findViewById(R.id.line);

			if (i == size - 1) {
				line.setVisibility(View.GONE);
			}
			left_tv.setText(title[i]);
			layoutView.setTag("about" + i);
			layoutView.setOnClickListener(aboutClickListener);
			moreIdLayout.addView(layoutView);
		}
	}

	/**
	 * Same pattern again, with "life"+i tags routed to lifeClickListener.
	 */
	private void initChildLifeView(LinearLayout moreIdLayout, String[] title,
			int layout) {
		int size = title.length;
		for (int i = 0; i < size; i++) {
			View layoutView = LayoutInflater.from(PersonalInfo.this).inflate(
					layout, null);
			TextView left_tv = (TextView) layoutView.findViewById(R.id.left_tv);
			View line = layoutView.findViewById(R.id.line);

			if (i == size - 1) {
				line.setVisibility(View.GONE);
			}
			left_tv.setText(title[i]);
			layoutView.setTag("life" + i);
			layoutView.setOnClickListener(lifeClickListener);
			moreIdLayout.addView(layoutView);
		}
	}

	/**
	 * Fills each base row's value by position, so the order here must match part1. Sex is shown as
	 * text only for "0" and "1"; a null or any other value leaves that row's text unchanged.
	 */
	private void setbaseViewData() {
		for (int i = 0; i < base_info.getChildCount(); i++) {
			TextView right_tv = (TextView) base_info.getChildAt(i)
					.findViewById(R.id.right_tv);
			right_tv.setVisibility(View.VISIBLE);
			if (i == 0) {
				right_tv.setText(bean.u_nickname);
			} else if (i == 1) {
				if (bean.u_sex != null && bean.u_sex.equals("0")) {
					right_tv.setText("女");
				} else if (bean.u_sex != null && bean.u_sex.equals("1")) {
					right_tv.setText("男");
				}
			} else if (i == 2) {
				right_tv.setText(bean.u_school);
			} else if (i == 3) {
				right_tv.setText(bean.u_major);
			}
		}
	}

	/**
	 * Positions 0–2 follow part2 and show u_email, u_mobile and u_local.
	 */
	private void setcontactViewData() {
		for (int i = 0; i < contact_info.getChildCount(); i++) {
			TextView right_tv = (TextView) contact_info.getChildAt(i)
					.findViewById(R.id.right_tv);
			right_tv.setVisibility(View.VISIBLE);
			if (i == 0) {
				right_tv.setText(bean.u_email);
			} else if (i == 1) {
				right_tv.setText(bean.u_mobile);
			} else if (i == 2) {
				right_tv.setText(bean.u_local);
			}
		}
	}

	/**
	 * Positions 0–7 follow part3 and the same field order as all[7] to all[14].
	 */
	private void setaboutViewData() {
		for (int i = 0; i < about_info.getChildCount(); i++) {
			TextView right_tv = (TextView) about_info.getChildAt(i)
					.findViewById(R.id.right_tv);
			right_tv.setVisibility(View.VISIBLE);
			if (i == 0) {
				right_tv.setText(bean.u_from);
			} else if (i == 1) {
				right_tv.setText(bean.u_interest);
			} else if (i == 2) {
				right_tv.setText(bean.u_language);
			} else if (i == 3) {
				right_tv.setText(bean.u_signlang);
			} else if (i == 4) {
				right_tv.setText(bean.u_frdsay);
			} else if (i == 5) {
				right_tv.setText(bean.u_constellation);
			} else if (i == 6) {
				right_tv.setText(bean.u_bloodtype);
			} else if (i == 7) {
				right_tv.setText(bean.u_selfsay);
			}
		}
	}

	/**
	 * Positions 0–3 follow part4 and the same field order as all[15] to all[18].
	 */
	private void setlifeViewData() {
		for (int i = 0; i < life_info.getChildCount(); i++) {
			TextView right_tv = (TextView) life_info.getChildAt(i)
					.findViewById(R.id.right_tv);
			right_tv.setVisibility(View.VISIBLE);
			if (i == 0) {
				right_tv.setText(bean.u_likehere);
			} else if (i == 1) {
				right_tv.setText(bean.u_likecomm);
			} else if (i == 2) {
				right_tv.setText(bean.u_likething);
			} else if (i == 3) {
				right_tv.setText(bean.u_likeactive);
			}
		}
	}

	/**
	 * Receives worker-task results on the main thread, since each task is handed this handler. The
	 * 1025 check runs before the switch and 1025 has no case there, so each message reaches at
	 * most one branch. Profile, background and upload results are read from static getters on the
	 * task classes, not from the message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// personal info loaded
			if (msg.what == 1025) {
				// A null result means nothing to show, so the rows keep their current values.
				String results = GetPersonalInfo.getLocalPersonInfo();
				if (results != null) {
					setBean(results);
					initData();
				}
			}
			String iuu;

			switch (msg.what) {
			// space background pictures loaded
			case 1304:
				HomePic homePic = UserSpaceInfo.getDatas();
				if (homePic == null) {
					break;
				}
				home_pic = homePic.getHome_pic();
				home_pic_640500 = homePic.getHome_pic_640500();
				home_pic_640320 = homePic.getHome_pic_640320();
				home_pic_480320 = homePic.getHome_pic_480320();
				home_pic_320320 = homePic.getHome_pic_320320();
				try {
					// Picks one size by Const.WIDTH: for example 720 loads home_pic, 540
					// home_pic_640500, 480 home_pic_480320, 360 home_pic_320320, and anything
					// under 320, such as 240, falls through to home_pic_640320.
					if(Const.WIDTH > 540){
						AsyncImageLoader.getInstance().loadDrawable(home_pic, new ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								headimg_bg.setBackgroundDrawable(imageDrawable);
							}
						});
					}else if(Const.WIDTH == 540){
						AsyncImageLoader.getInstance().loadDrawable(home_pic_640500, new ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								headimg_bg.setBackgroundDrawable(imageDrawable);
							}
						});
					}else if(Const.WIDTH < 540 && Const.WIDTH >= 320){
						if(Const.WIDTH < 480){
							AsyncImageLoader.getInstance().loadDrawable(home_pic_320320, new ImageCallback() {
								@Override
								public void imageLoaded(Drawable imageDrawable, String imageUrl) {
									headimg_bg.setBackgroundDrawable(imageDrawable);
								}
							});
						}else{
							AsyncImageLoader.getInstance().loadDrawable(home_pic_480320, new ImageCallback() {
								@Override
								public void imageLoaded(Drawable imageDrawable, String imageUrl) {
									headimg_bg.setBackgroundDrawable(imageDrawable);
								}
							});
						}
					}else{
						AsyncImageLoader.getInstance().loadDrawable(home_pic_640320, new ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								headimg_bg.setBackgroundDrawable(imageDrawable);
							}
						});
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				break;
			// head image uploaded
			case 1030:
				// Stores the new avatar address in preferences and shows it, then re-sends it with
				// the sex, nickname and birthday held in preferences, using this same handler for
				// the reply.
				iuu = HeadImgUpload.getHead();
				UserSharedPreferencesUitl.save(
						UserSharedPreferencesUitl.headimg, iuu);
				loaderImages.DisplayImage(iuu, headimg);

				String sex = UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.Sex);
				String nickname = UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.Nick_name);
				String birthday = UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.Birthday);

				TApplication.poolProxy.execute(new UserThloginUserinfo(uid, sex
						+ "", iuu, nickname, birthday, handler));
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Long press on the avatar opens the sheet with choose 1, on the background with choose 2.
	 * Returning false leaves the long press unconsumed.
	 */
	OnLongClickListener longClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.headimg_iv:
				choose = 1;
				onCreateDialog(choose).show();
				break;

			case R.id.personal_bg_iv:
				choose = 2;
				onCreateDialog(choose).show();
				break;

			default:
				break;
			}
			return false;
		}
	};

	// 点击拍照或者本地图片
	OnClickListener onclick = new OnClickListener() {

		// Handles the four sheet buttons. Camera and gallery results come back to onActivityResult
		// under their request codes; background change opens UpdateBgActivity and closes the sheet
		// at once, while the other two leave it open until a result arrives.
		@Override
		public void onClick(View view) {
			Intent intent;
			switch (view.getId()) {
			case R.id.taking_pictures:
				intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, TALK_PHOTO_CODE);
				break;
			case R.id.taking_img:
				try {
					// If no app can handle the content picker, the exception is caught and a toast
					// is shown instead.
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, LOCAL_PHOTO_CODE);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					new MyToast(context, "没有找到照片");
				}
				break;
			case R.id.local_img:
				Bundle bundle = new Bundle();
				bundle.putString("title", "修改背景图");
				intent = new Intent(context, UpdateBgActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, RETURN_FROM_ACCOUNT);
				onDialog.dismiss();
				break;
			case R.id.exit_img:
				onDialog.dismiss();
				break;
			}
		}
	};
	// title 获取编辑 完成
	OnClickListener clickListener = new OnClickListener() {
		// Back closes the screen, subject to the editing check in finish; the right title button
		// flips isEditing and its label. Leaving edit mode sends nothing, because each field is
		// already sent when its dialog is confirmed.
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.top_title_left_iv:
				finish();
				break;
			case R.id.btn_top_title_right:
				if (!isEditing) {
					isEditing = true;
					btn_top_title_right.setText("完成");
				} else {
					isEditing = false;
					btn_top_title_right.setText("编辑");
				}
				break;
			}
		}

	};
	// dialog中点击事件
	OnClickListener lifeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Recovers the row index from the tag, e.g. "life3" minus the "life" prefix gives 3,
			// and opens global row 15 plus that index.
			switch (Integer.valueOf(((String) v.getTag()).substring("life"
					.length()))) {
			case 0:
				showDialogMod(15);
				break;
			case 1:
				showDialogMod(16);
				break;
			case 2:
				showDialogMod(17);
				break;
			case 3:
				showDialogMod(18);
				break;

			}

		}
	};
	// dialog中点击事件
	OnClickListener aboutClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// About index i opens global row 7 plus i, e.g. "about5" opens row 12.
			switch (Integer.valueOf(((String) v.getTag()).substring("about"
					.length()))) {
			case 0:
				showDialogMod(7);
				break;
			case 1:
				showDialogMod(8);
				break;
			case 2:
				showDialogMod(9);
				break;
			case 3:
				showDialogMod(10);
				break;
			case 5:
				showDialogMod(12);
				break;
			case 6:
				showDialogMod(13);
				break;
			case 7:
				showDialogMod(14);
				break;
			}

		}
	};

	// dialog中点击事件
	OnClickListener contactClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Contact index i opens global row 4 plus i, e.g. "contact1" opens row 5.
			switch (Integer.valueOf(((String) v.getTag()).substring("contact"
					.length()))) {
			case 0:
				showDialogMod(4);
				break;
			case 1:
				showDialogMod(5);
				break;
			case 2:
				showDialogMod(6);
				break;
			}

		}
	};

	// dialog中点击事件
	OnClickListener baseClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Base index i opens the same global row; index 1 has no case, so tapping that row
			// opens no dialog.
			switch (Integer.valueOf(((String) v.getTag()).substring("base"
					.length()))) {
			case 0:
				showDialogMod(0);
				break;
			case 2:
				showDialogMod(2);
				break;
			case 3:
				showDialogMod(3);
				break;
			}

		}
	};
	// 调用系统裁剪
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled camera, gallery or crop leaves the sheet open.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TALK_PHOTO_CODE:
				try {
					// The camera may put a thumbnail bitmap in the "data" extra; when it does not,
					// the result's data URI is passed to the crop step instead.
					Bitmap photo = data.getParcelableExtra("data");
					Uri originalUri = null;
					if (photo == null) {
						originalUri = data.getData();
					}
					Intent intent = getCropImageIntent(photo, originalUri);
					startActivityForResult(intent, GET_PICKED_WITH_DATA);

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				break;
			case LOCAL_PHOTO_CODE:

				// A null result closes the sheet and stops; otherwise the picked content URI is
				// sent to the crop step.
				if (data == null) {
					onDialog.dismiss();
					return;
				}
					Uri originalUri = data.getData();
					Intent intent = getCropImageIntent(null, originalUri);
					startActivityForResult(intent, GET_PICKED_WITH_DATA);
				break;
			case GET_PICKED_WITH_DATA:
				if (data == null) {
					onDialog.dismiss();
					return;
				}
				// The crop returns its bitmap in "data" because getCropImageIntent asks for
				// return-data. The bitmap becomes the app's avatar drawable and is written to
				// temp.png in the cache directory, overwriting any earlier file; a failed write
				// deletes it.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// Quality 100 has no effect on PNG, which is lossless.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					// 头像
					TApplication.setHeadimg(new BitmapDrawable(bitmap));
					// 此处保存文件
					File tempFile = new File(getCacheDir(), "temp.png");
					try {
						byte[] datas = stream.toByteArray();
						FileOutputStream fileout = new FileOutputStream(
								tempFile);
						fileout.write(datas);
						fileout.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						tempFile.delete();
					} catch (IOException e) {
						e.printStackTrace();
						tempFile.delete();
					}
					if (tempFile.exists()) {
					}
					onDialog.dismiss();

					// Upload happens only when the sheet was opened from the avatar and the file
					// was written; its reply reaches handler as 1030.
					if (choose == 1) {
						if (tempFile.exists()) {
							Log.i("lwl", "文件存在");
							// 上传头像 同时 更新昵称 性别 生日
							HeadImgUpload headImgUpload = new HeadImgUpload(
									tempFile, handler);
							TApplication.poolProxy.execute(headImgUpload);
						}
					}
				}
				break;
			case RETURN_FROM_ACCOUNT:
				// After an OK return from UpdateBgActivity, the background view is set to the
				// resource id that addIcon returns.
				headimg_bg.setBackgroundResource(TApplication.instance.addIcon());
				break;
			}
		}
	}

	/**
	 * Builds the crop request from either a bitmap in the "data" extra or a content URI; the
	 * callers pass one of them. The extras ask for a square 1:1 crop scaled to 70×70 pixels,
	 * returned inline as a bitmap, with face detection turned off.
	 */
	private Intent getCropImageIntent(Bitmap croppedImage, Uri originalUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (croppedImage != null) {
			Bundle extras = new Bundle();
			extras.putParcelable("data", croppedImage);
			intent.putExtras(extras);
			intent.setType("image/*");
		}

		if (originalUri != null) {
			intent.setDataAndType(originalUri, "image/*");
		}

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 70);
		intent.putExtra("outputY", 70);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		return intent;
	}

	/**
	 * Reply handler given to UpdatePersonalInfo; its messages are received and ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Shows value in the row for curClick, then sends the key all[curClick] with value for uid.
	 * For example, curClick 16 writes life row 1 and sends u_likecomm. The row changes before the
	 * request runs and is not reverted, since mHandler ignores the reply.
	 */
	public void updateUi(String value) {
		switch (curClick) {
		case 0:
			((TextView) base_info.getChildAt(0).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 1:
			((TextView) base_info.getChildAt(1).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 2:
			((TextView) base_info.getChildAt(2).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 3:
			((TextView) base_info.getChildAt(3).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 4:
			((TextView) contact_info.getChildAt(0).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 5:
			((TextView) contact_info.getChildAt(1).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 6:
			((TextView) contact_info.getChildAt(2).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 7:
			((TextView) about_info.getChildAt(0).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 8:
			((TextView) about_info.getChildAt(1).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 9:
			((TextView) about_info.getChildAt(2).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 10:
			((TextView) about_info.getChildAt(3).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 11:
			((TextView) about_info.getChildAt(4).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 12:
			((TextView) about_info.getChildAt(5).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 13:
			((TextView) about_info.getChildAt(6).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 14:
			((TextView) about_info.getChildAt(7).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 15:
			((TextView) life_info.getChildAt(0).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 16:
			((TextView) life_info.getChildAt(1).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 17:
			((TextView) life_info.getChildAt(2).findViewById(R.id.right_tv))
					.setText(value);
			break;
		case 18:
			((TextView) life_info.getChildAt(3).findViewById(R.id.right_tv))
					.setText(value);
			break;
		}
		TApplication.poolProxy
				.execute(new UpdatePersonalInfo(uid, all[curClick], value,
						mHandler));
	}

	/**
	 * Created on the first edit and reused for every later one.
	 */
	AlertDialog alertDialog;

	/**
	 * Does nothing unless isEditing is set. It records i as curClick before showing, so confirming
	 * updates the row last tapped. The first call builds and shows the dialog with edit as its
	 * view; later calls clear edit and show the same dialog again.
	 */
	public void showDialogMod(int i) {

		if (isEditing) {
			curClick = i;
			if (alertDialog == null) {
				alertDialog = new AlertDialog.Builder(this)
						.setTitle("请输入新内容")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(edit)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									// Confirm passes the current text, even when it is empty, to
									// updateUi; cancel just closes the dialog.
									public void onClick(DialogInterface dialog,
											int whichButton) {
										updateUi(edit.getText().toString());

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

									}
								}).show();
			} else {
				edit.setText("");
				alertDialog.show();
			}
		}
	}

	/**
	 * Back goes through finish first, so the editing check runs before the default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * While editing, closing is refused and the s_save_first string is shown; the user must tap
	 * the title button to leave edit mode before back or the back arrow can close the screen.
	 */
	@Override
	public void finish() {
		if (isEditing) {
			Toast.makeText(this, getString(R.string.s_save_first),
					Toast.LENGTH_SHORT).show();

		} else {
			super.finish();
		}

	}

}
