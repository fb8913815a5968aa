/*
 * Holds one user's location report: address, city, coordinates as Strings, and profile details
 * such as major, nickname and sex.
 */
package com.cydafen.im.aui.activity.camplife.bean;

public class CampLifeMyLocationMsgBean {
	public String address;//！ 地址，String
	public String attime;//！ 时间，String
	public String city;//！ 城市，String
	public String dist;
	public String id;//！ id，String
	public String lat;//！ 纬度，String
	public String lon;//！ 经度，String
	public String major;//！ 专业，String
	public String nickName;//！ 昵称，String
	public String sex;//！ 性别：1男，0女，String
	public String userID;//！ 用户id，String
	
	@Override
	public String toString() {
		// Omits attime and labels the output MyLocationMsg.
		return "MyLocationMsg [address=" + address + ", city=" + city
				+ ", dist=" + dist + ", id=" + id + ", lat=" + lat + ", lon="
				+ lon + ", major=" + major + ", nickName=" + nickName
				+ ", sex=" + sex + ", userID=" + userID + "]";
	}
}
