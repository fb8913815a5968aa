/*
 * Requests one topic from the server, either by topic id or by longitude and latitude, and turns
 * the reply into a TopicBean. The base class calls buildParams to form the query, then
 * parserResult once the request is done. parserResult caches the reply text in shared preferences,
 * stores the reply code in a static field and keeps the bean on the instance. getRecode and
 * getGetResult therefore show the last reply parsed by any instance, and getLocalTopic rebuilds a
 * bean from the cached text without a request.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.TopicBean;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

/**
 * @descriptions 获取校园广场的topic
 */
public class GetTopic extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private String uid;
	private String topic_id =  null;
	private String longitude = null;
	private String latitude = null;
	private static String getResult;
	public static String code0 = "专题获取成功";
	public static String code1 = "专题获取失败";

	public static String code700 = "专题名 重复";
	public static String code701 = "单个 专题获取失败";
	public static String code702 = "专题封面 不存在";
	public static String code703 = "该专题 已经举报过";
	public static String code705 = "专题没人访问 或专题不存在";

	private TopicBean f;

	public GetTopic(String uid, String topic_id, Handler notifyHandler) {
		this.uid = uid;
		this.topic_id = topic_id;
		this.notifyHandler = notifyHandler;
		this.cmdType = 1031;
		this.hostUrl = "http://api.campus.example/topic.php/topic/get";
		this.HTTP_Method = HTTP_GET;
	}
	public GetTopic(String uid, String longitude, String latitude, Handler notifyHandler) {
		this.uid = uid;
		this.longitude = longitude;
		this.latitude = latitude;
		this.notifyHandler = notifyHandler;
		this.cmdType = 1031;
		this.hostUrl = "http://api.campus.example/topic.php/topic/get";
		this.HTTP_Method = HTTP_GET;
	}

	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		// Values are appended without URL encoding, and optional ones only when non-null: uid 7
		// with topic 3 gives ?uid=7&topic_id=3, while the other constructor gives for example
		// ?uid=7&lon=116.3&lat=39.9.
		sb.append("?uid=" + uid);
		if (topic_id!=null) {
			sb.append("&topic_id=" + topic_id);
		}
		if(longitude!=null){
			sb.append("&lon="+longitude);
		}
		if(latitude!=null){
			sb.append("&lat="+latitude);
		}

		rawReq = sb.toString();
	}


	public Object parserResult() {
		try {
			// Keeps the text from the first { to the last }, so leading or trailing noise around
			// the object is dropped; a reply with no braces makes substring throw, and the general
			// catch turns that into rcode -1.
			String data = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			// The reply is cached before its code is checked, so an error reply also replaces the
			// cached copy, and getLocalTopic then returns null for it.
			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.localGetTopic,data);
			org.json.JSONObject jeson = new org.json.JSONObject(data);
			String de = jeson.getString("rcode");
			Log.i("这是校园广场标题获取到的结果",data);
			if (de != null) {

				rcode = Integer.valueOf(de);
				if (rcode == 0) {

					if (de.equals("0")) {
						String body = jeson.getString("data");

						if (body != null) {
							f = com.alibaba.fastjson.JSONObject.parseObject(body,TopicBean.class);
							String link =  new org.json.JSONObject(body).getString("link");
							f.setLink(link);
							Log.i("这是链接地址",link);
							Log.i("这是校园广场当前topic下的数据", f.toString());
						} else
							rcode = INTERFACE_RESULT_FAILED;

					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (org.json.JSONException e) {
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
	public TopicBean getTopic() {
		return f;
	}
	public static int getRecode() {
		return rcode;
	}
	public static String getGetResult() {
		// Code 0 maps to the fixed success text; any other code, including -1, is looked up by its
		// decimal text, such as key 705, in the RecodeProperties assets.
		if (rcode == 0)
			getResult = code0;
		else
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",""+rcode);
		return getResult;
	}
	/**
	 * 获取本地缓存的话题内容
	 */
	public  static TopicBean getLocalTopic() {
		// Returns null when nothing usable is cached, the text does not parse or the cached code
		// is not 0; every exception is swallowed here.
		String data = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.localGetTopic);
		org.json.JSONObject jeson;
		TopicBean f=null;
		try {
			jeson = new org.json.JSONObject(data);
			String de = jeson.getString("rcode");
			if (de != null&&de.equals("0")) {
					String body = jeson.getString("data");
					if (body != null) {
						f = com.alibaba.fastjson.JSONObject.parseObject(body,TopicBean.class);
					}
			}
		} catch (Exception e) {
			Log.i("lwl","异常");
		}
		return f;

	}
}
