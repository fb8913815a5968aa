/*
 * Requests the image URLs of a single post, given its topic_id and cid, and stores them as a
 * static list of strings. buildParams builds the query. parserResult reads rawRes and sets the
 * static rcode. On code 0 it replaces list with the URLs found under data.data.imgurl, converted
 * by JsonUtil.getStringList.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.util.JsonUtil;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能简述:获取单个帖子的图片，提供图片的url
 */
public class TopicContentGetphoto extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;

	public static int getRecode() {
		return rcode;
	}

	/** 返回结果成功 */
	public static String code0 = "请求成功";
	/** 返回结果失败 */
	public static String code1 = "请求失败";

	private String topic_id;
	private String cid;
	/**
	 * Static. It is cleared on each successful response and filled only when that response carries
	 * an object.
	 */
	private static ArrayList<String> list;

	/***
	 * @param topic_id
	 *            话题ID
	 * @param cid
	 *            帖子ID
	 * @param handler
	 */
	public TopicContentGetphoto(String topic_id, String cid, Handler handler) {
		this.topic_id = topic_id;
		this.cid = cid;
		this.notifyHandler = handler;
		this.cmdType = 2049;
		this.hostUrl = "http://api.social.example/topic.php/content/getphoto";
		this.HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder buf = new StringBuilder();
		buf.append("?topic_id=").append(topic_id).append("&cid=").append(cid);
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
						// 只有data中含有对象时才解析
						String data = jeson.getString("data");
						// The list is replaced with an empty one before the brace check. A reply
						// whose data holds no object therefore leaves getList returning an empty
						// list, not the last URLs.
						list = new ArrayList<String>();
						if(data.contains("{")&&data.contains("}")){
							// The reply nests a second data object inside data, and its imgurl
							// value is passed to JsonUtil.getStringList as text. A missing key
							// throws JSONException, caught below, leaving list empty and rcode at
							// -1.
							JSONObject cidObject = new JSONObject(data);
							String list_cid = cidObject.getString("data");
							cidObject = new JSONObject(list_cid);
							String imgsUrl = cidObject.getString("imgurl");
							list = JsonUtil.getStringList(imgsUrl);
						}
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
	 * Returns null until the first successful parse by any instance.
	 */
	public static ArrayList<String> getList() {
		return list;
	}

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
