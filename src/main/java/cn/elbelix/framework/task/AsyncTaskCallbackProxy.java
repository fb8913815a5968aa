/*
 * Owns a main-looper Handler that AsyncLoadTask posts answers (MSG_RESULT) and failures
 * (MSG_EXCEPTION) to; handleMessage turns each message back into a call on the stored callback or
 * listener. The static deliver methods do the actual dispatch and are also called by the task when
 * it has no handler.
 */
package cn.elbelix.framework.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

/**
 * Gives a callback owner (activity, fragment, service) a main-thread handler that delivers task
 * answers and failures to it.
 */
public class AsyncTaskCallbackProxy {
	static final int MSG_RESULT = 1;
	static final int MSG_EXCEPTION = 2;

	private final AsyncTaskCallBack mCallBack;
	private final ConnectExceptionListener mListener;
	private final Handler mHandler;

	public AsyncTaskCallbackProxy(AsyncTaskCallBack callBack, ConnectExceptionListener listener) {
		mCallBack = callBack;
		mListener = listener;
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_RESULT:
					deliverResult(mCallBack, (IResult) msg.obj);
					break;
				case MSG_EXCEPTION:
					deliverException(mListener, (NetException) msg.obj);
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
		};
	}

	public Handler getCallbackHandler() {
		return mHandler;
	}

	static void deliverResult(AsyncTaskCallBack callBack, IResult result) {
		if (callBack == null || result == null) {
			return;
		}
		// A true from preResolveResult means the answer was handled, so resolveResultData is
		// skipped.
		if (!callBack.preResolveResult(result)) {
			callBack.resolveResultData(result);
		}
	}

	static void deliverException(ConnectExceptionListener listener, NetException e) {
		if (listener == null || e == null) {
			return;
		}
		// The general callback runs first; onOccur then picks the callback for the failure's
		// subclass, so a specific failure reaches both.
		listener.onNetExceptionOccur(e);
		e.onOccur(listener);
	}
}
