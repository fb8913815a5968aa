package com.elbelix.Aa.component;

import android.app.Activity;

import java.util.Stack;

/**
 * 聊天页面栈: keeps the open chat screens so a new chat can close the previous one.
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 添加Activity到堆栈 */
	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 结束并移除指定的Activity */
	private void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** 结束所有该类名的Activity (the one being created is registered after this). */
	public synchronized void finishActivity(String className) {
		for (Activity activity : new java.util.ArrayList<Activity>(activityStack)) {
			if (activity.getClass().getName().equals(className)) {
				finishActivity(activity);
			}
		}
	}
}
