/*
 * Links a local user to a third-party account by posting a JSON body with uname, cmd, openid and
 * type, where type is one of the three constants below. The class has no parserResult of its own,
 * so replies go through the inherited one.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

/**
 * 
 * 类说明：用于第三方登陆后绑定和修改绑定帐号的操作
 * 
 */
public class BindThirdAccount extends InterfaceBase {
	// 第三方帐号类型1QQ,2腾讯微博，3新浪微博
	public static final int QQ = 1;
	public static final int TENCENT = 2;
	public static final int SINA = 3;
	/**
	 * 
	 * @param uname
	 *            本地用户名uid
	 * @param openId
	 *            第三方返回的OPENID
	 * @param type
	 *            第三方帐号类型1QQ,2腾讯微博，3新浪微博
	 * @param h
	 */
	public BindThirdAccount(String uname, String openId, int type, Handler h) {
		super();
		this.cmdType = 0x00000205;
		this.hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		this.HTTP_Method = 2;
		this.notifyHandler = h;
		try {
			// A failure while building the JSON is only printed, which leaves postData unset.
			init(uname, openId, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void init(String uname, String openId, int type) throws Exception {
		JSONObject json = new JSONObject();
		json.put("uname", uname);
		json.put("cmd", this.cmdType);
		json.put("openid", openId);
		json.put("type", type);
		postData = json.toString();
	}
}
