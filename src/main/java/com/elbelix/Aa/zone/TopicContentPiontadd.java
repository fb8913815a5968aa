/*
 * Sends a request for one topic post, identified by topic_id, uid and contentid, and reads back a
 * sum value from the reply. buildParams builds the query. parserResult reads rawRes and sets the
 * static rcode and, on code 0, this instance's sum, which getSum returns.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicContentPiontadd extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;

	/** 返回结果成功 */
	public static String code0 = "请求成功";
	/** 返回结果失败 */
	public static String code1 = "请求失败";

	private String topic_id;//话题ID
	private String uid;//用户ID
	private String contentid;//内容ID
	private String sum;//顶的次数

	public TopicContentPiontadd(String topic_id, String uid, String contentid,
			Handler handler) {
		this.topic_id = topic_id;
		this.uid = uid;
		this.contentid = contentid;
		this.notifyHandler = handler;
		this.cmdType = 1544;
		this.hostUrl = "http://api.social.example/topic.php/content/piontadd";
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
			JSONObject jeson = new JSONObject(json);

			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {
						// data must hold a JSON object with a sum key. If either is missing,
						// JSONException sends control to the catch, rcode becomes -1 and sum keeps
						// its earlier value.
						JSONObject sumJsonObj = new JSONObject(jeson
								.getString("data"));
						sum = sumJsonObj.getString("sum");
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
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
	 * An instance method that returns the static rcode, so it may reflect another instance's last
	 * parse.
	 */
	public int getRcode() {
		return rcode;
	}

	public String getSum() {
		return sum;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", ""
					+ rcode);
		}
		// Maps a null lookup result to an empty string, so this method never returns null.
		if(getResult==null){
			getResult="";
		}
		return getResult;
	}

}
