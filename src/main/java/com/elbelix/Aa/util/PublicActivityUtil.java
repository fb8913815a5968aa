/*
 * Converts a list of image URLs into the two forms a post sends, a JSON object keyed by position
 * and form fields img0, img1, …, and reads the first URL back out of the JSON.
 */
package com.elbelix.Aa.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 发布内容时图片地址的格式转换. A post's image JSON is {"imgurl":{"0":"url0","1":"url1"}}.
 */
public class PublicActivityUtil {

	/** 图片地址列表 → {"imgurl":{"0":...,"1":...}} */
	public static String getJsonByList(ArrayList<String> list) {
		JSONObject imgs = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// Keys are the list positions as text: [a, b] becomes {"0":"a","1":"b"}, and a
					// null or empty list still gives {"imgurl":{}}.
					imgs.put(String.valueOf(i), list.get(i));
				}
			}
			json.put("imgurl", imgs);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** 图片地址列表 → 上传表单字段 img0, img1, ... (one per picture, in list order) */
	public static Map<String, String> getMapByList(ArrayList<String> list) {
		// LinkedHashMap keeps img0, img1, … in list order when the map is iterated.
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				map.put("img" + i, list.get(i));
			}
		}
		return map;
	}

	/** 取出 {"imgurl":{"0":url}} 中的第一张图片地址; "" when there is none. */
	public static String getImgUrl(String json) {
		if (TextUtils.isEmpty(json)) {
			return "";
		}
		try {
			// A missing imgurl object or invalid JSON throws JSONException and ends at the empty
			// result.
			JSONObject imgs = new JSONObject(json).getJSONObject("imgurl");
			// Key "0" is preferred; otherwise the first key the iterator yields is used.
			if (imgs.has("0")) {
				return imgs.getString("0");
			}
			java.util.Iterator<String> keys = imgs.keys();
			if (keys.hasNext()) {
				return imgs.getString(keys.next());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
