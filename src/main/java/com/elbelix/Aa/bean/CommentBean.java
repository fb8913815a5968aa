/*
 * Plain data holder of six String properties with matching getters and setters. Nothing is derived
 * or checked, so each field stays null until its setter runs.
 */
package com.elbelix.Aa.bean;

public class CommentBean {
	private String u_nickname;
	/**
	 * Named u_avtar, as in Comment_likehereBean, while CrazyBean names its avatar u_avatar, so the
	 * two spellings are not interchangeable.
	 */
	private String u_avtar;
	private String discussc;
	private String head;
	private String commentName;
	private String commentContent;

	public String getU_nickname() {
		return u_nickname;
	}

	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}

	public String getU_avtar() {
		return u_avtar;
	}

	public void setU_avtar(String u_avtar) {
		this.u_avtar = u_avtar;
	}

	public String getDiscussc() {
		return discussc;
	}

	public void setDiscussc(String discussc) {
		this.discussc = discussc;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getCommentName() {
		return commentName;
	}

	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
}
