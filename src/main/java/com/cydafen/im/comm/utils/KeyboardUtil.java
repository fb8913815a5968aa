/*
 * Static helpers that drive the soft keyboard through InputMethodManager. They hide it for the
 * activity's focused view or for a given view, toggle it, or show it for a view after a 200 ms
 * delay. hideInputMethod casts its context to Activity, so it needs an Activity context.
 */
package com.cydafen.im.comm.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 软件盘工具类
 * 
 */
public class KeyboardUtil {

	/**
	 * 隐藏输入法软键盘
	 * 
	 * @param context
	 * @return true:隐藏了输入法软键盘，否则，没有隐藏输入法软键盘
	 */
	public static boolean hideInputMethod(Context context) {
		boolean hideState = false;
		// Without a focused view or a window token there is nothing to hide, so false is returned
		// without calling the manager.
		View localView = ((Activity) context).getCurrentFocus();
		if (localView == null) {
			return false;
		}
		IBinder windowToken = localView.getWindowToken();
		if (windowToken == null) {
			return false;
		}
		InputMethodManager imm = null;
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return hideState;
		} else {
			// HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
			hideState = imm.hideSoftInputFromWindow(windowToken,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return hideState;
	}

	/**
	 * 隐藏输入键盘
	 * 
	 * @param context
	 *            Activity
	 * @param view
	 *            EditView
	 */
	public static void hideKeyboard(Context context, View view) {

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 切换输入键盘
	 * 
	 * @param context
	 *            Activity
	 */
	public static void hideKeyboard(final Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 延迟200毫秒开启键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void openKeyboard(final Context context, final View view) {
		// The 200 ms delay runs on a Timer thread; cancelling the timer inside the task ends that
		// thread after its single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, 0);
				timer.cancel();
			}
		}, 200);

	}

}
