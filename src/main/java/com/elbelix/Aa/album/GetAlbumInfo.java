/*
 * Prepares a paged album-info request. The constructor sets cmdType 771, then init writes cmd,
 * uname, ablid, count and offset into postData. count and offset are passed on unchecked, so zero
 * or negative values reach the body as given.
 */
package com.elbelix.Aa.album;

import android.os.Handler;

import com.elbelix.Aa.zone.InterfaceBase;

import org.json.JSONObject;

public class GetAlbumInfo extends InterfaceBase {

	public GetAlbumInfo(String uname, int ablid, int count, int offset, final Handler handler) {
		cmdType = 771;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;
		try {
			init(uname, ablid, count, offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String uname, int ablid, int count, int offset) throws Exception{
		JSONObject jo = new JSONObject();
		jo.put("cmd", cmdType);
		jo.put("uname", uname);
		jo.put("ablid", ablid);
		jo.put("count", count);
		jo.put("offset", offset);
		postData = jo.toString();
	}
}
