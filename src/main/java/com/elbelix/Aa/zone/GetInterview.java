/*
 * Fetches interview entries for one user and topic. buildParams turns the two ids into a query
 * string. parserResult runs once rawRes holds the reply and adds one GetAttentionBean to beans for
 * each value of the reply's data object. The status goes into the static rcode, so all instances
 * share it, and getRecode and getGetResult report the reply parsed last by any instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 采访信息获取接口，使用需要两个参数
 * 
 * 访问方式 - GET
 * </p>
 * <p>
 * 
 * GET 参数名 必选 类型 说明 uid Y str 用户id topic_id Y str 话题id
 * 
 * </p>
 * <p>
 * 返回的 data 中每个值解析为一个 GetAttentionBean
 * </p>
 */
public class GetInterview extends InterfaceBase {

	// 成功状态码 - 0
	public static String code0 = "请求成功";

	// 失败状态码
	public static String code1 = "请求失败";

	private String uid;// uid
	private String topic_id;// 话题id

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String getResult;

	/**
	 * Starts at -1. Any nonzero server code is kept as parsed, so a reply with rcode 109 leaves
	 * 109 here.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;

	private ArrayList<GetAttentionBean> beans = new ArrayList<GetAttentionBean>();

	public GetInterview(String uid, String toast_id, Handler h) {
		super();

		this.topic_id = toast_id;
		this.uid = uid;

		notifyHandler = h;
		cmdType = 1039;
		hostUrl = "http://api.example/topic.php/interview/get";
		HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		// For uid "7" and topic "3" this yields "?uid=7&topic_id=3"; the ids are appended without
		// URL encoding.
		sb.append("?uid=").append(uid).append("&topic_id=").append(topic_id);
		rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {

		try {

			// Keeps the text from the first '{' to the last '}' inclusive, so anything around the
			// JSON object is dropped before parsing.
			String s = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(s);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// Integer.valueOf("00") is also 0, but only the exact string "0" gets to the
					// data parsing; "00" turns rcode into -1.
					if (recode.equals("0")) {
						String data = jeson.getString("data");
						if (data != null) {

							JSONObject jsonObject;
							GetAttentionBean bean;
							String key;
							String json;
							jsonObject = new JSONObject(data);
							Iterator<?> it = jsonObject.keys();
							while (it.hasNext()) {
								key = (String) it.next();
								json = jsonObject.getString(key);
								// Each value is parsed by fastjson on its own and the keys are
								// discarded. beans is not cleared here, so parsing twice on one
								// instance appends a second set.
								bean = JSON.parseObject(json, GetAttentionBean.class);
								beans.add(bean);
							}
						}else{
							rcode = INTERFACE_RESULT_FAILED;
						}
						
					} else
						rcode = INTERFACE_RESULT_FAILED;
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}

		} catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

	public static String getGetResult() {

		if (rcode == 0) {
			getResult = code0;
		} else {
			// Any other code, -1 included, is looked up as a string key in the RecodeProperties
			// asset, e.g. key "-1".
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}

		return getResult;
	}

	public static int getRecode() {
		return rcode;
	}

	public ArrayList<GetAttentionBean> getBeans() {
		return beans;
	}

	public void setBeans(ArrayList<GetAttentionBean> beans) {
		this.beans = beans;
	}

}
