/*
 * Holds one booking between a booker and the person booked, with both users' IDs and avatars, on
 * top of the inherited CampLifeBean columns.
 */
package com.cydafen.im.aui.activity.camplife.bean;

public class CampLifeBookBean extends CampLifeBean {
	
	private static final long serialVersionUID = -4412698387129555729L;
	public String content;//个性签名，String
	public String createTime;//时间，String
	public String state;//状态，String
	public String toUserHeadImg;//被预约者头像，String
	public String toUserID;//被预约者ID，String
	public String userHeadImg;//预约者头像，String
	public String userID;//预约者ID，String
	public String userNickName;//预约者昵称
	
	@Override
	public String toString() {
		// Omits userNickName from the output.
		return "CampLifeBookBean [content=" + content + ", createTime="
				+ createTime + ", state=" + state + ", toUserHeadImg="
				+ toUserHeadImg + ", toUserID=" + toUserID + ", userHeadImg="
				+ userHeadImg + ", userID=" + userID + "]";
	}
}
