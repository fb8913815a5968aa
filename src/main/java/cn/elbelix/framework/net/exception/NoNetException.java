/*
 * Failure raised when no network is usable; onOccur passes the request's tag to the listener's
 * onNoNet callback.
 */
package cn.elbelix.framework.net.exception;

import cn.elbelix.framework.task.ConnectExceptionListener;

/** No usable network connection. */
public class NoNetException extends NetException {
	private static final long serialVersionUID = 1L;

	@Override
	public void onOccur(ConnectExceptionListener listener) {
		listener.onNoNet(tag);
	}
}
