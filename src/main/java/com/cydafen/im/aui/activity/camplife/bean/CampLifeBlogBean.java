/*
 * Holds one blog post's counts, text, author and like state on top of the inherited CampLifeBean
 * columns; every value here, counts included, is a String.
 */
package com.cydafen.im.aui.activity.camplife.bean;

public class CampLifeBlogBean extends CampLifeBean {

	private static final long serialVersionUID = 5667686696628592554L;

	public String commentNum;//评论数量，int
	public String blogID;//博客ID，MS
	public String content;//内容，MS
	/**
	 * Separate from the inherited creTime field, so setting one leaves the other unchanged.
	 */
	public String createTime;//创建时间，MS
	public String headImg;//头像地址，MS
	public String nickName;//昵称，MS
	public String postNum;//点赞数量，int
	public String school;//学校，MS
	public String userID;//用户ID，MS
	public String isPosted;//是否点赞
	public String[] detailList;//拓展

	@Override
	public String toString() {
		// Leaves out blogID, headImg and isPosted; detailList is concatenated as an array
		// reference, so its elements do not appear in the output.
		return "CampLifeBlogBean [commentNum=" + commentNum + ", content="
				+ content + ", createTime=" + createTime + ", detailList="
				+ detailList + ", nickName=" + nickName + ", postNum="
				+ postNum + ", school=" + school + ", userID=" + userID + "]";
	}
}
