/*
 * Builds a JSON body holding the command number and two user names, aimed at a host taken from the
 * "server.ip" system property or a built-in default address, with postData filled in during
 * construction.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

public class VisitUserSpace extends InterfaceBase {
	public VisitUserSpace(String uname ,String touname , Handler handler) {
		cmdType = 275;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;

		notifyHandler = handler;
		try {
			// Errors are only printed, leaving postData unassigned.
			init(uname, touname);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String uname ,String touname) throws Exception {
		JSONObject json = new JSONObject();
		json.put("cmd", cmdType);
		json.put("uname", uname);
		json.put("touname", touname);
		postData = json.toString();
	}
}
