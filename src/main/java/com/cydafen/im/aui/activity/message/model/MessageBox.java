/*
 * ORMLite entity for one conversation summary in table _fd_message_box. It holds the latest
 * content, time, type and direction plus an unread counter.
 */
package com.cydafen.im.aui.activity.message.model;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "_fd_message_box")
public class MessageBox extends BaseTable{
	
	
	public static final int Type_User = 1;
	public static final int Type_Camp = 2;
	public static final int Type_TEAM = 3;
	public static final int Type_GIFE = 4;
	public static final int Type_INVATE = 5;
	
	
	@DatabaseField
	public String toJid;

	@DatabaseField
	public String toName;
	
	@DatabaseField
	public String content;
	
	@DatabaseField
	public int messageType;
	
	@DatabaseField
	public long time;

	@DatabaseField
	public int type;
	
	/**
	 * MsgBoxBiz treats 0 as a received message when counting unread ones.
	 */
	@DatabaseField
	public int direction;
	/**
	 * Unread count, raised by MsgBoxBiz.AddMessageBox and reset by CleanSize; it is 0 on a new
	 * object.
	 */
	@DatabaseField
	public int size = 0;
	

	public MessageBox() {
		super();
	}

 


	public MessageBox(String uid,String toJid, String toName, String content,int messageType,long time,int type ,int direction) {
		super();
		this.dataBaseUserId = uid;
		this.toJid = toJid;
		this.toName = toName;
		this.content = content;
		this.messageType = messageType;
		this.time = time;
		this.type = type;
		this.direction = direction;
	}

	
	
	
	
}
