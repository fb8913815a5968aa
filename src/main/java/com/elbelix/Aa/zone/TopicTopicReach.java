/*
 * Sends a text message for a topic as a query string, URL-encoding the text, and stores the
 * reply's rcode in a static field shared by all instances. getGetResult turns that code into a
 * message and returns an empty string rather than null.
 */
package com.elbelix.Aa.zone;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicTopicReach extends InterfaceBase {
	private String topic_id;
	private String uid;
	private String sendtxt;

	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";

	public TopicTopicReach(String topic_id, String uid, String sendtxt,
			Handler handler) {
		this.topic_id = topic_id;
		this.uid = uid;
		this.sendtxt = sendtxt;
		notifyHandler = handler;
		cmdType = 1537;
		hostUrl = "http://api.service.example/topic.php/topic/reach";
		HTTP_Method = 1;

	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?topic_id=").append(topic_id);
		sb.append("&uid=").append(uid);
		// Uri.encode escapes characters such as spaces, ampersands and non-ASCII letters. For
		// example, "a&b" is sent as "a%26b" and cannot split into an extra parameter. topic_id and
		// uid are appended as they are.
		sb.append("&sendtxt=").append(Uri.encode(sendtxt));
		this.rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			String s = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(s);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				// 判断接口返回的 rcode 非0为失败返回，0为请求成功。
				if (rcode == 0) {
					// A code of "00" parses to 0 but fails this text check, so it is recorded as
					// -1.
					if (recode.equals("0")) {

					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (Exception e) {
			// Every exception, including a null rawRes or a reply with no braces, leads to -1.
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
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					rcode + "");

		}
		// When the RecodeProperties lookup gives null, an empty string is returned, so callers get
		// no null back.
		if (getResult == null) {
			getResult = "";
		}
		return getResult;
	}
}
