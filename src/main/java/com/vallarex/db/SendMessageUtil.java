/*
 * Sends a chat message over XMPP whose body is an ImMessageEntity serialized as JSON. sendMessage
 * builds the entity and stores it and the target uid in static fields, then calls send. If the
 * shared connection is connected, send uses it at once. Otherwise, when the network is available,
 * it initializes the connection and logs in, and the handler sends the stored message on
 * LOGIN_SUCCESS. With no connection and no network, nothing is sent.
 */
package com.vallarex.db;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.util.NetUtil;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.alibaba.fastjson.JSON;

import java.io.IOException;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.xmlpull.v1.XmlPullParserException;

public class SendMessageUtil {
	/**
	 * Holds the pending message and recipient, which every sendMessage call overwrites, so a login
	 * callback sends whatever was stored last.
	 */
	private static ImMessageEntity entity;
	private static String sendUid;

	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// LOGIN_SUCCESS is taken as the signal to send the pending message; null makes reLoadSend
			// fetch the shared connection itself.
			if (msg.what == XmppConnection.LOGIN_SUCCESS) {
				Log.i("lwl","登陆");
				reLoadSend(null);
			}
		}
	};
	public static void sendMessage(Activity context, String toUid,
			String toName, String content) {
		ImMessageEntity mImMessageEntity = new ImMessageEntity();
		mImMessageEntity.setContent(content);
		mImMessageEntity.setMessageStatus(0);
		UserEntity mFromUser = new UserEntity();
		mFromUser.setId(1);
		mFromUser.setJid(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount));
		mFromUser.setName(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.Nick_name));
		mImMessageEntity.setMessageType(1);
		mImMessageEntity.setMessageContentType(102);
		// Send time is kept in whole seconds: 12,345 ms becomes 12.
		long currentTime = System.currentTimeMillis() / 1000;
		mImMessageEntity.setSendTime(currentTime);
		UserEntity mToUser = new UserEntity();
		mToUser.setId(2);
		mToUser.setJid(toUid);
		mToUser.setName(toName);
		mImMessageEntity.setId(3);
		mImMessageEntity.setFromUser(mFromUser);
		mImMessageEntity.setToUser(mToUser);
		entity =mImMessageEntity;
		sendUid = toUid;
		send(context);
	}

	@SuppressWarnings("deprecation")
	private static void send(Activity context) {
		XMPPConnection connection = XmppConnection.getInstance()
				.getConnection();
		if (null != connection && connection.isConnected()) {
			reLoadSend(connection);
		} else {
			String passWord = "PASSWORD_PLACEHOLDER";
			if (NetUtil.hasNet(context)) {
				// login connects first when needed and alone reports to the handler; an open
				// reporting here would send CONNECT_FAILED, the same 2 as LOGIN_SUCCESS.
				connection(context);
				XmppConnection.getInstance().login(
						UserSharedPreferencesUitl
								.get(UserSharedPreferencesUitl.AaCount),
						passWord, handler);
			}
		}
	}

	public static void reLoadSend(XMPPConnection mXMPPConnection) {
		XMPPConnection connection = mXMPPConnection;
		if (null == connection) {
			connection = XmppConnection.getInstance().getConnection();
		}
		ChatManager chatManager = connection.getChatManager();
		// The recipient address is the uid joined with a fixed host, and the message below is
		// addressed the same way.
		Chat mChat = chatManager.createChat(sendUid + "@" + "127.0.0.1", null);

		org.jivesoftware.smack.packet.Message mMessage = new org.jivesoftware.smack.packet.Message(
				sendUid + "@" + "127.0.0.1",
				org.jivesoftware.smack.packet.Message.Type.chat);
		// The sender is the raw account value from preferences, with no host appended.
		mMessage.setFrom(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount));
		mMessage.setBody(JSON.toJSONString(entity));
		try {
			mChat.sendMessage(mMessage);
			Log.i("lwl","消息已发送："+mMessage.getBody());
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	private static void connection(Activity context) {
		try {
			final XmppConnection customConnection = XmppConnection
					.getInstance();
			// Errors from init are printed and swallowed, so send still attempts login after a
			// failed init.
			customConnection.init(context);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
