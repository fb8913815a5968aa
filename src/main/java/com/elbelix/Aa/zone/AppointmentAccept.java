/*
 * Sends uid and touid as a query to the same endpoint AddFriendHttp uses, without the option
 * parameter, and leaves reply parsing to InterfaceBase.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

//同意约会
public class AppointmentAccept extends InterfaceBase {
	private String uid;
	private String touid = null;

	public AppointmentAccept(String uid, String touid, Handler handler) {
		this.uid = uid;
		this.touid = touid;
		this.notifyHandler = handler;
		cmdType = 0x1001;
		hostUrl = "http://api.zone.example/user.php/frd/accpfrd";
		HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		String uidParam = "?uid=" + uid;
		String toUidParam = "&touid=" + touid;
		// For uid 7 and touid 9 the query is ?uid=7&touid=9.
		rawReq = uidParam + toUidParam;
	}

	@Override
	public Object parserResult() {
		String rawRes = this.rawRes;
		
		return super.parserResult();
	}
}
