/*
 * Builds a friend-request handling call from five string fields and reads back only its numeric
 * result code. buildParams URL-encodes uid, touid, sendtxt, location and option into the query
 * string kept in rawReq. parserResult cuts the JSON object out of rawRes and stores its rcode, and
 * getGetResult turns that code into display text. rcode is static, so getRcode and getGetResult
 * report the code left by the most recent parserResult of any instance.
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
 * 用户——处理好友请求
 */

public class UserAccpfrd extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	/**
	 * Starts at -1, so a read before any parse reports failure.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;;// 返回的结果
	private static String getResult; // 返回状态
	public static String code0 = "获取成功";
	/******************* Request Params ****************************/
	private String uid;
	private String touid;
	private String sendtxt;
	private String location;
	private String option;

	public UserAccpfrd(String uid, String touid, String sendtxt,
			String location, String option, Handler mhandler) {
		this.uid = uid;
		this.touid = touid;
		this.sendtxt = sendtxt;
		this.location = location;
		this.option = option;
		this.cmdType = 1792;
		this.hostUrl = "http://api.sample-social.example/user.php/frd/accpfrd";
		this.HTTP_Method = 1;
		this.notifyHandler = mhandler;
	}

	@Override
	public void buildParams() {
		StringBuilder sb;
		sb = new StringBuilder();

		// Example: sendtxt "hi &bye" is sent as sendtxt=hi+%26bye, so a value cannot split the
		// query into extra parameters.
		sb.append("?uid=").append(encodeParam(this.uid)).append("&touid=")
				.append(encodeParam(this.touid)).append("&sendtxt=")
				.append(encodeParam(this.sendtxt)).append("&location=")
				.append(encodeParam(this.location)).append("&option=")
				.append(encodeParam(this.option));

		this.rawReq = sb.toString();

	}

	private static String encodeParam(String value) {
		// String.valueOf turns a null value into the text "null", and that text is then sent.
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
			String result = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(result);
			String resultCode = jeson.getString("rcode");
			if (resultCode != null) {
				rcode = Integer.valueOf(resultCode);
				// Any nonzero code is kept. A zero is kept only when written exactly "0", so "00"
				// parses to 0 but is replaced by -1.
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
		} catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

	public static int getRcode() {
		return rcode;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else
			getResult = GetAssetsValueUtil.getAssetsValue(
					"RecodeProperties", rcode + "");
		if (getResult == null)
			getResult = "";
		return getResult;
	}

}
