/*
 * Timeout failure that reports, through onOccur, the request tag and how many bytes had moved
 * before the request timed out.
 */
package cn.elbelix.framework.net.exception;

import cn.elbelix.framework.task.ConnectExceptionListener;

/** The request timed out after bytesTransferred bytes. */
public class TimeoutException extends NetException {
	private static final long serialVersionUID = 1L;

	public int bytesTransferred;

	@Override
	public void onOccur(ConnectExceptionListener listener) {
		listener.onTimeout(tag, bytesTransferred);
	}
}
