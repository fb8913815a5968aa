package cn.elbelix.framework.net.exception;

import cn.elbelix.framework.task.ConnectExceptionListener;

/** The server answered rcode -99 (logged in on another device); tag holds its msg. */
public class LoginOtherNoticeException extends NetException {
	private static final long serialVersionUID = 1L;

	@Override
	public void onOccur(ConnectExceptionListener listener) {
		listener.onLoginOtherNotice(tag == null ? null : tag.toString());
	}
}
