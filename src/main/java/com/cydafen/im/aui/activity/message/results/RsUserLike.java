/*
 * Result whose data is a list of users, with avatar, nickname, uid, flag, sex, major and fdflag
 * all held as strings.
 */
package com.cydafen.im.aui.activity.message.results;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsUserLike extends IResult {

	public List<LikeUser> data;

	public class LikeUser {
		public String u_avtar;
		public String u_nickname;
		public String uid;
		public String flag;
		public String u_sex;
		public String u_major;
		public String fdflag;
	}
}
