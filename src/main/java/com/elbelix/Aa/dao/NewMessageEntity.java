/*
 * ORMLite row of table im_user_income_msg_tab holding, for each jid, a count of new messages, the
 * latest ImMessageEntity and a timestamp.
 */
package com.elbelix.Aa.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "im_user_income_msg_tab")
public class NewMessageEntity implements Serializable {

	private static final long serialVersionUID = 26495064L;

	/**
	 * The jid is the primary key, so there is at most one row per jid.
	 */
	@DatabaseField(id = true)
	private String jid;

	@DatabaseField
	private int newNum;

	/**
	 * Stored as the message's id in a column named id; saving inserts the message first if needed,
	 * and queries load it in full.
	 */
	@DatabaseField(columnName = "id", foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true, canBeNull = false)
	private ImMessageEntity newMsg;

	@DatabaseField
	private long timestamp;

	public String getJid() {
		return this.jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public ImMessageEntity getNewMsg() {
		return this.newMsg;
	}

	public void setNewMsg(ImMessageEntity newMsg) {
		this.newMsg = newMsg;
	}

	public int getNewNum() {
		return this.newNum;
	}

	public void setNewNum(int newNum) {
		this.newNum = newNum;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(long timeStamp) {
		this.timestamp = timeStamp;
	}

	public String toString() {
		return "UserEntity [ jid=" + this.jid + ", newNum=" + this.newNum
				+ ", " + "timestamp=" + this.timestamp + ", " + "msg="
				+ this.newMsg.getContent() + "]";
	}
}
