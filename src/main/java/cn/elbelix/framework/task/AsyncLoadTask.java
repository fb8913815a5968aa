/*
 * Runs one request off the main thread. onPreExecute may show a progress dialog over the
 * callback's activity. doInBackground sends only the first params, through DataServiceLinker, to
 * the host and encoding set beforehand. onPostExecute closes the dialog and hands either the
 * parsed answer or the stored failure to the callback. mException carries a failure from the
 * background step to the main-thread step, so setPriorityHostName and setEncoding must be called
 * before execute to take effect.
 */
package cn.elbelix.framework.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import cn.elbelix.framework.net.HttpNetConnection;
import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IParams;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.util.Log;

/**
 * Sends one request (the first params given to execute) to the host set by setPriorityHostName,
 * and hands the parsed answer, or the failure, to the callback.
 */
public class AsyncLoadTask extends AsyncTask<IParams, Integer, IResult> {
	private static final String TAG = "framework";

	private final AsyncTaskCallBack mCallBack;
	private final boolean mIsShowProgress;
	private final boolean mIsCancelable;
	private String mHostName;
	private String mEncoding = HttpNetConnection.DEFAULT_ENCODING;
	/**
	 * Written on the background thread and read in onPostExecute; non-null means the request
	 * failed and any result is ignored.
	 */
	private NetException mException;
	private ProgressDialog mProgressDialog;

	public AsyncLoadTask(AsyncTaskCallBack callBack) {
		// Defaults: a progress dialog is shown and the user may cancel it.
		this(callBack, true, true);
	}

	public AsyncLoadTask(AsyncTaskCallBack callBack, boolean isShowProgress) {
		this(callBack, isShowProgress, true);
	}

	public AsyncLoadTask(AsyncTaskCallBack callBack, boolean isShowProgress, boolean isCancelable) {
		mCallBack = callBack;
		mIsShowProgress = isShowProgress;
		mIsCancelable = isCancelable;
	}

	/**
	 * The base url the params' action is appended to.
	 */
	public void setPriorityHostName(String hostName) {
		mHostName = hostName;
	}

	public void setEncoding(String encoding) {
		mEncoding = encoding;
	}

	/**
	 * The dialog shown while the request runs; null when the callback has no activity.
	 */
	protected ProgressDialog getProgressDialog() {
		Context context = mCallBack == null ? null : mCallBack.getContext();
		// No dialog without a live Activity, since a ProgressDialog needs an activity window; a
		// finishing activity could not show it.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return null;
		}
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCancelable(mIsCancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	protected void onPreExecute() {
		if (mIsShowProgress) {
			mProgressDialog = getProgressDialog();
			if (mProgressDialog != null) {
				// Cancelling the dialog cancels the task with interruption, so AsyncTask calls
				// onCancelled instead of onPostExecute and no answer is delivered.
				if (mIsCancelable) {
					mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel(true);
						}
					});
				}
				mProgressDialog.show();
			}
		}
	}

	@Override
	protected IResult doInBackground(IParams... params) {
		if (params == null || params.length == 0) {
			return null;
		}
		Context context = mCallBack == null ? null : mCallBack.getContext();
		DataServiceLinker linker = new DataServiceLinker(context);
		try {
			// The two trailing null arguments are passed as they stand; a NetException from the
			// linker is stored rather than thrown, so onPostExecute can report it on the main
			// thread.
			return linker.getResultByParams(params[0], mHostName, mEncoding, null, null);
		} catch (NetException e) {
			Log.w(TAG, "request failed: " + e);
			mException = e;
		} catch (RuntimeException e) {
			Log.w(TAG, e);
			NetException ne = new cn.elbelix.framework.net.exception.NetConnectionException();
			ne.tag = params[0].getTag();
			mException = ne;
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		// Only the dialog is closed on cancel; the callback hears nothing.
		dismissProgress();
	}

	@Override
	protected void onPostExecute(IResult result) {
		dismissProgress();
		if (mCallBack == null) {
			return;
		}
		Handler handler = mCallBack.getCallbackHandler();
		// A failure is delivered only when the callback also implements ConnectExceptionListener.
		// Otherwise it ends here, and no result is delivered either.
		if (mException != null) {
			if (mCallBack instanceof ConnectExceptionListener) {
				// With a handler, the failure travels as a MSG_EXCEPTION message for that handler
				// to deliver, as AsyncTaskCallbackProxy's handler does. Without one, it is
				// delivered directly on this main thread.
				if (handler != null) {
					handler.obtainMessage(AsyncTaskCallbackProxy.MSG_EXCEPTION, mException).sendToTarget();
				} else {
					AsyncTaskCallbackProxy.deliverException((ConnectExceptionListener) mCallBack, mException);
				}
			}
			return;
		}
		// A null result with no failure arises when execute was given no params.
		if (result == null) {
			return;
		}
		if (handler != null) {
			handler.obtainMessage(AsyncTaskCallbackProxy.MSG_RESULT, result).sendToTarget();
		} else {
			AsyncTaskCallbackProxy.deliverResult(mCallBack, result);
		}
	}

	private void dismissProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				Log.w(TAG, e);
			}
		}
		mProgressDialog = null;
	}
}
