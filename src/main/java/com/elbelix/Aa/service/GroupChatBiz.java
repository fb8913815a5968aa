/*
 * Joins a multi-user chat room and sends group messages, each on a pooled background thread. join
 * stores the joined room in TApplication.groupChat and sendMessage reads it from there, so a send
 * depends on an earlier successful join.
 */
package com.elbelix.Aa.service;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class GroupChatBiz {

	// 用于加群，加过群之后就可以收到群消息
	public void join(final String room, final String username) {

		TApplication.poolProxy.execute(new BaseTask() {
			public void run() {
				final MultiUserChat muc = new MultiUserChat(TApplication.xmppConnection,room);
				try {
					muc.join(username);
					// Stored only after join succeeds, so a failed join leaves any earlier room in
					// place.
					TApplication.groupChat = muc;
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 发送消息
	public void sendMessage(final String body) {
		TApplication.poolProxy.execute(new BaseTask() {
			public void run() {
				try {
					Message msg = new Message();
					msg.setFrom(TApplication.fromUser + "@"
							+ TApplication.xmppConnection.getServiceName());
					// The room address comes from the stored chat; the sender is the user name
					// plus the service domain.
					msg.setTo(TApplication.groupChat.getRoom());
					msg.setBody(body);
					msg.setType(Message.Type.groupchat);
					TApplication.groupChat.sendMessage(msg);
				} catch (XMPPException e1) {
					e1.printStackTrace();
				}
			}
		});
	}
}
