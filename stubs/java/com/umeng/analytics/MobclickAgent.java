// Stand-in for the Umeng analytics SDK's MobclickAgent. Nothing is sent anywhere: it keeps track of
// which screen is in the foreground and, in debug mode, logs the page starts and ends.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private static boolean debugMode;
	private static String currentPage;
	private static long pageStart;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void updateOnlineConfig(Context context) {
		if (debugMode) {
			Log.d(TAG, "online config: none (stand-in)");
		}
	}

	public static synchronized void onResume(Context context) {
		currentPage = context.getClass().getName();
		pageStart = System.currentTimeMillis();
		if (debugMode) {
			Log.d(TAG, "page start " + currentPage);
		}
	}

	public static synchronized void onPause(Context context) {
		String page = context.getClass().getName();
		if (page.equals(currentPage)) {
			if (debugMode) {
				Log.d(TAG, "page end " + page + " after " + (System.currentTimeMillis() - pageStart) + " ms");
			}
			currentPage = null;
		}
	}
}
