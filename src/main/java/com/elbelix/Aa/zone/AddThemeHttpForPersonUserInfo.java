/*
 * Fetches the comma-separated tags for an id and splits them into a string list, with the same
 * request and parsing as AddThemeHttp but its own static rcode. parserResult replaces list only on
 * success; otherwise list keeps its last value and rcode records -1 or the server's code. getList,
 * getRecode and getGetResult hand the result to callers.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题类别
 */
public class AddThemeHttpForPersonUserInfo extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "专题获取成功";

	private static String getResult;
	private List<String> list = new ArrayList<String>();
	private int id;

	/**
	 * Leaves hostUrl, cmdType and the handler unset and id at 0, so buildParams would give ?id=0;
	 * the two-argument constructor is the one that fills them in.
	 */
	public AddThemeHttpForPersonUserInfo() {

	}

	public AddThemeHttpForPersonUserInfo(int id, Handler handler) {
		this.id = id;
		this.notifyHandler = handler;
		cmdType = id;
		hostUrl = "http://api.zone.example/user.php/tag/get";
		HTTP_Method = 1;

	}

	@Override
	public void buildParams() {
		String toid = "?id=" + id;
		rawReq = toid + "";
	}

	@Override
	public Object parserResult() {
		try {
			String json = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");

			Log.i("lwl", "data=" + json);
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode.intValue() == 0) {// 请求成功
					// A code that parses as 0 but is written otherwise, such as 00, is treated as
					// failure.
					if (recode.equals("0")) {// recode为0标示请求成功
						String data = jeson.getString("data");
						if (data != null) {
							String[] tagArr = data.split(",");
							list = Arrays.asList(tagArr);
						} else {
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

	public List<String> getList() {
		return list;
	}

	public static int getRecode() {
		return rcode;
	}

	// 获取错误信息值
	public static String getGetResult() {

		if (rcode.intValue() == 0) {
			getResult = code0;
		} else {
			// Any non-zero code, including -1 from a parse failure, is looked up in
			// RecodeProperties by its decimal text.
			getResult = GetAssetsValueUtil.getAssetsValue(
					"RecodeProperties", rcode + "");
		}
		return getResult;
	}
}
