package com.elbelix.Aa.im;

import java.io.Serializable;

/**
 * 创建群聊，群聊对话list
 *
 */
public class GroupChatBean implements Serializable {
	
	// 消息内容类型
	private int messagecontenttype;

	// 消息内容
	private String content;
	// 发送者昵称
	private String nameusersend;
	// 发送者jid
	private String jidusersend;
	// 发送者性别
	private String sexuser;
	// 发送消息时间
	private long messagetime;
	// 声音长度
	private int voTime;

	/**
	 * Starts false; only setAnimFlag changes it.
	 */
	private boolean isAnimFlag;

	/**
	 * @return the 消息内容类型
	 */
	public int getMessagecontenttype() {
		return messagecontenttype;
	}

	/**
	 * @param messagecontenttype
	 *            the 消息内容类型 to set
	 */
	public void setMessagecontenttype(int messagecontenttype) {
		// Any int is accepted; this class does not fix what each type value means.
		this.messagecontenttype = messagecontenttype;
	}

	/**
	 * @return the 消息内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the 消息内容 to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the 发送者昵称
	 */
	public String getNameusersend() {
		return nameusersend;
	}

	/**
	 * @param nameusersend
	 *            the 发送者昵称 to set
	 */
	public void setNameusersend(String nameusersend) {
		this.nameusersend = nameusersend;
	}

	/**
	 * @return the 发送者jid
	 */
	public String getJidusersend() {
		return jidusersend;
	}

	/**
	 * @param jidusersend
	 *            the 发送者jid to set
	 */
	public void setJidusersend(String jidusersend) {
		this.jidusersend = jidusersend;
	}

	/**
	 * @return the 发送者性别
	 */
	public String getSexuser() {
		return sexuser;
	}

	/**
	 * @param sexuser
	 *            the 发送者性别 to set
	 */
	public void setSexuser(String sexuser) {
		this.sexuser = sexuser;
	}

	/**
	 * @return the 消息时间
	 */
	public long getMessagetime() {
		return messagetime;
	}

	/**
	 * @param messagetime
	 *            the 消息时间 to set
	 */
	public void setMessagetime(long messagetime) {
		// Stored as given, with no unit or range check.
		this.messagetime = messagetime;
	}

	/**
	 * @return the 声音长度
	 */
	public int getVoTime() {
		return voTime;
	}

	/**
	 * @param voTime
	 *            the 声音长度 to set
	 */
	public void setVoTime(int voTime) {
		// Stored as given; zero or negative lengths are not rejected.
		this.voTime = voTime;
	}

	public boolean isAnimFlag() {
		return isAnimFlag;
	}

	public void setAnimFlag(boolean isAnimFlag) {
		this.isAnimFlag = isAnimFlag;
	}

}
