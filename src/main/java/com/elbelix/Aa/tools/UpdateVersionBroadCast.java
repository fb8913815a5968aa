/*
 * Broadcast receiver that starts a version check on the action com.elbelix.aa.util.update.version.
 * It first checks whether Wi-Fi or mobile is available, then reads the installed versionCode and
 * submits an AacfgUpgrade task to TApplication.poolProxy with the stored account, that version and
 * mHandler. When mHandler receives what == 1, getAppVersion compares the server version from
 * AacfgUpgrade.getUpgrade() with the stored local one. It then sets the static IS_LATEST_VERSION
 * and, if the server is newer, runs an UpdateManager. versionCode_1 carries the local version from
 * the request to the reply, so getServiceVersionCode must run first.
 */
package com.elbelix.Aa.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elbelix.Aa.activity.NewMeetActivity;
import com.elbelix.Aa.bean.Upgrade;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.versonManager.UpdateManager;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AacfgUpgrade;

/**
 * 广播 检测本地版本号 与服务器版本号
 */
public class UpdateVersionBroadCast extends BroadcastReceiver {
	/**
	 * String form of versionCode, written in getServiceVersionCode and read back in getAppVersion
	 * when the handler fires.
	 */
	private String versionCode_1;

	private int versionCode;

	// 是否是最新版本号
	public static boolean IS_LATEST_VERSION = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction(); // 当前系统的动作
		// Only this custom action starts a check; any other action is ignored.
		if (action.equals("com.elbelix.aa.util.update.version")) {
			updateVersion(context);
		}
	}

	// 检测更新
	private void updateVersion(Context context) {
		// 检测网络连接
		boolean bl = checkNetworkConnection(context);
		if (bl) {
			getServiceVersionCode();
		}
	}

	/**
	 * 异步处理服务器返回的信息
	 */
	Handler mHandler = new Handler() {
		// new Handler() binds to the looper of the thread that built the receiver; only what == 1
		// is acted on and other codes are dropped.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				getAppVersion();
				break;
			}
		}
	};

	/**
	 * 如果有网络 直接获行最新的更新
	 */
	private void getAppVersion() {
		// When no upgrade data is stored, the reply is ignored and IS_LATEST_VERSION keeps its
		// previous value.
		if (AacfgUpgrade.getUpgrade() != null) {
			Upgrade upgradeObj = AacfgUpgrade.getUpgrade();
			Log.i("lm", "网址：" + upgradeObj.getNtitle());
			Log.i("lm", "最新版本号：" + upgradeObj.getVersion());
			// parseInt throws on a non-numeric server version; e.g. server "12" and local "11"
			// give 11 < 12, so an update is offered, while an equal or lower server version marks
			// the app as latest.
			int vCode = Integer.parseInt(upgradeObj.getVersion());// 获取服务器新版本号
			int localVersionCode = Integer.valueOf(versionCode_1);
			if (localVersionCode < vCode) {// 需要升级
				IS_LATEST_VERSION = false;
				Log.i("phhe", "版本-1");
				// Uses the static NewMeetActivity.newMeetActivity as the UpdateManager's context,
				// so it must be set by the time the reply arrives.
				UpdateManager mUpdateManager = new UpdateManager(
						NewMeetActivity.newMeetActivity,
						upgradeObj.getNtitle());
				mUpdateManager.checkUpdateInfo();
			} else {
				IS_LATEST_VERSION = true;
			}
		}
	}

	/**
	 * 获取本地版本号并请求服务器版本号
	 */
	public void getServiceVersionCode() {
		PackageManager manager;
		PackageInfo info = null;
		// Reading NewMeetActivity.newMeetActivity throws NullPointerException when it is null,
		// which sends control to the TApplication lookup below.
		try {
			manager = NewMeetActivity.newMeetActivity.getPackageManager();
			try {
				info = manager.getPackageInfo(
						NewMeetActivity.newMeetActivity.getPackageName(), 0);
				versionCode = info.versionCode;
				versionCode_1 = String.valueOf(versionCode);
				Log.i("UpdateVersionBroadCast", versionCode + "");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} catch (NullPointerException e) {//直接后台运行，上面的获取不到数据，只好直接去这边去数据了(这种情况是process被kill 掉了 但是application 存储了数据信息)
			manager = TApplication.instance.getPackageManager();
			try {
				info = manager.getPackageInfo(
						TApplication.instance.getPackageName(), 0);
				versionCode = info.versionCode;
				versionCode_1 = String.valueOf(versionCode);
				Log.i("UpdateVersionBroadCast", versionCode + "");
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		// Submitted even if both lookups failed, in which case versionCode_1 keeps its earlier
		// value, which is null on the first call.
		TApplication.poolProxy.execute(new AacfgUpgrade(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), versionCode_1, mHandler));

	}

	/**
	 * 检测网络设置
	 * 
	 * @param context
	 * @return
	 */
	public boolean checkNetworkConnection(Context context) {
		boolean bl = false;
		// Any exception from the system service leaves the result false.
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Tests availability rather than connection; the result is true if either network type
			// exists and reports available.
			if ((wifi == null || !wifi.isAvailable())
					&& (mobile == null || !mobile.isAvailable())) {
				bl = false;
			} else {
				bl = true;
			}
		} catch (Exception e) {

		}
		return bl;
	}
}
