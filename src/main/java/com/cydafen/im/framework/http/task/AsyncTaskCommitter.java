/*
 * Subclass of the framework's commit task. Each constructor passes the callback and the optional
 * show-progress and cancelable flags straight to the matching super constructor, so all behaviour
 * comes from AsyncCommitTask.
 */
package com.cydafen.im.framework.http.task;

import android.app.ProgressDialog;

import cn.elbelix.framework.task.AsyncCommitTask;
import cn.elbelix.framework.task.AsyncTaskCallBack;

public class AsyncTaskCommitter extends AsyncCommitTask {

	public AsyncTaskCommitter(AsyncTaskCallBack context) {
		super(context);
	}

	public AsyncTaskCommitter(AsyncTaskCallBack context, boolean isShowProgress) {
		super(context, isShowProgress);
	}

	public AsyncTaskCommitter(AsyncTaskCallBack context, boolean isShowProgress, boolean isCancelable) {
		super(context, isShowProgress, isCancelable);
	}

	/**
	 * Overridden only to return the parent's dialog unchanged.
	 */
	@Override
	protected ProgressDialog getProgressDialog() {
		return super.getProgressDialog();
	}

}
