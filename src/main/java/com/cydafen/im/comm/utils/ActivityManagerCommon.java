package com.cydafen.im.comm.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Stack of the open screens, so they can all be closed at once (log-out, password change).
 */
public class ActivityManagerCommon {
	private static ActivityManagerCommon instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManagerCommon() {
	}

	public static synchronized ActivityManagerCommon getScreenManager() {
		if (instance == null) {
			instance = new ActivityManagerCommon();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void popActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every screen on the stack.
	 */
	public void clearStack() {
		while (!activityStack.isEmpty()) {
			popActivity(activityStack.peek());
		}
	}
}
