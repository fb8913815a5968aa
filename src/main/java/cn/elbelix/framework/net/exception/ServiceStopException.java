package cn.elbelix.framework.net.exception;

import cn.elbelix.framework.task.ConnectExceptionListener;

/** The server answered rcode -19 (account banned / service stopped); tag holds its msg. */
public class ServiceStopException extends NetException {
	private static final long serialVersionUID = 1L;

	@Override
	public void onOccur(ConnectExceptionListener listener) {
		listener.onServiceStopException(tag == null ? null : tag.toString());
	}
}
