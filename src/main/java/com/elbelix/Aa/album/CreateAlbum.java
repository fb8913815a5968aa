/*
 * Builds the JSON body for an album-creation request. The constructor sets the request fields
 * inherited from InterfaceBase, then init turns the arguments into postData. init reads cmdType,
 * so cmdType must be assigned before init runs.
 */
package com.elbelix.Aa.album;

import android.os.Handler;

import com.elbelix.Aa.zone.InterfaceBase;

import org.json.JSONObject;

public class CreateAlbum extends InterfaceBase {
	/**
	 * Values meant for permissions. init writes whatever int it is given and does not check it
	 * against these three.
	 */
	public final static int DEFAULT = 0;
	public final static int FRIEND = 1;
	public final static int SELF = 2;
	public CreateAlbum(String uname, String title, String remark, int permissions, final Handler handler) {
		cmdType = 773;
		// The host is the server.ip system property when that property is set, and a built-in
		// default otherwise.
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;
		try {
			init(uname, title, remark, permissions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String uname, String title, String remark, int permissions) throws Exception{
		JSONObject jo = new JSONObject();
		jo.put("cmd", cmdType);
		jo.put("uname", uname);
		jo.put("title", title);
		if(remark != null)
			jo.put("remark", remark);
		jo.put("permissions", permissions);
		postData = jo.toString();
	}
}
