/*
 * Keeps a process-wide stack of live activities behind a lazily created singleton, with every
 * access synchronized on that one instance.
 */
package com.elbelix.Aa.tools;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理: every BaseActivity screen is kept here while it lives.
 */
public class AppManager {

	/**
	 * The stack is static and holds strong references until finishActivity removes them.
	 */
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 添加Activity到堆栈 */
	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 移除并结束指定的Activity */
	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			// Removes the first equal entry. finish is skipped when the activity is already
			// finishing, so a second call does nothing more.
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
