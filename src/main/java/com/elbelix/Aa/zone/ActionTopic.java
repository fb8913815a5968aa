/*
 * Fetches a list of pushed topic items and parses it into TopicContentClistBean objects. A caller
 * sets content_id and updown before the request when it wants the next page; buildParams turns
 * that into the query and records in the static loadMore flag whether this was a page request.
 * parserResult fills beans on success, and the static rcode, loadMore and getGetResult tell the
 * caller how the last request went.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推送话题列表
 */

public class ActionTopic extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";

	private ArrayList<TopicContentClistBean> beans;
	private static String getResult;
	private static boolean loadMore = false;
	private String uid;
	private String content_id;
	private String updown;
	private String pagesize;
	private String topic_id;

	public ActionTopic(Handler handler) {
		this.notifyHandler = handler;
		cmdType = 1539;
		hostUrl = "http://api.zone.example/user.php/push/topic";
		HTTP_Method = 1;
	}

	public void setContentId(String contentId) {
		this.content_id = contentId;
	}

	public void setUpdown(String updown) {
		this.updown = updown;
	}

	@Override
	public void buildParams() {
		// A content id set by load-more asks for the page after that item, and the reply is then
		// added to the shown list.
		loadMore = content_id != null;
		// With content_id 42 and updown 1 the query is ?content_id=42&updown=1; without a content
		// id no parameters are sent.
		rawReq = loadMore ? "?content_id=" + content_id + "&updown=" + updown : "";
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
						// A missing data key makes getString throw JSONException, which the catch
						// turns into rcode -1.
						String data = jeson.getString("data");
						if (data != null) {
							// fastjson maps each element of the data array to a bean; beans is
							// left unchanged when the reply fails.
							beans = (ArrayList<TopicContentClistBean>) JSONArray.parseArray(
									data, TopicContentClistBean.class);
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

	public ArrayList<TopicContentClistBean> getBeans() {
		return beans;
	}

	public void setBeans(ArrayList<TopicContentClistBean> beans) {
		this.beans = beans;
	}

	public static int getRcode() {
		return rcode;
	}

	public static boolean getLoadMore() {
		// Reflects only the most recent buildParams call of any instance, since the flag is
		// static.
		return loadMore;
	}

	// 获取错误信息值
	public static String getGetResult() {

		if (rcode.intValue() == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue(
					"RecodeProperties", rcode + "");
		}

		return getResult;
	}

}
