/*
 * Requests the list of nearby topics for the coordinates saved in preferences, parses the JSON
 * reply into UserTopBean objects, and exposes the status code and a message for it. The
 * constructor sets the command, URL and method, buildParams turns the coordinates into a query
 * string, and parserResult fills the static list and status code. Because beans, rcode and
 * getResult are static, the getters report the last response parsed by any instance, so they must
 * be read after parserResult runs.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.UserTopBean;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTopic extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;
	/**
	 * Shared by all instances; stays -1 until a parse sets it.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static ArrayList<UserTopBean> beans;
	private String lon,lat;
	private static String getResult;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";
	private static boolean loadMore = false;
	public UserTopic(String lon, String lat, Handler handler) {
		notifyHandler = handler;
		cmdType = 32784;
		hostUrl = "http://api.app.example/user.php/nearby/topic";
		HTTP_Method = 1;
		// The coordinates are taken from the stored preferences, not from the arguments
		this.lon = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.longitude);
		this.lat = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.latitude);
	}

	@Override
	public void buildParams() {
		String lon = "?lon=" + this.lon;
		String lat = "&lat=" + this.lat;
		// For lon "116.3" and lat "39.9" this gives "?lon=116.3&lat=39.9", appended as-is.
		rawReq = lon + lat;
	}

	@Override
	public Object parserResult() {
		JSONObject jeson;
		JSONArray data;
		String recode;
		// A fresh list on every parse, so stale topics from an earlier call are never returned.
		beans = new ArrayList<UserTopBean>();
		try {
			// Keeps only the text from the first "{" to the last "}"; with no "{" the substring
			// throws and is caught below.
			String json=rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			jeson = new JSONObject(json);
			recode = jeson.getString("rcode");
			if (recode != null) {
				// A non-numeric code throws NumberFormatException; a nonzero number is kept so
				// getGetResult can look up its message.
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// Rejects forms such as "00" that parse to 0 but are not exactly "0".
					if (recode.equals("0")) {
						data = jeson.getJSONArray("data");
						if (data != null) {
							for (int i = 0; i < data.length(); i++) {
								UserTopBean bean = new UserTopBean();
								JSONObject res = data.getJSONObject(i);
								bean.setId(res.getString("id"));
								bean.setUid(res.getString("uid"));
								bean.setTname(res.getString("tname"));
								bean.setLocation(res.getString("location"));
								bean.setStatus(res.getString("status"));
								bean.setNotice(res.getString("notice"));
								bean.setCreated(res.getString("created"));
								bean.setC640500(res.getString("640500"));
								bean.setC640320(res.getString("640320"));
								bean.setC480320(res.getString("480320"));
								bean.setC320320(res.getString("320320"));
								// getInt throws if the value is not numeric; the count is stored
								// as text.
								bean.setAppointCnt(res.getInt("appointCnt") + "");
								beans.add(bean);
							}
							return null;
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
		// The return value is always null; results are read through the static getters.
		return null;
	}
	public static ArrayList<UserTopBean> getBeans() {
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
		} else {
			// For rcode -1 this looks up key "-1" and can return null when the asset lacks it.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", ""+rcode);
		}
		return getResult;
	}
	
}
