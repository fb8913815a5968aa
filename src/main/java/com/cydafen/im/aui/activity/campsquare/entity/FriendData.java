/*
 * Holds the canknow list of user records; each CanKnowUser carries string profile fields and an
 * int uid.
 */
package com.cydafen.im.aui.activity.campsquare.entity;

import java.util.List;

public class FriendData {
	public List<CanKnowUser> canknow;
	public class CanKnowUser{
		public String u_avtar;
		public String u_major;
		public String u_nickname;
		public String u_sex;
		public String flag;
		public int uid;
	}
}
