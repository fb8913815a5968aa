package com.elbelix.Aa.im;

import java.io.Serializable;

/**
 * 最近聊天对象: one row of the chatlog table (who chatted with whom, and the other's name).
 */
public class ChatLogBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fromJid;
	private String toJid;
	private String toName;

	public String getFromJid() {
		return fromJid;
	}

	public void setFromJid(String fromJid) {
		this.fromJid = fromJid;
	}

	public String getToJid() {
		return toJid;
	}

	public void setToJid(String toJid) {
		this.toJid = toJid;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String toString() {
		return "ChatLogBean [fromJid=" + fromJid + ", toJid=" + toJid + ", toName=" + toName + "]";
	}
}
