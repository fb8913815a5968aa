/*
 * Result whose data is a flat list of friend entries holding uid, nickname, avatar, introduction
 * text, phone, userType and flag.
 */
package com.cydafen.im.aui.activity.message.results;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsMyFriends extends IResult {
	public class FriendData {
		public List<FrienEntityData> friendList;
	}

	public List<FrienEntityData> data;

	public class FrienEntityData {
		public String uid;
		public String u_nickname;
		public String u_avtar;
		public String subText; // 简介内容
		public String phone;
		public String userType;
		public String flag;
	}
}
