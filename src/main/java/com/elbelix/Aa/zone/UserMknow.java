/*
 * Requests a page of data for a user and records only the reply's numeric result code. buildParams
 * puts uid, pagesize, sinceuid and updwon into rawReq. parserResult takes rcode from the JSON cut
 * out of rawRes, and getGetResult maps that code to text. The code sits in a static field, so the
 * instance method getRcode returns the value from the last parse by any instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMknow extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;;// 返回的结果
	private static String getResult; // 返回状态
	public static String code0 = "获取成功";
	/******************* Request Params ****************************/
	private String uid;
	private String sinceuid;
	private String pagesize;
	private String updwon;

	public UserMknow(String uid, String pagesize, String sinceuid,
			String updwon, Handler mhandler) {
		this.uid = uid;
		this.pagesize = pagesize;
		this.sinceuid = sinceuid;
		this.updwon = updwon;
		this.cmdType = 1548;
		this.hostUrl = "http://api.sample-social.example/index.php/user/mknow";
		this.HTTP_Method = 1;
		this.notifyHandler = mhandler;
	}

	@Override
	public void buildParams() {
		StringBuilder sb;
		sb = new StringBuilder();

		// Values are appended as they are, without URL encoding, and null fields appear as "null".
		sb.append("?uid=").append(this.uid).append("&pagesize=")
				.append(this.pagesize).append("&sinceuid=")
				.append(this.sinceuid).append("&updwon=").append(this.updwon);

		this.rawReq = sb.toString();

	}

	@Override
	public Object parserResult() {
		try {
			// Example: for rawRes x{"rcode":"3"}y, the text from the first "{" to the last "}" is
			// parsed, leaving rcode 3.
			String result = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(result);
			String resultCode = jeson.getString("rcode");
			if (resultCode != null) {
				rcode = Integer.valueOf(resultCode);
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

	public int getRcode() {
		return rcode;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else
			getResult = GetAssetsValueUtil.getAssetsValue(
					"RecodeProperties", rcode + "");
		// Falls back to empty text when the lookup gives null.
		if (getResult == null)
			getResult = "";
		return getResult;
	}

}
