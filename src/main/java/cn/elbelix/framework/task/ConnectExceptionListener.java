package cn.elbelix.framework.task;

import cn.elbelix.framework.net.exception.NetException;

/**
 * Receives the failures of a request: every failure goes to onNetExceptionOccur, then to the
 * callback of its kind.
 */
public interface ConnectExceptionListener {
	void onNetExceptionOccur(NetException e);

	void onNoNet(Object tag);

	void onNetError(Object tag);

	void onTimeout(Object tag, int bytesTransferred);

	boolean onParseException(Object tag);

	void onLoginOtherNotice(String message);

	void onArguemntException();

	void onServiceStopException(String message);

	void onInvalidTokenException();

	void onSpecifyStatusCodeException(int rcode, String msg);
}
