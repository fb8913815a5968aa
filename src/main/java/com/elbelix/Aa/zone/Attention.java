/*
 * Follows or unfollows a user by posting a JSON body, then reports whether the server accepted it.
 * The constructor builds that body through attention, and parserResult reads rcode from rawRes,
 * treating the whole reply as one JSON object.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类说明：关注/反关注功能
 * 
 */
public class Attention extends InterfaceBase {

	// 关注方式
	public static int TYPE_EACH = 1;// 互相关注
	public static int TYPE_SINGL = 2;// 单方关注
	public static int TYPE_CANCEL = 3;// 取消关注

	/**
	 * 
	 * @param uname
	 *            请求用户
	 * @param touname
	 *            被请求用户
	 * @param type
	 *            关注的类型
	 * @param h
	 *            主线程使用handler
	 */
	public Attention(String uname, String touname, int type, Handler h) {
		super();
		this.cmdType = 0x00000105;
		this.hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		this.HTTP_Method = 2;
		this.notifyHandler = h;
		try {
			attention(uname, touname, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes postData as {cmd, uname, touname, type}; type is passed as given and not checked
	 * against the constants above.
	 */
	public void attention(String uname, String touname, int type)
			throws Exception {

		JSONObject json = new JSONObject();
		json.put("cmd", cmdType);
		json.put("uname", uname);
		json.put("touname", touname);
		json.put("type", type);
		postData = json.toString();
	}

	public Object parserResult() {
		int rcode = 0;
		// Stays false when rcode is missing or nonzero or the reply is not valid JSON; only rcode
		// 0 gives true.
		boolean isSuccess = false;
		try {
			JSONObject jsonObject = new JSONObject(rawRes);
			rcode = jsonObject.getInt("rcode");
			if (rcode == 0) {
				isSuccess = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
