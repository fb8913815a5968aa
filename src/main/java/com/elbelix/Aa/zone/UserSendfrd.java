/*
 * Sends a friend request from uid to touid and, when the server accepts it, tells the other user
 * over chat. parserResult stores the reply code in the static rcode and on code 0 submits a
 * GetToUserlInfo task for touid to the pool, passing mHandler. On message 1025 mHandler builds an
 * ImMessageEntity announcing the friendship and passes it to IMSendThread. send and reLoadSend are
 * a direct XMPP path that serializes that same entity into a chat message, logging in first when
 * no connection is up.
 */
package com.elbelix.Aa.zone;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.im.IMSendThread;
import com.elbelix.Aa.util.Const;
import com.elbelix.Aa.util.NetUtil;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSON;

import java.io.IOException;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 好友请求接口
 * 
 */
public class UserSendfrd extends InterfaceBase {
	// 默认的网络错误信息，后面还可以有其他错误编码
	public static int INTERFACE_RESULT_FAILED = -1;
	// 保存接口的reqult
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	// 接口成功时的提示信息
	public static String code0 = "\u83b7\u53d6\u6210\u529f";
	// 记录接口结果的提示信息
	private static String getResult;

	// 接口所需的的参数
	private String uid;
	private String touid;

	public UserSendfrd(String u, String touid, Handler handler) {
		uid = u;
		this.touid = touid;
		cmdType = 0x060B;
		hostUrl = "http://api.example/user.php/frd/sendfrd";
		HTTP_Method = 1;
		notifyHandler = handler;
		// Without an Activity, the application instance serves as the context for sending and
		// connecting.
		context=TApplication.instance;
	}
	public UserSendfrd(String u, String touid, Handler handler,Activity context) {
		uid = u;
		this.touid = touid;
		this.context=context;
		cmdType = 0x060B;
		hostUrl = "http://api.example/user.php/frd/sendfrd";
		HTTP_Method = 1;
		notifyHandler = handler;
	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?uid=").append(uid).append("&touid=").append(touid);
		rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			String temp = rawRes.substring(rawRes.indexOf("{"), rawRes
					.lastIndexOf("}") + 1);
			JSONObject json = new JSONObject(temp);
			String recodeString = json.getString("rcode");
			if (recodeString != null) {
				rcode = Integer.valueOf(recodeString);
				if (rcode == 0) {
					if (recodeString.equals("0")) {
						// Only an accepted request tells the other user by chat.
						TApplication.poolProxy.execute(new GetToUserlInfo(touid, mHandler));
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException e) {
			// 错误则返回默认值
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "\u8fd8\u56de\u7ed3\u679c\u6709\u8bef\u2014\u2014" + rawRes);
			e.printStackTrace();
		} catch (Exception e) {
			// 错误则返回默认值
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "\u8fd8\u56de\u7ed3\u679c\u6709\u8bef\u2014\u2014" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

	public int getRcode() {
		return rcode;
	}

	/**
	 * Reads the static rcode, so it reports the last reply parsed by any instance: 0 gives code0,
	 * other codes such as -1 are looked up under the key "-1" in RecodeProperties, and a null
	 * lookup becomes an empty string.
	 */
	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil
					.getAssetsValue("RecodeProperties", "" + rcode);
		}
		if (getResult == null) {
			getResult = "";
		}
		return getResult;
	}
	
	private Context context;
	protected String u_name;
	ImMessageEntity mImMessageEntity;
	/**
	 * 回调函数
	 */
	Handler mHandler=new Handler(new Handler.Callback() {
		// The Handler wrapping this callback is created by a field initializer, so it uses the
		// Looper of the thread that constructs this object; returning false lets the Handler's own
		// handleMessage run afterwards.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1025:
				// Reads the nickname statically from GetToUserlInfo, so it reflects whatever that
				// class holds when 1025 arrives.
				u_name=GetToUserlInfo.getU_nickname();
				Log.i("info", "\u597d\u53cb\u6635\u79f0\uff1a"+u_name);
				mImMessageEntity=new ImMessageEntity();
				// Refreshes the shared Const.UNICKNAME from preferences before the text is built.
				Const.UNICKNAME=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name);
				mImMessageEntity.setContent(Const.UNICKNAME+"\u6dfb\u52a0\u4f60\u4e3a\u597d\u53cb\uff0c\u73b0\u5728\u53ef\u4ee5\u5f00\u59cb\u804a\u5929\u4e86\uff01");
				mImMessageEntity.setMessageStatus(0);
				/* 发送者信息 */
				UserEntity mFromUser = new UserEntity();
				mFromUser.setId(1);
				mFromUser.setJid(UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount));
				
				mFromUser.setName(Const.UNICKNAME);
				mImMessageEntity.setMessageType(1);
				mImMessageEntity
						.setMessageContentType(102);
				mImMessageEntity.setSendTime(System.currentTimeMillis()/1000);
				
				
				/* 接收者信息 */
				UserEntity mToUser = new UserEntity();
				mToUser.setId(2);
				mToUser.setJid(touid);
				mToUser.setName(u_name);
				Log.i("info", "touid:"+touid+",u_name:"+u_name);
				mImMessageEntity.setId(3);

				mImMessageEntity.setFromUser(mFromUser);
				mImMessageEntity.setToUser(mToUser);
				IMSendThread.sendImMessage(context, mImMessageEntity);
				break;
			// A LOGIN_SUCCESS message sends the stored entity over the singleton connection.
			case XmppConnection.LOGIN_SUCCESS:
				Log.i("lwl", "\u767b\u9646");
				reLoadSend(null);
				break;
			}
			return false;
		}
	});
	
	private void send() {
		XMPPConnection connection = XmppConnection.getInstance().getConnection();
		// With a live connection the message goes out at once; otherwise, and only when the
		// network is up, the connection is initialised and a login with the stored account is
		// started with mHandler as its callback target.
		if (connection != null && connection.isConnected()) {
			reLoadSend(connection);
		} else {
			String password="PASSWORD_PLACEHOLDER";
			if (NetUtil.hasNet(context)) {
				connection();
				XmppConnection.getInstance().login(UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount),password,mHandler);
			}
		}
	}

	public void reLoadSend(XMPPConnection xmppConnection) {
		// null means use the singleton connection, as the LOGIN_SUCCESS case does.
		if (xmppConnection == null) {
			xmppConnection = XmppConnection.getInstance().getConnection();
		}
		ChatManager cm = xmppConnection.getChatManager();
		Chat chat = cm.createChat(touid+"@127.0.0.1", null);
		org.jivesoftware.smack.packet.Message mxt = new org.jivesoftware.smack.packet.Message(touid+"@127.0.0.1",
				org.jivesoftware.smack.packet.Message.Type.chat);
		mxt.setFrom(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
		// The body is fastjson text of mImMessageEntity, which only case 1025 assigns.
		mxt.setBody(JSON.toJSONString(mImMessageEntity));
		try {
			chat.sendMessage(mxt);
			Log.i("lwl", "\u6d88\u606f\u5df2\u53d1\u9001\uff1a" + mxt.getBody());
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}
	private void connection() {
		// Parse and IO errors during init are printed and swallowed, so send goes on to login
		// either way.
		try {
			XmppConnection	customConnection = XmppConnection.getInstance();
			customConnection.init(context);
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	
}
