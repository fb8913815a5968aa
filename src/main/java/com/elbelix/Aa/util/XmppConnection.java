package com.elbelix.Aa.util;

import android.content.Context;
import android.os.Handler;

import com.elbelix.Aa.im.ImMessageListener;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XMPP长连接. One connection per process. Results go to the caller's Handler:
 * openConnection: 1 连接成功, 2 连接失败;
 * login / reLogin: 1 开始登录, 2 登录成功, 3 登录失败, 4 账号或密码错误, 5 没有连接服务器, 6 服务器没有响应.
 * After every login the incoming chat and group messages are handed to ImMessageListener.
 */
public class XmppConnection {

	/** XMPP服务器与域名 (JIDs are uid@SERVER_NAME, rooms name@conference.SERVER_NAME) */
	public static final String SERVER_HOST = "127.0.0.1";
	public static final int SERVER_PORT = 5222;
	public static final String SERVER_NAME = "127.0.0.1";
	public static final String RESOURCE = "FdAndroid";

	public static final int CONNECT_SUCCESS = 1;
	public static final int CONNECT_FAILED = 2;
	public static final int LOGIN_START = 1;
	public static final int LOGIN_SUCCESS = 2;
	public static final int LOGIN_FAILED = 3;
	public static final int LOGIN_ERROR_ACCOUNT = 4;
	public static final int LOGIN_NO_CONNECT = 5;
	public static final int LOGIN_NO_RESPONSE = 6;

	private static XmppConnection instance;

	private XMPPConnection connection;
	private Context mContext;
	private ImMessageListener messageListener;

	private XmppConnection() {
	}

	public static synchronized XmppConnection getInstance() {
		if (instance == null) {
			instance = new XmppConnection();
		}
		return instance;
	}

	/**
	 * 初始化连接配置; the connection object exists afterwards but is not yet connected.
	 */
	public synchronized void init(Context context) throws XmlPullParserException, IOException {
		if (context != null) {
			mContext = context.getApplicationContext();
		}
		if (connection == null) {
			connection = newConnection();
		}
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	private XMPPConnection newConnection() {
		ConnectionConfiguration config = new ConnectionConfiguration(SERVER_HOST, SERVER_PORT, SERVER_NAME);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(true);
		// XmppConnectionService keeps the connection alive itself.
		config.setReconnectionAllowed(false);
		config.setSendPresence(true);
		return new XMPPConnection(config);
	}

	private synchronized XMPPConnection currentConnection() {
		if (connection == null) {
			connection = newConnection();
		}
		return connection;
	}

	/**
	 * 打开连接 (no login).
	 */
	public void openConnection(final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(handler, doOpen() ? CONNECT_SUCCESS : CONNECT_FAILED);
			}
		}, "xmpp-open-connection").start();
	}

	private synchronized boolean doOpen() {
		try {
			XMPPConnection conn = currentConnection();
			if (!conn.isConnected()) {
				conn.connect();
			}
			return true;
		} catch (Exception e) {
			LogUtil.i("XmppConnection", "connect failed: " + e.getMessage());
			return false;
		}
	}

	/**
	 * 登录; connects first when needed. An account already logged in is kept.
	 */
	public void login(final String user, final String password, final Handler handler) {
		send(handler, LOGIN_START);
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(handler, doLogin(user, password));
			}
		}, "xmpp-login").start();
	}

	/**
	 * 切换账号重新登录: the old session is closed first.
	 */
	public void reLogin(final String user, final String password, final Handler handler) {
		send(handler, LOGIN_START);
		new Thread(new Runnable() {
			@Override
			public void run() {
				closeConnection();
				send(handler, doLogin(user, password));
			}
		}, "xmpp-relogin").start();
	}

	private synchronized int doLogin(String user, String password) {
		if (Tools.isNull(user) || password == null) {
			return LOGIN_ERROR_ACCOUNT;
		}
		XMPPConnection conn = currentConnection();
		try {
			if (!conn.isConnected()) {
				conn.connect();
			}
		} catch (XMPPException e) {
			LogUtil.i("XmppConnection", "connect failed: " + e.getMessage());
			return LOGIN_NO_CONNECT;
		} catch (Exception e) {
			return LOGIN_NO_CONNECT;
		}
		if (conn.isAuthenticated()) {
			String current = conn.getUser();
			if (current != null && current.startsWith(user + "@")) {
				addMessageListener(conn);
				return LOGIN_SUCCESS;
			}
			// Another account is logged in on this connection: start a new session.
			conn.disconnect();
			connection = newConnection();
			conn = connection;
			try {
				conn.connect();
			} catch (Exception e) {
				return LOGIN_NO_CONNECT;
			}
		}
		try {
			// Listening before login: the messages held for this account come right after it.
			addMessageListener(conn);
			conn.login(user, password, RESOURCE);
			return LOGIN_SUCCESS;
		} catch (XMPPException e) {
			String msg = String.valueOf(e.getMessage());
			LogUtil.i("XmppConnection", "login failed: " + msg);
			// The next try starts on a fresh stream.
			closeConnection();
			if (e.getXMPPError() == null && msg.contains("No response")) {
				return LOGIN_NO_RESPONSE;
			}
			if (msg.contains("not-authorized") || msg.contains("SASL authentication")
					|| (e.getXMPPError() != null && e.getXMPPError().getCode() == 401)) {
				return LOGIN_ERROR_ACCOUNT;
			}
			return LOGIN_FAILED;
		} catch (Exception e) {
			LogUtil.i("XmppConnection", "login failed: " + e.getMessage());
			closeConnection();
			return LOGIN_FAILED;
		}
	}

	/** 注册消息监听: disconnect() drops all listeners, so this runs after every login. */
	private void addMessageListener(XMPPConnection conn) {
		if (mContext == null) {
			return;
		}
		if (messageListener == null) {
			messageListener = new ImMessageListener(mContext);
		}
		conn.removePacketListener(messageListener);
		conn.addPacketListener(messageListener, new PacketTypeFilter(Message.class));
	}

	private synchronized void closeConnection() {
		if (connection != null) {
			try {
				if (connection.isConnected()) {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		connection = newConnection();
	}

	/** 退出: 断开连接 */
	public void exit() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				closeConnection();
			}
		}, "xmpp-exit").start();
	}

	private static void send(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}
}
