/*
 * Sends messages to the Android log. Verbose, debug and info are dropped while isDebug is false.
 */
package com.cydafen.im.comm.utils;

import android.util.Log;

/**
 * Log wrapper of the app.
 */
public class LogUtil {
	public static boolean isDebug = true;

	public static void verbose(String tag, String msg) {
		if (isDebug) Log.v(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		if (isDebug) Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (isDebug) Log.i(tag, String.valueOf(msg));
	}

	/**
	 * Errors are logged whatever isDebug holds.
	 */
	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
