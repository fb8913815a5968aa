package cn.elbelix.framework.net.exception;

import cn.elbelix.framework.task.ConnectExceptionListener;

/** The server answered one of the specified rcodes: tag holds the rcode, arg1 the msg. */
public class SpecifyStatusCodeException extends NetException {
	private static final long serialVersionUID = 1L;

	public String arg1;

	@Override
	public void onOccur(ConnectExceptionListener listener) {
		listener.onSpecifyStatusCodeException(tag instanceof Integer ? (Integer) tag : 0, arg1);
	}
}
