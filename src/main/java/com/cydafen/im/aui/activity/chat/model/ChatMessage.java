/*
 * ORMLite-mapped, Java-serializable record of one locally stored chat message in table
 * _fd_chat_message. Each field carrying @DatabaseField becomes a column; fromUser and toUser have
 * none, so they are not written to that table. Fields marked @JsonIgnore are skipped in JSON
 * mapping. messageContentType and direction are the values ChatUtils reads to choose a list layout
 * and notification text.
 */
package com.cydafen.im.aui.activity.chat.model;

import cn.elbelix.framework.annotation.JsonIgnore;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 本地会话聊天记录
 * 
 */
@DatabaseTable(tableName = "_fd_chat_message")
public class ChatMessage extends BaseTable implements Serializable {

	@DatabaseField
	public int id;

	@DatabaseField
	public String cardId;

	@DatabaseField
	public int isGame;

	@DatabaseField
	public int selection;

	@DatabaseField
	public int selects;

	@DatabaseField
	public int clickBtnGameSend;

	@DatabaseField
	public String cardTitleString;

	@DatabaseField
	public String cardImageString;

	@DatabaseField
	public int cameResultPicId;

	/**
	 * Both start at -1 rather than Java's default 0, so an unassigned value stays distinguishable
	 * from code 0.
	 */
	@DatabaseField
	public int msgType = -1;

	@DatabaseField
	public int selType = -1;

	@DatabaseField
	public int messageStatus;

	@DatabaseField
	public String topid;

	@DatabaseField
	public int agreeStatus;

	@DatabaseField
	public int sceneId;

	public UserEntity fromUser;

	public UserEntity toUser;

	@DatabaseField
	public String keys;

	/**
	 * Codes read by ChatUtils: 0 is plain text whose content is shown as is, 11 is the type
	 * isSendSay checks, and codes outside its known list make noReceive return true.
	 */
	@DatabaseField
	public int messageContentType;

	@DatabaseField
	public int messageType;

	@DatabaseField
	public long sendTime;

	@DatabaseField
	public String content;

	@DatabaseField
	public boolean send;

	@JsonIgnore // 取消服务器返回
	@DatabaseField
	public String localFile;

	/**
	 * ChatUtils.getLayoutType picks one layout for 0 and the other for any other value, while
	 * getNotifiContent treats only 1 as sent.
	 */
	@JsonIgnore // 取消服务器返回
	@DatabaseField
	public int direction;

	@JsonIgnore // 取消服务器返回
	@DatabaseField
	public String mediaName;

	@DatabaseField
	public int mediaTime;

	@JsonIgnore
	@DatabaseField
	public int layoutType;

	@JsonIgnore // 取消服务器返回
	@DatabaseField
	public String tipBlogJson;

	/**
	 * 判断消息持久化，临时存在等
	 */
	@JsonIgnore // 取消服务器返回
	@DatabaseField
	public int msgStatic = 1;

	/**
	 * 是否是有动画效果
	 * */
	@DatabaseField
	public boolean animFlag;

	/**
	 * aims唯一标示
	 */
	@JsonIgnore
	@DatabaseField
	public String xmppPackid;

	@JsonIgnore
	@DatabaseField
	public String toId;

	@JsonIgnore
	@DatabaseField
	public String toName;

	@JsonIgnore
	@DatabaseField
	public String fromId;

	@JsonIgnore
	@DatabaseField
	public String fromName;

	/**
	 * No-argument constructor, which ORMLite uses to build the rows it reads back.
	 */
	public ChatMessage() {
		super();
	}

	@Override
	public String toString() {
		return "ChatMessage{" + ", content='" + content + '\'' + ", id=" + id
				+ ", messageContentType=" + messageContentType
				+ ", messageType=" + messageType + ", sendTime=" + sendTime
				+ ", msgStatic=" + msgStatic + ", xmppPackid='" + xmppPackid
				+ '\'' + ", toId='" + toId + '\'' + ", toName='" + toName
				+ '\'' + ", fromId='" + fromId + '\'' + ", fromName='"
				+ fromName + '\'' + '}';
	}
}
