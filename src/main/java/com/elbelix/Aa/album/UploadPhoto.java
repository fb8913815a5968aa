/*
 * Prepares a photo upload request. cmdType 775 is set, then init writes uname, the album id,
 * title, an optional remark and link into postData.
 */
package com.elbelix.Aa.album;

import android.os.Handler;

import com.elbelix.Aa.zone.InterfaceBase;

import org.json.JSONObject;

public class UploadPhoto extends InterfaceBase {

	public UploadPhoto(String uname, int abid, String title, String remark, String link, final Handler handler) {
		cmdType = 775;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;
		try {
			// The constructor's abid argument becomes init's ablid parameter and is sent under the
			// ablid key, with no change to its value.
			init(uname, abid, title, remark, link);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String uname, int ablid, String title, String remark, String link) throws Exception{
		JSONObject jo = new JSONObject();
		jo.put("cmd", cmdType);
		jo.put("uname", uname);
		jo.put("ablid", ablid);
		jo.put("title", title);
		if(remark != null)
			jo.put("remark", remark);
		jo.put("link", link);
		postData = jo.toString();
	}
}
