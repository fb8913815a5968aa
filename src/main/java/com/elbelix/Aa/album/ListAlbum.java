/*
 * Prepares a paged album-list request for touname on behalf of uname. cmdType 769 is set, then
 * init writes both names with count and offset into postData. A null name drops its key, because
 * org.json put removes a key given null.
 */
package com.elbelix.Aa.album;

import android.os.Handler;

import com.elbelix.Aa.zone.InterfaceBase;

import org.json.JSONObject;

public class ListAlbum extends InterfaceBase {

	public ListAlbum(String uname, String touname, int count, int offset, final Handler handler) {
		cmdType = 769;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;
		try {
			init(uname, touname, count, offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String uname, String touname, int count, int offset) throws Exception{
		JSONObject jo = new JSONObject();
		jo.put("cmd", cmdType);
		jo.put("uname", uname);
		jo.put("touname", touname);
		jo.put("count", count);
		jo.put("offset", offset);
		postData = jo.toString();
	}
}
