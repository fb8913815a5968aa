/*
 * Reports whether a network is connected right now, and builds the Intent that opens the system
 * wireless settings.
 */
package com.elbelix.Aa.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtil {

	/** 是否有可用的网络连接 */
	public static boolean checkNetwork(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that is still connecting, counts as offline.
		return info != null && info.isConnected();
	}

	/** 打开系统网络设置的Intent */
	public static Intent openNetSetting() {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		// NEW_TASK lets the Intent start from a non-activity Context, such as a service or the
		// application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
