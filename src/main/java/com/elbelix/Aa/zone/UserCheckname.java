/*
 * Sends a user name to a check endpoint and keeps only the numeric result code from the reply.
 * buildParams URL-encodes uname into rawReq, and parserResult reads rcode from the JSON in rawRes.
 * The static getRecode and getGetResult report that code and its text for whichever instance
 * parsed last.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户——检查用户名
 */

public class UserCheckname extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	/**
	 * Static and starting at -1, so getRecode reports failure before any parse.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;;// 返回的结果
	private static String getResult; // 返回状态
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";

	/******************* Request Params ****************************/
	private String uname;

	public UserCheckname(String uname, Handler mhandler) {
		this.uname = uname;
		this.notifyHandler = mhandler;
		this.cmdType = 2050;
		this.hostUrl = "http://api.sample-social.example/index.php/user/checkname";
		this.HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder sb;
		sb = new StringBuilder();

		// Example: uname "a b" is sent as ?uname=a+b, and a null uname becomes the text "null".
		sb.append("?uname=").append(encodeParam(uname));

		this.rawReq = sb.toString();

	}

	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	@Override
	public Object parserResult() {
		try {
			// A body without braces or a non-numeric rcode sets the failure code, like a
			// JSONException.
			String result = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(result);
			String resultCode = jeson.getString("rcode");
			if (resultCode != null) {
				rcode = Integer.valueOf(resultCode);
				// Nonzero codes are kept. A zero survives only when written as the exact text "0".
				if (rcode != 0 || resultCode.equals("0")) {

				} else {
					rcode = INTERFACE_RESULT_FAILED;
				}

			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}

		} catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		} catch (RuntimeException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

	public static int getRecode() {
		return rcode;
	}

	/**
	 * Zero gives code0. Other codes, such as 2, are looked up under the key "2" in
	 * RecodeProperties.
	 */
	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else
			getResult = GetAssetsValueUtil.getAssetsValue(
					"RecodeProperties", rcode + "");
		return getResult;
	}

}
