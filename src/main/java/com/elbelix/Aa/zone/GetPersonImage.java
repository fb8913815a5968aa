/*
 * Loads a user's photo list. The query carries only uid, and parserResult copies the elements of
 * the data array into list. The trimmed reply is also cached in shared preferences, and
 * getLocalPersonImage rebuilds a list from that cache without a request. rcode is per instance
 * here, while getResult is static.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 获取ImageList列表。
 * </p>
 */
public class GetPersonImage extends InterfaceBase {

	// 成功状态码 - 0
	public static String code0 = "专题获取成功";

	// 失败状态码
	public static String code1 = "专题获取失败";

	private String uid;

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String getResult;

	/**
	 * Per instance, unlike the static rcode of the neighbouring requests, so getRecode reflects
	 * only this request's reply.
	 */
	private Integer rcode = INTERFACE_RESULT_FAILED;

	private List<String> list = new ArrayList<String>();

	public GetPersonImage(String uid, Handler h) {
		super();

		this.uid = uid;

		notifyHandler = h;
		cmdType = 145;
		hostUrl = "http://api.example/user.php/photo/index";
		HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		String p = "uid=" + this.uid;

		p = "?" + p;

		rawReq = p;
	}

	@Override
	public Object parserResult() {

		try {
			String s = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			// Saved before the status is checked, so a reply with a nonzero rcode or broken JSON
			// still replaces the cache as long as it contains braces.
			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.localPersonImage, s);
			JSONObject jeson = new JSONObject(s);
			String recode = jeson.getString("rcode");
			Log.i("lwl", s);
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {

						JSONArray data = jeson.getJSONArray("data");
						if (data != null) {

							// optString keeps an element that is not a string in its string form.
							// An empty array leaves list empty with rcode 0.
							for (int i = 0; i < data.length(); i++) {
								String d = data.optString(i);
								list.add(d);
							}

						} else {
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
		} catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}

		return null;
	}

	public List<String> getList() {
		return list;
	}

	public int getRecode() {
		return rcode;
	}

	public String getGetResult() {

		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}

		return getResult;
	}

	/**
	 * 从本地缓存读取图片列表，解析出错时返回null
	 */
	public static List<String> getLocalPersonImage() {

		// A cached reply whose rcode is not "0" yields an empty list. A cache that fails to parse,
		// lacks rcode or has a data value that is not an array yields null, so callers must tell
		// these two results apart.
		List<String> list = new ArrayList<String>();
		try {
			String r = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.localPersonImage);
			JSONObject jeson = new JSONObject(r);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				if (recode.equals("0")) {

					JSONArray data = jeson.getJSONArray("data");
					if (data != null) {
						for (int i = 0; i < data.length(); i++) {
							String d = data.optString(i);
							list.add(d);
						}
					}

				}
			}

		} catch (Exception e) {
			return null;
		}

		return list;
	}
}
