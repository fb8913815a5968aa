package com.cydafen.im.aui.view.crop;

/**
 * Error log of the picture croppers, under one tag.
 */
public class Log {

	private static final String TAG = "android-crop";

	public static void e(String msg, Throwable e) {
		android.util.Log.e(TAG, msg, e);
	}
}
