/*
 * Result shape listing Zan entries, each a flat set of string user fields parsed by matching field
 * names.
 */
package com.cydafen.im.aui.activity.campsquare.resultes;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsZanList extends IResult {

	public List<Zan> data;

	public static class Zan {
		public String cp;
		public String flag;
		public String u_sex;
		public String u_avtar;
		public String u_major;
		public String u_nickname;
		public String uid;
		public String userType;
	}
}
