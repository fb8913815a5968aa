/*
 * Sends a game vote from uid to touid for gid and keeps the reply code in a static field that
 * getRcode reads.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class GameVote extends InterfaceBase{
	
    private String uid;
    private String touid,gid;
                                

	public GameVote(String uid,String touid,String gid,Handler handler){
		notifyHandler = handler;
		this.gid=gid;
		cmdType=4102;
		hostUrl = "http://api.social.example/services.php/game/vote";
		HTTP_Method = 1;
		this.uid=uid;
		this.touid=touid;
	}
	
	@Override
	public void buildParams() {
		StringBuilder builder = new StringBuilder();
		// If uid or touid is null, the builder stays empty and rawReq becomes an empty string; gid
		// is appended even when it is null, as the text null.
		if(uid!=null&&touid!=null){
			builder.append("?").append("uid=").append(uid).append("&touid=").append(touid).append("&gid=").append(gid);
		}

	rawReq = builder.toString();
	}

	@Override
	public Object parserResult() {
		try {
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}")+1);
			JSONObject js = new JSONObject(json);
			// optInt yields 0 when rcode is missing or is not numeric, so such a reply reads as
			// code 0.
			rcode = js.optInt("rcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The base parserResult still runs after rcode is set, and its return value is passed
		// through.
		return super.parserResult();
	}
	public static int getRcode(){
		return rcode;
	}
	private  static int rcode=-1;
	
}
