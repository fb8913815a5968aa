/*
 * Updates a user's sex, avatar, nickname and birthday on thlogin_userinfo through a query string.
 * buildParams URL-encodes only the avatar and nickname. parserResult keeps nothing but the static
 * rcode, which getRcode and getGetResult read without an instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户信息更新
 * 
 */
public class UserThloginUserinfo extends InterfaceBase {
	// 默认的网络错误信息，后面还可以有其他错误编码
	public static int INTERFACE_RESULT_FAILED = -1;
	// 保存接口的reqult
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	// 接口成功时的提示信息
	public static String code0 = "\u83b7\u53d6\u6210\u529f";
	// 记录接口结果的提示信息
	private static String getResult;

	// 接口所需的的参数
	private String uid;
	private String usex;
	private String uavtar;
	private String unickname;
	private String ubirthday;

	public UserThloginUserinfo(String uid, String usex, String uavtar,
			String unickname, String ubirthday, Handler handler) {
		this.uid = uid;
		this.usex = usex;
		this.uavtar = uavtar;
		this.unickname = unickname;
		this.ubirthday = ubirthday;
		notifyHandler = handler;
		cmdType = 0x0807;
		hostUrl = "http://api.example/index.php/user/thlogin_userinfo";
		HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?uid=").append(uid)
		.append("&usex=").append(usex)
		.append("&uavtar=").append(encodeParam(uavtar))
		.append("&unickname=").append(encodeParam(unickname))
		.append("&ubirthday=").append(ubirthday);
		rawReq = sb.toString();
	}

	private static String encodeParam(String value) {
		try {
			// String.valueOf turns null into the text "null"; every Java platform must support
			// UTF-8, so the fallback is not expected to run.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public Object parserResult() {
		try {
			String temp = rawRes.substring(rawRes.indexOf("{"), rawRes
					.lastIndexOf("}") + 1);
			JSONObject json = new JSONObject(temp);
			String recodeString = json.getString("rcode");
			if (recodeString != null) {
				rcode = Integer.valueOf(recodeString);
				if (rcode == 0) {
					if (recodeString.equals("0")) {
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException | StringIndexOutOfBoundsException | NumberFormatException e) {
			// 错误则返回默认值
			rcode = INTERFACE_RESULT_FAILED;
			// The three caught cases are bad JSON or a missing rcode, no { in the reply, and an
			// rcode that is not an integer; each leaves rcode at INTERFACE_RESULT_FAILED.
			Log.i("register", "\u8fd8\u56de\u7ed3\u679c\u6709\u8bef\u2014\u2014" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

	public static int getRcode() {
		return rcode;
	}

	public static String getGetResult() {
		// 0 gives code0; otherwise the text for the key ""+rcode comes from RecodeProperties, and
		// null becomes an empty string.
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil
					.getAssetsValue("RecodeProperties", "" + rcode);
		}
		if (getResult == null) {
			getResult = "";
		}
		return getResult;
	}
}
