/*
 * Sends a follow request for a topic on behalf of a user as a query of uid and topic_id.
 * parserResult only checks the reply's rcode, storing 0 or the failure code in the static rcode,
 * and getGetResult turns that code into text for display; no other reply data is read here.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加关注
 * 
 * @param topic_id
 *            话题ID
 * @param uid
 *            用户ID
 * */
public class AddAttention extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "提交成功";
	public static String code1 = "提交失败";

	private static String getResult;
	private String uid;
	private String topic_id;

	public AddAttention(String topic_id, String uid, Handler handler) {
		this.topic_id = topic_id;
		this.uid = uid;
		this.notifyHandler = handler;
		cmdType = 1034;
		hostUrl = "http://api.zone.example/topic.php/attention/add";
		HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?uid=").append(uid).append("&topic_id=").append(topic_id)
				.append("");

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
				if (rcode.intValue() == 0) {// 请求成功
					if (recode.equals("0")) {// recode为0标示请求成功
						// Success needs no further data; keeping rcode at 0 is the whole result.
						;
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

	public static int getRcode() {
		return rcode;
	}

	// 获取错误信息值
	public static String getGetResult() {

		if (rcode.intValue() == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue(
					"RecodeProperties", rcode + "");
		}
		// A null from the asset lookup becomes an empty string, so callers always receive non-null
		// text.
		if (getResult == null) {
			getResult = "";
		}
		return getResult;
	}

}
