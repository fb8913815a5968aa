/*
 * Prepares a photo delete request. cmdType 783 is set before init because init copies it into the
 * cmd key alongside uname and phoid. The host comes from server.ip when that property is set.
 */
package com.elbelix.Aa.album;

import android.os.Handler;

import com.elbelix.Aa.zone.InterfaceBase;

import org.json.JSONObject;

public class DeletePhoto extends InterfaceBase {

	public DeletePhoto(String uname, int phoid, final Handler handler) {
		cmdType = 783;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;
		try {
			init(uname, phoid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String uname, int phoid) throws Exception{
		JSONObject jo = new JSONObject();
		jo.put("cmd", cmdType);
		jo.put("uname", uname);
		jo.put("phoid", phoid);
		postData = jo.toString();
	}
}
