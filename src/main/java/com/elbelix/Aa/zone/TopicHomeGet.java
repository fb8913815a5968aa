/*
 * Fetches a topic's home picture with a query string holding only topic_id. From the reply's data
 * object it keeps the home_pic value in a static field. Because imgurl and rcode are static,
 * getUrl and getRcode return what the last parse by any instance stored.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicHomeGet extends InterfaceBase {
	private String topic_id;
	public static int INTERFACE_RESULT_FAILED = -1;
	private static int rcode = INTERFACE_RESULT_FAILED;
	/**
	 * Set only by a successful parse that carries home_pic. Otherwise it keeps its previous value,
	 * which is null before the first success.
	 */
	private static String imgurl;
	private static String getResult;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";
	private static boolean loadMore;
	public TopicHomeGet(String topic_id, Handler handler) {
		this.topic_id = topic_id;
		notifyHandler = handler;
		cmdType = 2061;
		hostUrl = "http://api.service.example/topic.php/home/get";
		HTTP_Method = 1;

	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?topic_id=").append(topic_id);
		this.rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			// Only the text between the outermost braces is parsed. With no braces, substring
			// throws and the catch records -1.
			String s = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(s);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				// 判断接口返回的 rcode 非0为失败返回，0为请求成功。
				if (rcode == 0) {
					if (recode.equals("0")) {
						String jifen = jeson.getString("data");
						if (jifen != null) {
							JSONObject d = new JSONObject(jifen);
							// getString throws JSONException when home_pic is absent. In that case
							// rcode changes from 0 to -1 in the catch, and imgurl keeps its old
							// value.
							String homePic = d.getString("home_pic");
							if (homePic != null) {
								imgurl = homePic;
							}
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

	public static String getUrl() {
		return imgurl;
	}

	public static int getRcode() {
		return rcode;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			// A non-zero code is turned into a message by looking up its decimal text in
			// RecodeProperties.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					rcode + "");
		}
		return getResult;
	}
	
}
