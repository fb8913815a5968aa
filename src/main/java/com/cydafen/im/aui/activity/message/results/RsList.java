/*
 * Result whose single data object holds a time string and a list of wallet entries, each made of
 * five strings identifying and describing a user.
 */
package com.cydafen.im.aui.activity.message.results;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsList extends IResult {
	
	public WalletData data;
	
	public class WalletData {
		public String time;
		public List<WalletUser> wallet;
	}
	
	/**
	 * This class is static, unlike WalletData, so entries can be built with the five-argument
	 * constructor without an enclosing RsList instance.
	 */
	public static class WalletUser {
		
		public WalletUser(String uid, String cmoney, String walNum, String u_nickname, String u_avtar) {
			this.uid = uid;
			this.cmoney = cmoney;
			this.walNum = walNum;
			this.u_nickname = u_nickname;
			this.u_avtar = u_avtar;
		}
		
		public String uid;
		public String cmoney;
		public String walNum;
		public String u_nickname;
		public String u_avtar;
	}

}
