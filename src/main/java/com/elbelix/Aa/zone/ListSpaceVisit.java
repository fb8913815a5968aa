/*
 * Builds a space-visit request: the constructor sets command code, URL, method and Handler, then
 * spaceVisit serializes cmd, uname, count and offset into JSON stored in postData.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

public class ListSpaceVisit extends InterfaceBase {

	public ListSpaceVisit(String uname, int count, int offset,Handler handler) {

		cmdType = 265;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2; 
		notifyHandler = handler;
		try {
			// On a JSON error the trace is printed and postData stays unassigned.
			spaceVisit(uname, count, offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 个人空间访问动态接口 */
	public void spaceVisit(String uname, int count, int offset) throws Exception {
		JSONObject json = new JSONObject();
		json.put("cmd", cmdType);
		json.put("uname", uname);
		json.put("count", count);
		json.put("offset", offset);

		postData = json.toString();
	}

}
