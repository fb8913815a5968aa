/*
 * Requests a page of topics as a query string and parses the array under data.list into
 * TopicGetListBean objects. On success it also saves the raw list JSON through
 * UserSharedPreferencesUitl. The call order is constructor, then buildParams, then parserResult.
 * rcode and loadMore are static and shared by all instances, but beans belongs to each instance,
 * so getBeans only returns data when it is called on the object that did the parse.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.TopicGetListBean;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicGetList extends InterfaceBase {
	private String uid;
	private String topic_id;
	private String endtopicid;
	private String pagesize;
	private String updown;
	public static int INTERFACE_RESULT_FAILED = -1;
	private static int rcode = INTERFACE_RESULT_FAILED;
	private ArrayList<TopicGetListBean> beans;
	private static String getResult;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";
	/**
	 * Set on every parse: true when endtopicid is non-empty, and false when it is empty.
	 */
	private static boolean loadMore;//用于判断刷新和加载更多  
	public TopicGetList(String uid, String topic_id, String endtopicid,
			String pagesize, String updown, Handler handler) {
		this.uid = uid;
		this.topic_id = topic_id;
		this.endtopicid = endtopicid;
		this.pagesize = pagesize;
		this.updown = updown;
		notifyHandler = handler;
		cmdType = 1546;
		hostUrl = "http://api.service.example/topic.php/topic/getlist";
		HTTP_Method = 1;

	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?topic_id=").append(topic_id);
		sb.append("&uid=").append(uid);
		// The server key is endtopcid, not endtopicid, so renaming it changes the parameter the
		// server receives.
		sb.append("&endtopcid=").append(endtopicid);
		sb.append("&pagesize=").append(pagesize);
		sb.append("&updown=").append(updown);
		this.rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			// endtopicid must not be null. A null here throws NullPointerException, which the
			// generic catch records as -1 before the reply is read.
			if(!endtopicid.equals("")){
				loadMore = true;
			} else {
				loadMore = false;
			}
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
						String jifen = jeson.getString("data");
						if (jifen != null) {
							JSONObject d = new JSONObject(jifen);
							// The reply nests the array as data.list, and only list is read. If
							// list is absent, getString throws JSONException, so the parse counts
							// as failure even though rcode was 0.
							String listJson = d.getString("list");
							if (listJson != null) {
								beans = (ArrayList<TopicGetListBean>) JSONArray
										.parseArray(listJson, TopicGetListBean.class);
								// Overwrites the saved TopicGetList entry. This runs only after
								// parseArray has returned without throwing.
								UserSharedPreferencesUitl.save("TopicGetList", listJson);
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

	public ArrayList<TopicGetListBean> getBeans() {
		return this.beans;
	}

	public void setBeans(ArrayList<TopicGetListBean> beans) {
		this.beans = beans;
	}

	public static int getRcode() {
		return rcode;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			// A non-zero code is looked up by its decimal text in the RecodeProperties asset.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					rcode + "");
		}
		return getResult;
	}
}
