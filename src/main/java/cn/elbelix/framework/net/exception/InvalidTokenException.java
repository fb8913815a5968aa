/*
 * Failure for a server answer marked as an invalid token; onOccur routes it to the listener's
 * onInvalidTokenException callback.
 */
package cn.elbelix.framework.net.exception;

import cn.elbelix.framework.task.ConnectExceptionListener;

/** The server answered rcode -2 (invalid token). */
public class InvalidTokenException extends NetException {
	private static final long serialVersionUID = 1L;

	@Override
	public void onOccur(ConnectExceptionListener listener) {
		listener.onInvalidTokenException();
	}
}
