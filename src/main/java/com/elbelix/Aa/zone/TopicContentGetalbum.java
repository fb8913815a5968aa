/*
 * Requests the photos of all posts in one topic, one page at a time, and parses them into
 * TopicContentGetAlbunBean items with fastjson. buildParams sends topic_id, uid and the paging
 * values sincecid, pagezise and updwon. parserResult reads rawRes, sets the static rcode read by
 * getRecode and getGetResult, and fills this instance's beans.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.TopicContentGetAlbunBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能简述:单个话题内所有帖子的所有照片
 */
public class TopicContentGetalbum extends InterfaceBase {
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

	private String topic_id;//话题ID
	private String uid;//用户ID
	private String sincecid;// 从那个数据起标示
	private String pagezise;// 分页大小
	private String updwon;// 更新条数的方向

	/**
	 * Stays null until a successful reply whose data text contains both braces. It keeps its
	 * earlier list when a later reply lacks them.
	 */
	private ArrayList<TopicContentGetAlbunBean> beans;

	/***
	 * @param topic_id 话题ID
	 * @param uid 用户ID
	 * @param sincecid从那个数据起标示
	 * @param pagezise分页大小
	 * @param updwon更新条数的方向
	 * @param handler
	 */
	public TopicContentGetalbum(String topic_id, String uid, String sincecid,
			String pagezise, String updwon, Handler handler) {
		this.topic_id = topic_id;
		this.uid = uid;
		this.sincecid = sincecid;
		this.pagezise = pagezise;
		this.updwon = updwon;
		this.notifyHandler = handler;
		this.cmdType = 2048;
		this.hostUrl = "http://api.social.example/topic.php/content/getalbum";
		this.HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder buf = new StringBuilder();
		buf.append("?topic_id=").append(topic_id).append("&uid=").append(uid)
				.append("&sincecid=").append(sincecid).append("&pagezise=")
				.append(pagezise).append("&updwon=").append(updwon);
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
				// rcode is set before the checks below, so a nonzero code such as 3 stays 3, and
				// getGetResult then looks up the message for "3".
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {
						// 只有data中含有对象时才解析
						String data = jeson.getString("data");
						// A data value such as [] has no braces and is skipped, leaving beans
						// unchanged. An array of objects is parsed.
						if(data.contains("{")&&data.contains("}")){
							beans = (ArrayList<TopicContentGetAlbunBean>) JSONArray
									.parseArray(data,
											TopicContentGetAlbunBean.class);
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

	public ArrayList<TopicContentGetAlbunBean> getBeans() {
		return beans;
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
