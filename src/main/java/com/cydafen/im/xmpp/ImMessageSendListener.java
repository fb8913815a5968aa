/*
 * Interceptor for outgoing packets that writes each non-null packet's XML to the debug log and
 * leaves the packet unchanged.
 */
package com.cydafen.im.xmpp;

import com.cydafen.im.comm.utils.LogUtil;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.Packet;

/**   
 * 功能描述：   消息拦截器类，发送的消息包的拦截
 */
public class ImMessageSendListener implements PacketInterceptor {

	@Override
	public void interceptPacket(Packet packet) {
		if (packet != null) {
             LogUtil.debug("zwh", "发送的包"+packet.toXML());
		}
	}

}
