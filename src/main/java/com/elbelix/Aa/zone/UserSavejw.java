/*
 * Sends a user id and two coordinate strings, jin and wei, to the savejw endpoint and reduces the
 * reply to a status code. The constructor fills the inherited request fields, buildParams writes
 * the query into rawReq, and parserResult reads rawRes into the static rcode, which all instances
 * share.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存经纬度
 * 
 */
public class UserSavejw extends InterfaceBase {
	//默认的网络错误信息，后面还可以有其他错误编码
	public static int INTERFACE_RESULT_FAILED = -1;
	//保存接口的reqult
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	//接口成功时的提示信息
	public static String code0 = "\u83b7\u53d6\u6210\u529f";
	//记录接口结果的提示信息
	private static String getResult;

	

	// 接口所需的的参数
	private String uid;
	private String jin;
	private String wei;

	public UserSavejw(String u, String jin, String wei,
			Handler handler) {
		uid = u;
		this.jin = jin;
		this.wei = wei;
		notifyHandler = handler;
		cmdType = 0x060E;
		hostUrl = "http://api.example/index.php/user/savejw";
		HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		// Values go in unencoded: uid 7, jin 116.3 and wei 39.9 give ?uid=7&jin=116.3&wei=39.9.
		sb.append("?uid=").append(uid).append("&jin=").append(jin).append("&wei=")
				.append(wei);
		rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			// Cuts from the first { to the last } inclusive, so text around the JSON is dropped.
			String temp = rawRes.substring(rawRes.indexOf("{"), rawRes
					.lastIndexOf("}") + 1);
			JSONObject json = new JSONObject(temp);
			String recodeString = json.getString("rcode");
			if (recodeString != null) {
				rcode = Integer.valueOf(recodeString);
				if (rcode == 0) {
					// A code such as "00" parses to 0 but is not the literal "0", so it is stored
					// as INTERFACE_RESULT_FAILED.
					if (recodeString.equals("0")) {
						String data = json.getString("data");
						if (data == null) {
							rcode = INTERFACE_RESULT_FAILED;
						}
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException e) {
			//错误则返回默认值
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "\u8fd8\u56de\u7ed3\u679c\u6709\u8bef\u2014\u2014" + rawRes);
			e.printStackTrace();
		} catch (Exception e) {
			//错误则返回默认值
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "\u8fd8\u56de\u7ed3\u679c\u6709\u8bef\u2014\u2014" + rawRes);
			e.printStackTrace();
		} 
		return null;
	}
}
