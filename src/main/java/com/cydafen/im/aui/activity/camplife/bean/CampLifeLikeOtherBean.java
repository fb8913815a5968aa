/*
 * Holds one liker's user ID and avatar URL; toString labels its output MyLikeBean.
 */
package com.cydafen.im.aui.activity.camplife.bean;

public class CampLifeLikeOtherBean {

	public String userID;//点赞者ID，String
	public String headUrl;//点赞者头像，String
	
	@Override
	public String toString() {
		return "MyLikeBean [userID=" + userID + ", headUrl=" + headUrl + "]";
	}
}
