/*
 * Holds five public String fields, among them a user's uid, nickname and avatar address.
 */
package com.cydafen.im.aui.activity.camplife.bean;

public class CampComment {
	public String uid;
	public String flag;
	public String discussc;
	public String u_nickname;//昵称，MS
	public String u_avtar;//头像地址，MS
}
