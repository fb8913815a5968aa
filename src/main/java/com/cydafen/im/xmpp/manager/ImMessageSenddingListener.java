/*
 * A Smack packet listener whose processPacket callback ignores every packet it is given.
 */
package com.cydafen.im.xmpp.manager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

public class ImMessageSenddingListener implements PacketListener {
	@Override
	public void processPacket(Packet packet) {
	}

}
