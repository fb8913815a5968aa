/*
 * Builds a settings screen from three sections of rows (account, help and points), inflating each
 * row from one item layout and acting on a tap by the row's left-hand title text. Background tasks
 * run on TApplication.poolProxy and report back through the shared handler, which picks its action
 * by message code: version check, password change or points lookup. onCreate reads the account id
 * before initData fills the right-hand text arrays, and initView must run after that because each
 * row copies its text when it is built. Logout clears the stored login data, opens the home
 * screen, closes the database helper and calls outInSafe.
 */
package com.elbelix.Aa.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.elbelix.Aa.bean.Upgrade;
import com.elbelix.Aa.component.BaseApp;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dialog.NewMeetDialog;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.tools.UpdateVersionBroadCast;
import com.elbelix.Aa.util.OtherUtil;
import com.elbelix.Aa.util.UserLoginSharedPreferenceUtils;
import com.elbelix.Aa.util.versonManager.UpdateManager;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AacfgUpgrade;
import com.elbelix.Aa.zone.GetPersonPoints;
import com.elbelix.Aa.zone.UserUpdatePassword;
import com.cydafen.im.R;
import com.tencent.view.util.MyToast;

/**
 * 设置界面
 * 
 */
public class NewSettingActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * These titles are also the keys matched in layoutListener, so a title changed here without
	 * the same change there makes its row do nothing when tapped.
	 */
	private String[] part1 = { "个人资料", "密码修改" };
	private String[] part2 = { "版本更新", "意见反馈", "用户协议", "功能介绍", "当前版本" };
	private String[] part3 = { "用户积分", "积分规则", "兑换奖品"};
	/**
	 * Each content array lines up by index with its title array, and initChildView reads
	 * content[i] for every title, so it must be at least as long as the titles.
	 */
	private String[] content1 = { "", "" };
	private String[] content2 = { "", "", "", "", "" };
	private String[] content3 = { "", "", "" };
	private LinearLayout acount_layout, score_layout, help_layout;
	private Context context;
	private String uid;
	private String versionCode_1;
	private int versionCode;
	private Button exitLoginBn;
	private String version_host;
	private TextView headTitle;
	private ImageView headLeft, headRight, imagePoint;
	private String newpass;
	private GetPersonPoints mGetPersonPoint;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_setting_layout);
		// uid is read before initData because content1[0] shows it, and onResume sends it to the
		// points task.
		uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		context = this;
		initData();
		initView();

	}

	/**
	 * 初始化参数
	 */
	public void initData() {
		// Only some slots get text here; the others stay empty strings, and content3[0] is filled
		// later by the handler's 2315 case.
		content1[0] = "ID:" + uid;
		int resultInt;
		// 是否已是最新版本
		if (UpdateVersionBroadCast.IS_LATEST_VERSION) {
			resultInt = R.string.the_latest_version;
		} else {
			resultInt = R.string.find_new_version;
		}
		content2[0] = getString(resultInt);
		content2[3] = getString(R.string.person_help);
		content2[4] = OtherUtil.getVersionName(NewSettingActivity.this);
		content3[1] = getString(R.string.get_credit_rules);
		content3[2] = getString(R.string.stay_tuned);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The one-element array lets the callback refer to the task built in the same statement.
		// The task is stored in mGetPersonPoint before forwarding, so the 2315 case can read its
		// result. Because this runs in every onResume, the points are fetched again each time the
		// screen returns.
		final GetPersonPoints[] task = new GetPersonPoints[1];
		task[0] = new GetPersonPoints(uid, new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				mGetPersonPoint = task[0];
				// dispatchMessage calls the shared handler's callback directly on this thread,
				// without queueing the message again.
				handler.dispatchMessage(msg);
				return true;
			}
		}));
		TApplication.poolProxy.execute(task[0]);
	}

	public void initView() {
		headTitle = (TextView) findViewById(R.id.top_title_center_tv);
		headLeft = (ImageView) findViewById(R.id.top_title_left_iv);
		headRight = (ImageView) findViewById(R.id.imageView1);
		headRight.setVisibility(View.GONE);
		headTitle.setText("设置");
		headLeft.setOnClickListener(this);
		exitLoginBn = (Button) findViewById(R.id.new_set_exit_login);
		exitLoginBn.setOnClickListener(this);
		imagePoint = (ImageView) findViewById(R.id.newMeetPoint);
		imagePoint.setVisibility(View.GONE);
		imagePoint.setOnClickListener(this);

		// The ids of these containers are compared in initChildView to choose which rows are
		// highlighted, so the layout must keep them.
		acount_layout = (LinearLayout) findViewById(R.id.setting_acount_layout);
		score_layout = (LinearLayout) findViewById(R.id.setting_funtion_layout);
		help_layout = (LinearLayout) findViewById(R.id.setting_help_layout);

		// 初始化第一块layout
		initChildView(acount_layout, part1, R.layout.new_setting_item, content1);
		// 初始化第二块的layout
		initChildView(help_layout, part2, R.layout.new_setting_item, content2);
		// The points section is built here, and the handler's 2315 case assumes that its first
		// child is the 用户积分 row.
		initChildView(score_layout, part3, R.layout.new_setting_item, content3);
	}
	/**
	 * 初始化Layout 的子布局
	 * 
	 * @param moreIdLayout
	 *            需要添加的layout
	 * @param title
	 *            每一项左侧的标题
	 * @param layout
	 *            子项布局
	 * @param content
	 *            每一项右侧的内容
	 */
	@SuppressLint("ResourceAsColor")
	public void initChildView(LinearLayout moreIdLayout, String[] title,
			int layout, String[] content) {
		for (int i = 0; i < title.length; i++) {
			View layoutView = LayoutInflater.from(NewSettingActivity.this)
					.inflate(layout, null);
			RelativeLayout parentLayout = (RelativeLayout) layoutView
					.findViewById(R.id.newSetItemLayout);
			TextView leftText = (TextView) layoutView
					.findViewById(R.id.newSetItemLeft);
			TextView rightText = (TextView) layoutView
					.findViewById(R.id.newSetItemRight);
			View line = layoutView.findViewById(R.id.newSetItemLine);
			// The divider is hidden on the last row, so no section ends with a trailing line.
			if (i == title.length - 1) {
				line.setVisibility(View.GONE);
			}
			leftText.setText(title[i]);
			if (content != null) {
				rightText.setText(content[i]);
				// && binds tighter than ||. The highlighted rows are therefore help indexes 0
				// (版本更新) and 3 (功能介绍), plus points index 2 (兑换奖品).
				if ((moreIdLayout.getId() == R.id.setting_help_layout
						&& (i == 3 || i == 0))
						|| (moreIdLayout.getId() == R.id.setting_funtion_layout)
						&& i == 2) {
					rightText.setTextColor(Color.parseColor("#FF6666"));
					Drawable nav_up = getResources().getDrawable(
							R.drawable.right_red_bg);
					// setCompoundDrawables draws only with bounds already set, so they are taken
					// from the drawable's minimum size.
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
							 nav_up.getMinimumHeight());
					rightText.setCompoundDrawables(null, null, nav_up,null);
				}
			} else {
				rightText.setText("");
			}
			// The listener is attached to the RelativeLayout because layoutListener reads its
			// first child as the title TextView.
			parentLayout.setOnClickListener(layoutListener);
			moreIdLayout.addView(layoutView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		case R.id.newMeetPoint:
			NewMeetDialog dialog = new NewMeetDialog(NewSettingActivity.this,
					R.style.CustomDialogStyle, 6);
			dialog.show();
			break;
		case R.id.new_set_exit_login:
			exitLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * Shared by every background task started here, this handler acts according to msg.what.
	 * Returning false lets Handler's default handleMessage run too; that method does nothing
	 * unless overridden.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 is handled as the reply to the version check started in
			// getServiceVersionCode.
			case 1:

				updateVersion();

				break;

			case 1313:

				// Only an exact match of this result text counts as success. On success, newpass
				// is saved to both preference stores so the stored login matches the new password.
				String res = UserUpdatePassword.getGetResult();

				if (res.equals("获取成功")) {
					new MyToast(context, "密码修改成功");
					UserLoginSharedPreferenceUtils
							.saveLoginMsg(TApplication.Aacount, newpass);
					UserSharedPreferencesUitl.save(
							UserSharedPreferencesUitl.Password, newpass);
				} else {
					new MyToast(context, "密码修改失败");
				}

				break;
			case 2315:
				// mGetPersonPoint was set by the onResume callback just before dispatch. The
				// result text goes into the first row of the points section.
				String results = mGetPersonPoint.getResultInfo();
				TextView tv = (TextView) score_layout.getChildAt(0).findViewById(R.id.newSetItemRight);
				tv.setText(results);
				break;
			}
			return false;
		}

	});
	/**
	 * 点击事件
	 */
	public View.OnClickListener layoutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tapped row is identified by its visible title, not by a view id.
			TextView text = (TextView) ((RelativeLayout) v).getChildAt(0);
			String content = text.getText().toString();
			Intent it;
			if (content.equals("个人资料")) {
				it = new Intent();
				it.setClass(context, PersonUserInfoActivity.class);
				startActivity(it);
			} else if (content.equals("密码修改")) {
				editPassword();
			} else if (content.equals("意见反馈")) {
				it = new Intent(context, AgreementActivity.class);
				startActivity(it);
			} else if (content.equals("用户协议")) {
				it = new Intent(context, WebHelpActivity.class);
				startActivity(it);
			} else if (content.equals("功能介绍")) {
				it = new Intent(context, HelpActivity.class);
				startActivity(it);
			} else if (content.equals("版本更新")) {
				// The check runs in the background, and its answer comes back to the handler as
				// code 1.
				getServiceVersionCode();
			} else if (content.equals("积分规则")) {
				it = new Intent(context, GetUserPointHelpActivity.class);
				startActivity(it);
			}
		}
	};

	/**
	 * 更新检查
	 */
	public void getServiceVersionCode() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名

		PackageInfo packInfo;
		try {
			// If the lookup throws, versionCode_1 keeps its earlier value, which is what gets sent
			// and later compared.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionCode = packInfo.versionCode;
			versionCode_1 = String.valueOf(versionCode);
			Log.i("lm", versionCode + "");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		TApplication.poolProxy.execute(new AacfgUpgrade(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount),versionCode_1, handler));
	}

	private void updateVersion() {
		if (AacfgUpgrade.getUpgrade() != null) {
			Upgrade upgrade = AacfgUpgrade.getUpgrade();
			// Both versions are compared as integers. For example, a server version "12" against a
			// local 11 opens the update prompt, while an equal or lower version does nothing.
			int vCode = Integer.parseInt(upgrade.getVersion());
			int localVersionCode = Integer.valueOf(versionCode_1);
			if (localVersionCode < vCode) {
				UpdateManager mUpdateManager = new UpdateManager(context,
						upgrade.getNtitle());
				mUpdateManager.checkUpdateInfoForNewSetting();
			}
		}
	}

	/**
	 * 修改密码
	 */
	public void editPassword() {
		LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater.inflate(R.layout.newpass,
				(ViewGroup) findViewById(R.id.newpass));
		final EditText input = (EditText) layout.findViewById(R.id.editText1);

		// 提示框
		new AlertDialog.Builder(context).setTitle("修改密码").setView(layout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						newpass = input.getText().toString();
						// Empty input only shows a toast. The dialog still closes, because an
						// AlertDialog button dismisses it after its listener runs.
						if (newpass == null || newpass.equals("")) {
							new MyToast(context, "请输入新密码");
						} else {
							// newpass is kept in the field so the 1313 case can store it once the
							// change succeeds.
							TApplication.poolProxy
									.execute(new UserUpdatePassword(
											UserSharedPreferencesUitl
													.get(UserSharedPreferencesUitl.AaCount),
											newpass, handler));
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 用户退出登录
	 */
	public void exitLogin() {
		// 对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				// 微博登录取消
				ShareSDK.initSDK(context);
				Platform sina = ShareSDK
						.getPlatform("SinaWeibo"); // 新浪微博
				if (sina != null) {
					sina.removeAccount();
				}
				UserLoginSharedPreferenceUtils.saveLoginMsg(TApplication.Aacount, "");
				// The stored head image is cleared only when the headimg preference is empty.
				if(TextUtils.isEmpty(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg))){
					UserLoginSharedPreferenceUtils.saveUserHeading("");
				}
				UserSharedPreferencesUitl.loginOutPassword();
				if(NewMeetActivity.newMeetActivity!=null){
					NewMeetActivity.newMeetActivity.finish();
				}
				// These cached profile values are reset, so the next account does not see the
				// previous user's data.
				UserSharedPreferencesUitl.saveObject(NewSettingActivity.this,"first",null);
				UserSharedPreferencesUitl.save("datec",null);
				UserSharedPreferencesUitl.save("u_nickname",null);
				UserSharedPreferencesUitl.save("u_major",null);
				UserSharedPreferencesUitl.save("u_avtar",null);
				ActivityManager manager = (ActivityManager) NewSettingActivity.this
						.getSystemService(Context.ACTIVITY_SERVICE);
				// killBackgroundProcesses is limited to background processes, so the home intent
				// and outInSafe below still run in this process.
				manager.killBackgroundProcesses(getPackageName());
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// The helper is closed and set to null so later code finds no open helper.
				// Exceptions from close are ignored so that outInSafe is still reached.
				try {
					if (BaseApp.instance.mDaoHelper != null) {
						BaseApp.instance.mDaoHelper.close();
						BaseApp.instance.mDaoHelper = null;
					}
				} catch (Exception e) {
				}
				TApplication.instance.outInSafe();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						return;
					}
				});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
