/*
 * ORMLite row of table _fd_chat_user naming one conversation partner by jid, name and avatar URL,
 * with the owning user id kept in the inherited dataBaseUserId.
 */
package com.cydafen.im.aui.activity.chat.model;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 会话，单聊标示
 * 
 */
@DatabaseTable(tableName = "_fd_chat_user")
public class ChatUser extends BaseTable {
	@DatabaseField
	public String toJid;

	@DatabaseField
	public String headUrl;
	
	@DatabaseField
	public String toName;

	public ChatUser() {
		super();
	}

	/**
	 * uid goes into the inherited dataBaseUserId; the no-argument constructor serves ORMLite
	 * reads.
	 */
	public ChatUser(String uid, String toJid, String toName,String headurl) {
		super();
		this.dataBaseUserId = uid;
		this.toJid = toJid;
		this.toName = toName;
		this.headUrl = headurl;
	}

	@Override
	public String toString() {
		return "ChatUser{" + "uid="+dataBaseUserId + "'" + "toJid='" + toJid + '\''
				+ ", toName='" + toName + '\'' + '}';
	}
}
