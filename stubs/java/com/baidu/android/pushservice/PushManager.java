// Stand-in for the Baidu push SDK's PushManager. There is no push service: startWork/stopWork only
// record whether push is on (and with which key), and the notification style is kept.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private static boolean working;
	private static String apiKey;
	private static CustomPushNotificationBuilder defaultBuilder;

	public static synchronized void startWork(Context context, int loginType, String key) {
		working = true;
		apiKey = key;
		Log.d("PushManager", "push started (stand-in, nothing is received)");
	}

	public static synchronized void stopWork(Context context) {
		working = false;
	}

	public static synchronized void setDefaultNotificationBuilder(Context context,
			CustomPushNotificationBuilder builder) {
		defaultBuilder = builder;
	}
}
