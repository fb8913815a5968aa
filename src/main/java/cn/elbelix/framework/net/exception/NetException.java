package cn.elbelix.framework.net.exception;

import cn.elbelix.framework.task.ConnectExceptionListener;

import java.io.IOException;

/**
 * Base of the request failures (an IOException, so stream code may catch it as one). tag names the request (or carries the server's message);
 * onOccur hands the failure to the matching listener callback.
 */
public class NetException extends IOException {
	private static final long serialVersionUID = 1L;

	public Object tag;

	public NetException() {
		super();
	}

	public NetException(String message) {
		super(message);
	}

	public void onOccur(ConnectExceptionListener listener) {
		listener.onNetExceptionOccur(this);
	}
}
