/*
 * Prepares a photo update request. cmdType 781 is set, then init writes uname, phoid and title
 * into postData and adds remark only when it is non-null. No permissions key is sent.
 */
package com.elbelix.Aa.album;

import android.os.Handler;

import com.elbelix.Aa.zone.InterfaceBase;

import org.json.JSONObject;

public class UpdatePhoto extends InterfaceBase {

	public UpdatePhoto(String uname, int phoid, String title, String remark, final Handler handler) {
		cmdType = 781;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;
		try {
			init(uname, phoid, title, remark);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String uname, int phoid, String title, String remark) throws Exception{
		JSONObject jo = new JSONObject();
		jo.put("cmd", cmdType);
		jo.put("uname", uname);
		jo.put("phoid", phoid);
		jo.put("title", title);
		if(remark != null)
			jo.put("remark", remark);
		postData = jo.toString();
	}
}
