/*
 * Receives packets from the XMPP connection it is registered on. Each Message is logged as XML and
 * passed with the stored Context to the XmppMessagHandler singleton; other packet types are
 * ignored.
 */
package com.elbelix.Aa.im;

import android.content.Context;

import com.elbelix.Aa.util.LogUtil;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class ImMessageListener implements PacketListener {

	private Context mContext;

	public ImMessageListener(Context context) {
		mContext = context;
	}

	@Override
	public void processPacket(Packet packet) {
		
		if (packet instanceof Message) {
			Message msg = (Message) packet;
			msg.getBody();
			LogUtil.i("ImMessageListener---message!!!", ","
					+ msg.toXML());
			XmppMessagHandler.getInstance().pushMessage(msg, mContext);
		}
	}

}
