/*
 * Builds a dynamic-list request: the constructor sets command code, URL, method and Handler, then
 * getSpaceDynamicList serializes cmd, uname, count and offset into JSON held in postData.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

public class ListSpaceDynamic extends InterfaceBase {

	public ListSpaceDynamic(String uname, int count, int offset,Handler handler) {

		cmdType = 263;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2; 
		notifyHandler = handler;
		try {
			getSpaceDynamicList(uname, count, offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overridden to do nothing, so the JSON built in the constructor is the only payload this
	 * class prepares.
	 */
	@Override
	public void buildParams() {
	}

	/** 一级页面动态列表接口 */
	public void getSpaceDynamicList(String uname, int count, int offset) throws Exception {
		JSONObject json = new JSONObject();
		json.put("cmd", cmdType);
		json.put("uname", uname);
		json.put("count", count);
		json.put("offset", offset);

		postData = json.toString();
	}

}
