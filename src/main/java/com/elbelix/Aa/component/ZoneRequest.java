/*
 * Builds and parses a command-275 request for a user's space info. The constructor sets the
 * InterfaceBase fields and init writes a JSON body carrying only cmd and user_id. parserResult
 * reads the spaceinfo object into a static field that any caller can reach through getSpaceInfo.
 */
package com.elbelix.Aa.component;

import android.os.Handler;

import com.elbelix.Aa.component.entity.SpaceInfo;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.zone.InterfaceBase;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public  class ZoneRequest extends InterfaceBase {
	public ZoneRequest(Integer userId, Handler handler) {
		super();
		cmdType = 275;
		// The host comes from the server.ip system property, with a fixed default.
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;
		try {
			init(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void buildParams() {
	}

	public void init(Integer userId) throws Exception {
		JSONObject msg = new JSONObject();
		msg.put("cmd", cmdType);
		msg.put("user_id", userId);
		postData = msg.toString();
	}
	
	/**
	 * Static, so each parse overwrites the value seen by every caller, whichever request produced
	 * it.
	 */
	public static SpaceInfo mSpaceInfo;
	@Override
	public Object parserResult() {
		Boolean success = false;
		try {
			LogUtil.i("zonerequest---= " + rawRes);
			JSONObject jsonObj = JSONObject.parseObject(rawRes.substring(
					rawRes.indexOf("{") - 1, rawRes.lastIndexOf("}") + 1));
			mSpaceInfo = JSONObject.parseObject(jsonObj.getString("spaceinfo"), SpaceInfo.class);
			LogUtil.i("ZoneRequest---" + mSpaceInfo);
			// Success means rcode 0; a JSON parse error leaves the result false.
			success = jsonObj.getIntValue("rcode") == 0 ? true : false;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public  static SpaceInfo getSpaceInfo() {
		return mSpaceInfo;
	}
	
}
