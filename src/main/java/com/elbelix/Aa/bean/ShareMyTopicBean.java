/*
 * Adds two strings, tname and isSendingContent, to TopicContentClistBean. isSendingContent is a
 * String, not a boolean, so any state it carries is held as text.
 */
package com.elbelix.Aa.bean;

/**
 * 分享到话题的帖子：帖子字段加上话题名和发送状态
 */
public class ShareMyTopicBean extends TopicContentClistBean {
	private static final long serialVersionUID = 1L;
	private String tname;
	private String isSendingContent;

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getIsSendingContent() {
		return isSendingContent;
	}

	public void setIsSendingContent(String isSendingContent) {
		this.isSendingContent = isSendingContent;
	}
}
