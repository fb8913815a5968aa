/*
 * Result whose data is a flat list of user entries with avatar, nickname, uid, flag, sts and
 * userType strings plus an integer fdflag.
 */
package com.cydafen.im.aui.activity.message.results;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsMoreSearch extends IResult {
	public List<FrienEntityData> data;

	public class FrienEntityData {
		public String u_avtar;
		public String u_nickname;
		public String uid;
		public String flag;
		public String sts;
		/**
		 * fdflag is 0 unless the parsed data or a caller sets it.
		 */
		public int fdflag = 0;
		public String userType;

		/**
		 * userType is left out of this text.
		 */
		public String toString() {
			return "FrienEntityData{" + "u_avtar='" + u_avtar + '\''
					+ ", u_nickname='" + u_nickname + '\'' + ", uid='" + uid
					+ '\'' + ", flag='" + flag + '\'' + ", sts='" + sts + '\''
					+ ", fdflag=" + fdflag + '}';
		}
	}
}
