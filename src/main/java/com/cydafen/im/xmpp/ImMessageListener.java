/*
 * Receives every incoming packet from the XMPP connection and logs its XML. Only chat Message
 * packets are passed on, together with the context captured at construction, to the shared
 * XmppMessagHandler instance; all other packet types are logged and then dropped.
 */
package com.cydafen.im.xmpp;

import android.content.Context;

import com.cydafen.im.comm.utils.LogUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**   
 * 功能描述：   xmpp 收信息  PacketListener 消息回调处理类
 *
 */
public class ImMessageListener implements PacketListener {
	
	private Context mContext;
	public ImMessageListener(Context context) {
		this.mContext=context;		
	}

	@Override
	public void processPacket(Packet packet) {
    		LogUtil.debug("xmpp", "收到Packet:" + packet.toXML());
				if (packet instanceof Message) {	
					Message msg=(Message) packet;
					LogUtil.debug("xmpp", "收到Packet--开始处理");
					XmppMessagHandler.getInstance().pushMessage(msg, mContext);
				}
	}
}
