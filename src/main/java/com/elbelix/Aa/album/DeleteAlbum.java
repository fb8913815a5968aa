/*
 * Prepares a delete request for album ablid. The constructor sets cmdType 779 and the host, then
 * init writes cmd, uname and ablid into postData. If init throws, the stack trace is printed and
 * postData is not assigned.
 */
package com.elbelix.Aa.album;

import android.os.Handler;

import com.elbelix.Aa.zone.InterfaceBase;

import org.json.JSONObject;

public class DeleteAlbum extends InterfaceBase {

	public DeleteAlbum(String uname, int ablid, final Handler handler) {
		cmdType = 779;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;
		try {
			init(uname, ablid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String uname, int ablid) throws Exception{
		JSONObject jo = new JSONObject();
		jo.put("cmd", cmdType);
		jo.put("uname", uname);
		jo.put("ablid", ablid);
		postData = jo.toString();
	}
}
