/*
 * Static helper for when the network may have come back. Without a network it does nothing. If
 * XmppConnectionService is not among the running services, it starts the service. If the service
 * is running and the stored UserOnline flag is "1", it checks the shared XmppConnection and logs
 * in again with the stored account when not connected, and a successful login is announced with an
 * "im-reconnect" broadcast.
 */
package com.elbelix.Aa.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elbelix.Aa.service.XmppConnectionService;
import com.elbelix.Aa.util.NetUtil;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;

public class XmppConnectDog {
	
	public static void reConnOnNetActive(final Context context) {
		// Returning early keeps both the service start and the login from running without a
		// network.
		if (!NetUtil.hasNet(context)) {
			return;
		}

		if (isXmppServiceActive(context)) {
			Log.i("im start", "===>reConnOnNetActive 服务已启动");
			String user_online = UserSharedPreferencesUitl
					.get(UserSharedPreferencesUitl.UserOnline);
			// Only a stored "1" counts as online; null or any other value skips the reconnect.
			if (user_online != null && "1".equals(user_online)) {
				checkAndKeepXmppConnect(context);
			}
		} else {
			Log.i("im start", "===>reConnOnNetActive 服务未启动，开始启动服务");
			context.startService(new Intent(context,
					XmppConnectionService.class));
		}
	}
	
	
	/**
	 * xmpp重连
	 */
	private static void checkAndKeepXmppConnect(final Context context) {
		XMPPConnection connection = XmppConnection.getInstance()
				.getConnection();
		// A live connection is left alone; login runs only when there is no connection or it has
		// dropped.
		if (connection != null && connection.isConnected()) {
			return;
		}		
		String passWord = "PASSWORD_PLACEHOLDER";
		// The login reports on the main looper. Only LOGIN_SUCCESS counts as success; it announces
		// "im-reconnect" both globally and through LocalBroadcastManager, so receivers registered
		// either way hear it.
		XmppConnection.getInstance().login(
				UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount), passWord,
				new Handler(context.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case XmppConnection.LOGIN_SUCCESS:
							Log.i("lm", "===>重连成功");
							context.sendBroadcast(new Intent("im-reconnect"));

							LocalBroadcastManager.getInstance(context)
									.sendBroadcast(new Intent("im-reconnect"));
							break;
			        }
				}
			});
	}
	
	  /**
		 * 返回当前service是否在运行
		 */
		private static boolean isXmppServiceActive(Context context) {
			// Integer.MAX_VALUE asks for every running service; the match is on the fully
			// qualified class name, so moving or renaming XmppConnectionService means changing
			// this string.
			ActivityManager myManager = (ActivityManager) context
					.getSystemService(context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> runningService = myManager
					.getRunningServices(Integer.MAX_VALUE);
			for (int i = 0; i < runningService.size(); i++) {
				if (runningService.get(i).service.getClassName().equals(
						"com.elbelix.Aa.service.XmppConnectionService")) {
					return true;
				}
			}
			return false;
		}
	

}
