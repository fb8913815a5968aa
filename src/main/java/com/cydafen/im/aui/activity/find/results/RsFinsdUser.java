/*
 * Result of the online-user request: data is a flat list of FindUser profiles, each holding
 * home_pic URLs in several variants and many u_-prefixed profile strings.
 */
package com.cydafen.im.aui.activity.find.results;

import cn.elbelix.framework.annotation.JsonIgnore;
import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsFinsdUser extends IResult {
	public List<FindUser> data;

	/**
	 * A wrapper around userList; the data field above is typed as List<FindUser> directly rather
	 * than through this class.
	 */
	public class FindData {
		public List<FindUser> userList;
	}

	/**
	 * Static, unlike the other nested classes here, so a FindUser can be created without an
	 * enclosing RsFinsdUser instance.
	 */
	public static class FindUser {
		/**
		 * Declared as Object rather than String like the other profile fields, so it is not tied
		 * to one value type.
		 */
		public Object extend;
		public String home_pic_640320;
		public String home_pic_320320;
		public String home_pic_480320;
		public String home_pic_640500;
		public String home_pic;
		public String uid;
		public String u_nickname;
		public String u_signlang;
		public String u_sex;
		public String u_birthday;
		public String u_email;
		public String u_email_v;
		public String u_mobile;
		public String u_mobile_v;
		public String u_qq;
		public String u_qq_v;
		public String u_from;
		public String u_local;
		public String u_avtar;
		public String u_interest;
		public String u_constellation;
		public String u_likecomm;
		public String u_likehere;
		public String u_likething;
		public String u_likeactive;
		public String u_frdsay;
		public String u_selfsay;
		public String u_exercise;
		public String u_movie;
		public String u_music;
		public String u_book;
		public String u_school;
		public String u_telephone;
		public String u_major;
		public String u_clientpf;
		public String u_language;
		public String u_bloodtype;
		public String u_type;
		@JsonIgnore
		public Myblog myBlog;
		public String userType;
		@JsonIgnore
		public int adapterType = 0;
		@JsonIgnore
		public String[] albumList;
		public String more;
	}

	public class Myblog {
		public String title;
		public String[] blogDetails;
	}
	
}
