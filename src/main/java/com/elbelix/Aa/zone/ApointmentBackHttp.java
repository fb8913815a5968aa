/*
 * Sends a uid, url and type to the appointment background endpoint as a query string and records
 * the reply's code. parserResult keeps 0 only for the exact text 0 and otherwise stores the server
 * code, or -1 on a bad reply, in the static rcode. getGetResult turns that code into display text,
 * falling back to an empty string when the asset lookup gives null.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约背景
 */
public class ApointmentBackHttp extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "获取成功";

	private static String getResult;
	private String uid;
	private String type;
	private String uavtar;
	private String url;

	public ApointmentBackHttp(String uid, String url, String type, Handler handler) {
		this.uid = uid;
		this.url = url;
		this.type = type;
		this.notifyHandler = handler;
		cmdType = 2055;
		hostUrl = "http://api.zone.example/file.php/space_controller/date_qs_bg";
		HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		// Values are joined as given, so uid 5, url a.jpg and type 1 give ?uid=5&url=a.jpg&type=1.
		sb.append("?uid=").append(uid).append("&url=").append(url)
				.append("&type=").append(type);
		rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			String json = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");

			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode.intValue() == 0) {
					if (recode.equals("0")) {
						;
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException | StringIndexOutOfBoundsException | NumberFormatException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;

	}

	public static int getRcode() {
		return rcode;
	}

	// 获取错误信息值
	public static String getGetResult() {

		if (rcode.intValue() == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}
		if (getResult == null) {
			getResult = "";
		}
		return getResult;
	}
}
