/*
 * Login reply shared by RqLogin and OtherRqLogin, with the user's profile in data.
 */
package com.cydafen.im.aui.activity.login.results;

import cn.elbelix.framework.pojos.IResult;

/**
 * 登录入口数据
 */
public class RsLogin extends IResult {

	public UserData data;

	public class UserData {

		public String uid;

		public String u_avtar;

		public String u_nickname;

		public String u_school;

		public String u_major;

		public String u_sex;

		/**
		 * Starts as "1"; saveUserinfo stores whatever this holds under Constant.Login.TYPE.
		 */
		public String userType="1";

		/**
		 * The text leaves out userType.
		 */
		@Override
		public String toString() {
			return "UserData{" +
					"uid='" + uid + '\'' +
					", u_avtar='" + u_avtar + '\'' +
					", u_nickname='" + u_nickname + '\'' +
					", u_school='" + u_school + '\'' +
					", u_major='" + u_major + '\'' +
					", u_sex='" + u_sex + '\'' +
					'}';
		}
	}
}
