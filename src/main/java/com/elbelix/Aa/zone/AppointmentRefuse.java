/*
 * Sends a refusal for user frd on behalf of user uid: the query string is built from both ids, and
 * the reply is left to the inherited parserResult.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

public class AppointmentRefuse  extends InterfaceBase{

	private String uid,frd;
	
	public AppointmentRefuse(String uid,String frd,Handler h){
		this.uid = uid;
		this.frd = frd;
		this.notifyHandler = h;
		cmdType = 4100;
		HTTP_Method = 1;
		hostUrl = "http://api.app.example/user.php/frd/refusal";
	}
	
	public void buildParams() {
		String req = "?uid="+ uid;
		req+="&frd="+frd;
		rawReq = req;
	}
	
	public Object parserResult(){
		rawRes = rawRes;
		return super.parserResult();
	}
}
