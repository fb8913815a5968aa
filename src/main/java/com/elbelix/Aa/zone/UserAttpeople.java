/*
 * Requests a list of people for a user and parses the reply's data array into UserAttpeopleBean
 * objects. buildParams sends uid plus the longitude and latitude read from
 * UserSharedPreferencesUitl. parserResult cuts the JSON out of rawRes, records rcode and, when the
 * code is exactly "0", fills beans, which getBeans then returns. rcode and getResult are static,
 * so getRcode and getGetResult show whichever instance parsed last.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.UserAttpeopleBean;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAttpeople extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;;// 返回的结果
	private static String getResult; // 返回状态
	private static boolean loadMore = false;

	public static String code0 = "请求成功";
	public static String code1 = "请求失败";
	private String uid;
	private String updown;
	private ArrayList<UserAttpeopleBean> beans;
	private String sinceuid;
	private String pagesize;
	private String longitude = "0";
	private String latitude = "0";

	public UserAttpeople(String uid, Handler handler) {
		this.uid = uid;
		this.longitude = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.longitude);
		this.latitude = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.latitude);
		this.notifyHandler = handler;
		this.cmdType = 2053;
		this.hostUrl = "http://api.sample-social.example/index.php/user/attpeople";
		this.HTTP_Method = 1;
	}

	/**
	 * This constructor leaves longitude and latitude at "0", so its request carries lon=0&lat=0.
	 */
	public UserAttpeople(String uid, String pagesize, String sinceuid,
			String updwon, Handler mHandler) {
		this.uid = uid;
		this.pagesize = pagesize;
		this.sinceuid = sinceuid;
		this.updown = updwon;
		this.notifyHandler = mHandler;
		this.cmdType = 2053;
		this.hostUrl = "http://api.sample-social.example/index.php/user/attpeople";
		this.HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		// Only uid, lon and lat go into the query, joined without encoding, and a null uid is sent
		// as the text "null".
		String id = "?uid=" + uid;
		String lon = "&lon=" + longitude;
		String lat = "&lat=" + latitude;
		this.rawReq = id + lon + lat;
		Log.i("UserAttpeople", hostUrl + rawReq);
	}

	@Override
	public Object parserResult() {
		try {
			// Cuts the JSON from the first "{" to the last "}". A body without braces or a
			// non-numeric rcode is caught below and sets the code to -1.
			String result = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(result);
			String resultCode = jeson.getString("rcode");
			if (resultCode != null) {
				rcode = Integer.valueOf(resultCode);
				if (rcode == 0) {
					// A zero written any other way, such as "00", is turned into -1, and beans
					// keeps its earlier value.
					if (resultCode.equals("0")) {
						String data = jeson.getString("data");
						if (data != null) {
							// fastjson parses the data text, and its own errors are not the
							// org.json JSONException caught below, so they propagate to the
							// caller.
							beans = (ArrayList<UserAttpeopleBean>) JSONArray
									.parseArray(data, UserAttpeopleBean.class);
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

	public ArrayList<UserAttpeopleBean> getBeans() {
		return beans;
	}

	public static int getRcode() {
		return rcode;
	}

	public static boolean getLoadMore() {
		return loadMore;
	}
	public void setUpdown(String updown) {
		this.updown = updown;
	}

	/**
	 * Code 0 maps to code0. Any other code, such as -1, is looked up under the key "-1" in
	 * RecodeProperties and returned as found.
	 */
	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else
			getResult = GetAssetsValueUtil.getAssetsValue(
					"RecodeProperties", rcode + "");
		return getResult;
	}

	public void setUid(String Uid) {
		this.sinceuid = Uid;
	}

}
