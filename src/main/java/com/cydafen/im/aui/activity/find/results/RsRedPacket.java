/*
 * Result of the wallet request: data holds moneyNum and cashNum totals and a list of WalletUser
 * entries, each with amount, reason, time, type and cash as strings.
 */
package com.cydafen.im.aui.activity.find.results;

import cn.elbelix.framework.pojos.IResult;

import java.util.List;

public class RsRedPacket extends IResult {
	public WalletData data;
	
	

	public static class WalletData {
		public String moneyNum;
		public String cashNum;
		public List<WalletUser> wallet;
	}
	
	public class WalletUser {
		public String id;
		public String uid;
		public String money;
		public String reason;
		public String time;
		public String type;
		public String cash;
	}
}
