/*
 * Builds a listing request that names two users: the constructor sets the inherited command code,
 * URL, method and Handler, then init writes cmd, uname, touname, count and offset into JSON kept
 * in postData.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

public class ListIShow extends InterfaceBase {

	public ListIShow(String uname, String touname,int count,int offset,Handler handler) {

		cmdType = 281;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;
		try {
			init(uname, touname,count,offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String uname, String touname, int count, int offset) throws Exception {
		JSONObject json = new JSONObject();
		json.put("cmd", cmdType);
		json.put("uname", uname);
		json.put("touname", touname);
		json.put("count", count);
		json.put("offset", offset);
		postData = json.toString();
	}

}
