/*
 * Result whose data object wraps a users list of entries with avatar, nickname, uid, userType and
 * relationState.
 */
package com.cydafen.im.aui.activity.message.results;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsSearchFriend extends IResult {

	public FriendData data;

	public class FriendData {
		public List<FrienEntityData> users;
	}

	public class FrienEntityData {
		public String u_avtar;
		public String u_nickname;
		public String uid;
		public String userType;
		/**
		 * This field holds "3" unless a value is supplied.
		 */
		public String relationState = "3";
	}
}
