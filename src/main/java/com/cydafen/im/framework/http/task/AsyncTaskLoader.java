/*
 * Subclass of the framework's load task. Each constructor passes the callback and the optional
 * show-progress and cancelable flags straight to the matching super constructor, so all behaviour
 * comes from AsyncLoadTask.
 */
package com.cydafen.im.framework.http.task;

import android.app.ProgressDialog;

import cn.elbelix.framework.task.AsyncLoadTask;
import cn.elbelix.framework.task.AsyncTaskCallBack;

public class AsyncTaskLoader extends AsyncLoadTask {

	public AsyncTaskLoader(AsyncTaskCallBack activity) {
		super(activity);
	}

	public AsyncTaskLoader(AsyncTaskCallBack activity, boolean isShowProgress) {
		super(activity, isShowProgress);
	}

	public AsyncTaskLoader(AsyncTaskCallBack activity, boolean isShowProgress, boolean isCancelable) {
		super(activity, isShowProgress, isCancelable);
	}

	/**
	 * Overridden only to return the parent's dialog unchanged.
	 */
	@Override
	protected ProgressDialog getProgressDialog() {
		return super.getProgressDialog();
	}
}
