package cn.elbelix.framework.net.exception;

import cn.elbelix.framework.task.ConnectExceptionListener;

/** The connection failed or the server did not answer 200. */
public class NetConnectionException extends NetException {
	private static final long serialVersionUID = 1L;

	@Override
	public void onOccur(ConnectExceptionListener listener) {
		listener.onNetError(tag);
	}
}
