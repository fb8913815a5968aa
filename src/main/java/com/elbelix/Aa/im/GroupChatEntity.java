/*
 * Keeps group chat Message objects in one static Vector for the whole process, until clear empties
 * it.
 */
package com.elbelix.Aa.im;

import java.util.Vector;

import org.jivesoftware.smack.packet.Message;

/**
 * 群聊消息缓存
 */
public class GroupChatEntity {

	public static Vector<Message> groupEntitis = new Vector<Message>();
	
	public static void add(Message msg){
		groupEntitis.add(msg);
	}
	
	
	public static void clear(){
		groupEntitis.clear();
	}
}
