/*
 * Builds a zone login request: the constructor sets command code, URL, method and Handler, then
 * loginZone puts cmd, pwd, clienttype 2 and uname into JSON stored in postData; buildParams is a
 * no-op.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

/**  登陆空间接口 */
public class LoginZone extends InterfaceBase {

	public LoginZone(String uname, String passwd, Handler handler) {
		cmdType = 259;
		hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		HTTP_Method = 2;
		notifyHandler = handler;
		try {
			loginZone(uname, passwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void buildParams() {
	}

	public void loginZone(String uname, String passwd) throws Exception {
		JSONObject json = new JSONObject();
		json.put("cmd", cmdType);
		json.put("pwd", passwd);
		json.put("clienttype", 2);
		json.put("uname", uname);

		postData = json.toString();
	}

}
