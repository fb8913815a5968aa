package com.cydafen.im.aui.activity.camplife.bean;

/**
 * One comment with its author's id, name and avatar, plus the text and time.
 */
public class CommentDetailBean {
	public String userID;//用户ID，String
	public String userName;//用户昵称，MS
	public String userHead;//用户头像地址，MS
	public String content;//评论内容，MS
	public String time;//评论时间，MS
}
