/*
 * Asks the server for the account info of a third-party login. The open id and provider type go as
 * a JSON body in postData instead of a query string.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

/**
 * <p>
 * 获取三方用户登陆信息
 * </p>
 */
public class GetThirdInfo extends InterfaceBase {

	/**
	 * Values passed as type to choose the provider.
	 */
	public static final int QQ = 0x01;
	public static final int TENCENT = 0x02;
	public static final int SINA = 0x03;

	/**
	 * 获取用户信息
	 * 
	 * @param openId
	 *            三方openid
	 * @param type
	 *            三方类型
	 * @param h
	 *            回调
	 */
	public GetThirdInfo(String openId, int type, Handler h) {
		super();

		cmdType = 519;
		// The host comes from the server.ip system property, with a fixed fallback when it is
		// unset.
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;

		notifyHandler = h;

		// A failure while building the body is only printed, which leaves postData unset.
		try {
			init(openId, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String openId, int type) throws Exception {

		JSONObject j = new JSONObject();

		// The command number is repeated inside the body under "cmd".
		j.put("cmd", cmdType);
		
		
		j.put("openid", openId);
		j.put("type", type);

		postData = j.toString();

	}
}
