/*
 * Sends a delete request for one topic reply, identified by topic_id, uid and contentid, and
 * records only the outcome code. buildParams builds the query string. parserResult reads rawRes
 * and sets the static rcode, from which getGetResult returns the success text or the
 * RecodeProperties message for that code.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicContentDel extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;

	/** 返回结果成功 */
	public static String code0 = "请求成功";
	/** 返回结果失败 */
	public static String code1 = "请求失败";

	private String topic_id;// 话题ID
	private String uid;// 用户ID
	private String contentid;// 回复内容ID

	public TopicContentDel(String topic_id, String uid, String contentid,
			Handler handler) {
		this.topic_id = topic_id;
		this.uid = uid;
		this.contentid = contentid;
		this.notifyHandler = handler;
		this.cmdType = 1540;
		this.hostUrl = "http://api.social.example/topic.php/content/del";
		this.HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder buf = new StringBuilder();
		buf.append("?topic_id=").append(topic_id).append("&uid=").append(uid)
				.append("&contentid=").append(contentid);
		this.rawReq = buf.toString();
	}

	@Override
	public Object parserResult() {
		try {
			// 解析json数据判断请求是否成功
			String json = this.rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			// Keeps the text from the first '{' through the last '}'. With no brace, substring
			// throws, which is caught below and sets the code to -1.
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				// Integer.valueOf throws on non-numeric text, which the catch turns into -1. "00"
				// parses to 0 but fails the equals test below, so it also ends as -1.
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (!recode.equals("0"))
						rcode = INTERFACE_RESULT_FAILED;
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

	/**
	 * Reads the static rcode, so it reflects the last parse by any instance of this class, or -1
	 * before any.
	 */
	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", ""
					+ rcode);
		}
		return getResult;
	}
}
