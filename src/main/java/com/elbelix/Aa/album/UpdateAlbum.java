/*
 * Prepares an album update request. cmdType 777 is set, then init writes uname, ablid, title and
 * permissions, adding remark only when it is non-null. For example, ablid 5, title t, remark null
 * and SELF give cmd 777, ablid 5, title t, permissions 2 and no remark key.
 */
package com.elbelix.Aa.album;

import android.os.Handler;

import com.elbelix.Aa.zone.InterfaceBase;

import org.json.JSONObject;

public class UpdateAlbum extends InterfaceBase {
	/**
	 * Permission codes 0, 1 and 2. The permissions argument is written as whatever int the caller
	 * passes.
	 */
	public final static int DEFAULT = 0;
	public final static int FRIEND = 1;
	public final static int SELF = 2;
	public UpdateAlbum(String uname, int ablid, String title, String remark, int permissions, final Handler handler) {
		cmdType = 777;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;
		try {
			init(uname, ablid, title, remark, permissions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String uname, int ablid, String title, String remark, int permissions) throws Exception{
		JSONObject jo = new JSONObject();
		jo.put("cmd", cmdType);
		jo.put("uname", uname);
		jo.put("ablid", ablid);
		jo.put("title", title);
		if(remark != null)
			jo.put("remark", remark);
		jo.put("permissions", permissions);
		postData = jo.toString();
	}
}
