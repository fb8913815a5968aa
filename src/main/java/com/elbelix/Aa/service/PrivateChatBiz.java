/*
 * Sends a one-to-one chat message on the caller's thread through the shared connection; any send
 * failure is only printed.
 */
package com.elbelix.Aa.service;

import com.elbelix.Aa.component.TApplication;

import org.jivesoftware.smack.packet.Message;

public class PrivateChatBiz {
	
	public void sendMessage(String toUser,String body) {
		Message msg = new Message();
		msg.setFrom(TApplication.fromUser);
		msg.setTo(toUser);
		msg.setBody(body);
		msg.setType(Message.Type.chat);
		try {
			TApplication.xmppConnection.sendPacket(msg); // 发送一个消息
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
