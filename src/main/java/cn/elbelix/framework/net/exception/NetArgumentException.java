package cn.elbelix.framework.net.exception;

import cn.elbelix.framework.task.ConnectExceptionListener;

/** The request could not be built from its arguments. */
public class NetArgumentException extends NetException {
	private static final long serialVersionUID = 1L;

	public NetArgumentException(String message) {
		super(message);
	}

	@Override
	public void onOccur(ConnectExceptionListener listener) {
		listener.onArguemntException();
	}
}
