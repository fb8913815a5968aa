/*
 * Holds one chat message as an ORMLite table row. The getters and setters only read and write
 * fields, so every storage rule lives in the annotations. The two user fields are foreign keys
 * that ORMLite reloads into full UserEntity objects whenever a message row is read. The class is
 * Serializable, so a message can also be written through Java serialization.
 */
package com.elbelix.Aa.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 一条聊天消息. Stored in the local DB and sent as the JSON body of an XMPP chat message.
 * messageContentType: 0 文字, 1 图片, 2 语音, 3 视频, 5 位置, 6 表情, 102 系统消息.
 * messageType 1 marks a system message.
 */
@DatabaseTable(tableName = "ImMessageEntity")
public class ImMessageEntity implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized messages
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** The DB assigns the id when the row is created; a value set before that is replaced. */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String content;

	/**
	 * The table stores only the sender's id column; foreignAutoRefresh makes each read also load
	 * the rest of that UserEntity, at the cost of an additional query.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private UserEntity fromUser;

	/**
	 * Same foreign-key handling as fromUser, for the receiver.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private UserEntity toUser;

	/**
	 * Holds one of the codes from the class comment; it is stored as given, and nothing here
	 * checks the value.
	 */
	@DatabaseField
	private int messageContentType;

	@DatabaseField
	private int messageType;

	@DatabaseField
	private int messageStatus;

	/** 发送时间(秒) */
	@DatabaseField
	private long sendTime;

	/** 是否已发出 */
	@DatabaseField(columnName = "isSend")
	private boolean send;

	/** 语音时长(秒) */
	@DatabaseField
	private int mediaTime;

	@DatabaseField
	private String picUrl;

	@DatabaseField
	private String webUrl;

	@DatabaseField
	private String appUrl;

	@DatabaseField
	private String title;

	@DatabaseField
	private int selType;

	/**
	 * This is a separate column from messageType, and the two are read and written independently
	 * here.
	 */
	@DatabaseField
	private int msgType;

	/** 语音是否正在播放 (view state only) */
	private boolean animFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public UserEntity getFromUser() {
		return fromUser;
	}

	public void setFromUser(UserEntity fromUser) {
		this.fromUser = fromUser;
	}

	public UserEntity getToUser() {
		return toUser;
	}

	public void setToUser(UserEntity toUser) {
		this.toUser = toUser;
	}

	public int getMessageContentType() {
		return messageContentType;
	}

	public void setMessageContentType(int messageContentType) {
		this.messageContentType = messageContentType;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(int messageStatus) {
		this.messageStatus = messageStatus;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * The field maps to the column named isSend, so renaming the field leaves the table unchanged;
	 * existing databases depend on that column name.
	 */
	public boolean isSend() {
		return send;
	}

	public void setSend(boolean send) {
		this.send = send;
	}

	public int getMediaTime() {
		return mediaTime;
	}

	public void setMediaTime(int mediaTime) {
		this.mediaTime = mediaTime;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSelType() {
		return selType;
	}

	public void setSelType(int selType) {
		this.selType = selType;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * animFlag has no DatabaseField annotation, so it is never written to the table and is false
	 * on every message loaded from it.
	 */
	public boolean isAnimFlag() {
		return animFlag;
	}

	public void setAnimFlag(boolean animFlag) {
		this.animFlag = animFlag;
	}

	/**
	 * Leaves out messageType, messageStatus, the media and link fields, and animFlag; the users
	 * print through their own toString, or as null when unset.
	 */
	public String toString() {
		return "ImMessageEntity [id=" + id + ", content=" + content + ", fromUser=" + fromUser
				+ ", toUser=" + toUser + ", messageContentType=" + messageContentType
				+ ", sendTime=" + sendTime + ", send=" + send + "]";
	}
}
