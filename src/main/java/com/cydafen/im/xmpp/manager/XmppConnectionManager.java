package com.cydafen.im.xmpp.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one XMPP connection of the app (smack). Connecting and logging in run one at a time on a
 * worker thread and report to the caller's handler with the Constant.Xmpp codes: LOGIN_START once
 * connected (the listeners may be attached), then LOGIN_SUCCESS, LOGIN_FAILD (refused) or
 * LOGIN_ERROR; CONNECTION_ALREADY when already signed in, CONNECTION_FAILD when the server can't be
 * reached. After connecting, the server's domain is stored as "service_name" (JIDs are
 * uid@service_name).
 */
public class XmppConnectionManager {
	private static final String TAG = "xmpp";
	private static final String RESOURCE = "Android";
	private static XmppConnectionManager instance;
	/** Messages that carry a body; receipts (bodiless) go to the receipt listeners only. */
	private static final PacketFilter CHAT_BODY = new PacketFilter() {
		@Override
		public boolean accept(Packet packet) {
			return packet instanceof Message && ((Message) packet).getBody() != null;
		}
	};

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Set<PacketListener> messageListeners = new LinkedHashSet<PacketListener>();
	private final Set<ReceiptReceivedListener> receiptListeners = new LinkedHashSet<ReceiptReceivedListener>();

	private Context mContext;
	private LoginConfig mConfig;
	private ConnectionListener mConnectionListener;
	private XMPPConnection connection;
	private String mUser;
	private String mPassword;

	private XmppConnectionManager() {
	}

	public static synchronized XmppConnectionManager getInstance() {
		if (instance == null) {
			instance = new XmppConnectionManager();
		}
		return instance;
	}

	/**
	 * Sets where the server is and makes a new (not yet connected) connection for it.
	 */
	public synchronized void init(Context context, LoginConfig config) {
		mContext = context.getApplicationContext();
		mConfig = config;
		ConnectionConfiguration cc;
		if (TextUtils.isEmpty(config.getXmppServiceName())) {
			cc = new ConnectionConfiguration(config.getXmppHost(), config.getXmppPort());
		} else {
			cc = new ConnectionConfiguration(config.getXmppHost(), config.getXmppPort(), config.getXmppServiceName());
		}
		cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		cc.setReconnectionAllowed(false);
		cc.setSendPresence(true);
		cc.setDebuggerEnabled(Constant.Xmpp.XMPP_DEBUG);
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
		connection = new XMPPConnection(cc);
		// answers the receipt requests (XEP-0184) of incoming messages
		DeliveryReceiptManager.getInstanceFor(connection);
	}

	public synchronized XMPPConnection getConnection() {
		return connection;
	}

	public synchronized void setConnectionListener(ConnectionListener listener) {
		mConnectionListener = listener;
	}

	/**
	 * Connects if not connected yet (blocking); true when connected afterwards.
	 */
	public synchronized boolean connect() {
		if (connection == null) {
			return false;
		}
		if (connection.isConnected()) {
			return true;
		}
		try {
			connection.connect();
			if (mConnectionListener != null) {
				connection.removeConnectionListener(mConnectionListener);
				connection.addConnectionListener(mConnectionListener);
			}
			for (PacketListener l : messageListeners) {
				attachMessageListener(l);
			}
			for (ReceiptReceivedListener l : receiptListeners) {
				attachReceiptListener(l);
			}
			if (mContext != null && connection.getServiceName() != null) {
				new PreferencesUtil(mContext).setString(Constant.Xmpp.SERVER_NAME, connection.getServiceName());
			}
			LogUtil.debug(TAG, "connected to " + connection.getHost() + ":" + connection.getPort() + ", domain "
					+ connection.getServiceName());
			return true;
		} catch (XMPPException e) {
			LogUtil.error(TAG, "connect failed: " + e);
			return false;
		}
	}

	/**
	 * Connects and signs in as user (the uid) with the password.
	 */
	public void login(final String user, final String password, final Handler handler) {
		synchronized (this) {
			mUser = user;
			mPassword = password;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				doLogin(user, password, handler);
			}
		});
	}

	/**
	 * Signs in again with the last user and password given to login.
	 */
	public void doLoginTask(final Handler handler) {
		final String user;
		final String password;
		synchronized (this) {
			user = mUser;
			password = mPassword;
		}
		if (TextUtils.isEmpty(user)) {
			return;
		}
		login(user, password, handler);
	}

	/**
	 * Opens the connection; signs in again when credentials are known.
	 */
	public void openConnection(final Handler handler) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				String user;
				String password;
				synchronized (XmppConnectionManager.this) {
					user = mUser;
					password = mPassword;
				}
				if (!TextUtils.isEmpty(user)) {
					doLogin(user, password, handler);
				} else {
					send(handler, connect() ? Constant.Xmpp.CONNECTION_SUCCESS : Constant.Xmpp.CONNECTION_FAILD);
				}
			}
		});
	}

	private void doLogin(String user, String password, Handler handler) {
		XMPPConnection con;
		synchronized (this) {
			con = connection;
		}
		if (con == null) {
			send(handler, Constant.Xmpp.LOGIN_ERROR);
			return;
		}
		if (con.isConnected() && con.isAuthenticated()) {
			send(handler, Constant.Xmpp.CONNECTION_ALREADY);
			return;
		}
		if (!connect()) {
			send(handler, Constant.Xmpp.CONNECTION_FAILD);
			return;
		}
		send(handler, Constant.Xmpp.LOGIN_START);
		try {
			con.login(user, password, RESOURCE);
			LogUtil.debug(TAG, "login ok: " + con.getUser());
			send(handler, Constant.Xmpp.LOGIN_SUCCESS);
		} catch (XMPPException e) {
			LogUtil.error(TAG, "login refused for " + user + ": " + e);
			send(handler, Constant.Xmpp.LOGIN_FAILD);
		} catch (IllegalStateException e) {
			LogUtil.error(TAG, "login error: " + e);
			send(handler, Constant.Xmpp.LOGIN_ERROR);
		}
	}

	private static void send(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	/**
	 * Receives every incoming chat message (now and after reconnecting).
	 */
	public synchronized void addMessageListener(PacketListener listener) {
		if (listener == null || !messageListeners.add(listener)) {
			return;
		}
		attachMessageListener(listener);
	}

	private void attachMessageListener(PacketListener listener) {
		if (connection != null) {
			connection.removePacketListener(listener);
			connection.addPacketListener(listener, CHAT_BODY);
		}
	}

	/**
	 * Receives the delivery receipts (XEP-0184) of sent messages.
	 */
	public synchronized void addDeliveryReceiptListener(ReceiptReceivedListener listener) {
		if (listener == null || !receiptListeners.add(listener)) {
			return;
		}
		attachReceiptListener(listener);
	}

	private void attachReceiptListener(ReceiptReceivedListener listener) {
		if (connection != null) {
			DeliveryReceiptManager.getInstanceFor(connection).addReceiptReceivedListener(listener);
		}
	}

	/**
	 * Signs out and closes the connection (log-out, password change).
	 */
	public void disconnect() {
		final XMPPConnection con;
		synchronized (this) {
			con = connection;
			mUser = null;
			mPassword = null;
		}
		if (con == null) {
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				if (con.isConnected()) {
					con.disconnect();
				}
			}
		});
	}
}
