/*
 * Sends uid, contentid and topicid to the pointcoll endpoint and parses the reply's data array
 * into Comment_likehereBean objects, logging each one as it is read. buildParams builds the query
 * in rawReq. parserResult reads rcode and, when it is exactly "0", replaces the list. Both rcode
 * and list are static, so getList and getRcode return whatever the most recent parse by any
 * instance left.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.Comment_likehereBean;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户点赞
 * 
 * @DETAIL {"uid":"","contentid":"","topicid":""}
 */
public class UserPointcoll extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;;// 返回的结果
	private static String getResult; // 返回状态
	public static String code0 = "获取成功";

	/**
	 * Null until the first successful parse.
	 */
	private static ArrayList<Comment_likehereBean> list;
	/******************* Request Params ****************************/
	private String uid;
	private String contentid;
	private String topicid;

	/**
	 * Arguments come in the order contentid, uid, topicid, while the query lists uid first, so
	 * callers must keep this argument order.
	 */
	public UserPointcoll(String contentid, String uid, String topicid,
			Handler mhandler) {
		this.contentid = contentid;
		this.uid = uid;
		this.topicid = topicid;
		this.cmdType = 2063;
		this.hostUrl = "http://api.sample-social.example/index.php/user/pointcoll";
		this.HTTP_Method = 1;
		this.notifyHandler = mhandler;
	}

	@Override
	public void buildParams() {
		StringBuilder sb;
		sb = new StringBuilder();

		// Values are appended without encoding, and a null field is sent as "null".
		sb.append("?uid=").append(this.uid).append("&contentid=")
				.append(this.contentid).append("&topicid=").append(this.topicid);

		this.rawReq = sb.toString();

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
				if (rcode == 0) {
					if (resultCode.equals("0")) {
						String data = jeson.getString("data");
						JSONArray arr = new JSONArray();
						list = (ArrayList<Comment_likehereBean>) JSONArray
								.parseArray(data, Comment_likehereBean.class);
						// Each liker is logged. An exception here is caught below and sets -1, but
						// list keeps the value already parsed.
						for (Comment_likehereBean comment_likehereBean : list) {
							LogUtil.i("点赞人：", comment_likehereBean);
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

	public static ArrayList<Comment_likehereBean> getList() {
		return list;
	}

	public int getRcode() {
		return rcode;
	}

	/**
	 * Nonzero codes such as -1 are looked up as "-1" in RecodeProperties, and a null result
	 * becomes empty text.
	 */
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
