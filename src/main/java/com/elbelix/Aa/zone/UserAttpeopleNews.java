/*
 * Fetches a people list for a user, twelve entries per request, and parses each reply into
 * UserAttpeopleBeanNew objects. The constructor reads the stored coordinates and also copies them
 * into TApplication. buildParams puts uid, lon, lat, pagesize and sinceuid into rawReq, and
 * sinceuid can be read and changed through getUid and setUid. parserResult returns the parsed list
 * on success and null otherwise, and it caches the raw data only while the static loadMore flag is
 * false. rcode, getResult and loadMore are static, so every instance shares them.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.UserAttpeopleBeanNew;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.UserLoginSharedPreferenceUtils;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAttpeopleNews extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;;// 返回的结果
	private static String getResult; // 返回状态
	/**
	 * Starts true, so parses skip the cache until some instance calls setLoadMore(false).
	 */
	private static boolean loadMore = true;

	public static String code0 = "请求成功";
	public static String code1 = "请求失败";
	private String uid;
	private ArrayList<UserAttpeopleBeanNew> beans;
	private int sinceuid;
	private String pagesize;
	private String longitude = "0";
	private String latitude = "0";
	public static String rtime;

	public UserAttpeopleNews(String uid, int sinceuid, Handler handler) {
		this.uid = uid;
		this.longitude = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.longitude);
		this.latitude = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.latitude);
		TApplication.latitude = this.latitude;
		TApplication.longitude = this.longitude;
		this.pagesize = "12";
		this.sinceuid = sinceuid;
		this.notifyHandler = handler;
		this.cmdType = 2053;
		this.hostUrl = "http://api.sample-social.example/index.php/user/attpeople_v2";
		this.HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		String id = "?uid=" + uid;
		String lon = "&lon=" + longitude;
		String lat = "&lat=" + latitude;
		String page = "&pagesize=" + pagesize;
		// sinceuid is an int, so it is always sent as a number, including 0.
		String since = "&sinceuid=" + sinceuid;
		this.rawReq = id + lon + lat + page + since;
	}

	@Override
	public Object parserResult() {
		try {
			// A body without braces or a non-numeric rcode is caught below and sets the code to
			// -1.
			String result = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(result);
			String resultCode = jeson.getString("rcode");
			if (resultCode != null) {
				rcode = Integer.valueOf(resultCode);
				if (rcode == 0) {
					// Only a code written exactly "0" counts as success. "00" is changed to -1,
					// and the method returns null.
					if (resultCode.equals("0")) {
						String data = jeson.getString("data");
						if (data != null) {
							beans = (ArrayList<UserAttpeopleBeanNew>) JSONArray
									.parseArray(data, UserAttpeopleBeanNew.class);
							// 非加载更多时缓存数据
							if (!loadMore) {
								Log.i("数据已缓存", "");
								// The raw data text is stored, not the parsed list: once under
								// "UserAttpeopleNews" and once through saveNewMeet.
								UserSharedPreferencesUitl
										.save("UserAttpeopleNews", data);
								UserLoginSharedPreferenceUtils.saveNewMeet(data);
							}
						// This is the only non-null return. Nonzero codes and caught errors all
						// end at return null.
						return beans;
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

	public ArrayList<UserAttpeopleBeanNew> getBeans() {
		return beans;
	}

	public static int getRcode() {
		return rcode;
	}

	public static boolean getLoadMore() {
		return loadMore;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else
			getResult = GetAssetsValueUtil.getAssetsValue(
					"RecodeProperties", rcode + "");
		return getResult;
	}

	/**
	 * Writes the static field, so the choice applies to parses by every instance, not only this
	 * one.
	 */
	public void setLoadMore(Boolean loadMore) {
		UserAttpeopleNews.loadMore = loadMore;
		Log.i("当前被设置成加载更多...", "" + loadMore);
	}

	public void setUid(int Uid) {
		this.sinceuid = Uid;
	}

	public int getUid() {
		return this.sinceuid;
	}

	public void setBeans(ArrayList<UserAttpeopleBeanNew> beans) {
		this.beans = beans;
	}
}
