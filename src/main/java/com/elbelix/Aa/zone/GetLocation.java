/*
 * Turns a coordinate string into a street address through the Baidu geocoder. buildParams puts the
 * coordinates in the query and asks for JSON output, and parserResult reads status and
 * result.formatted_address. The address, status and message are static, so all instances share
 * them and they hold the outcome of the last parse.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 根据GPS坐标获取地址（百度地图逆地理编码）
 * </p>
 * <p>
 * 
 * 参数名 必选 类型 说明 location Y str GPS坐标
 * 
 * </p>
 */
public class GetLocation extends InterfaceBase {

	// 成功状态码 - 0
	public static String code0 = "获取成功";

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String location;

	private static String getResult;

	private static Integer rcode = INTERFACE_RESULT_FAILED;

	private String lat_lng;

	/**
	 * 获取GPS对应的地址
	 * 
	 * @param lat_long
	 *            GPS坐标
	 * @param h
	 *            回调
	 */
	public GetLocation(String lat_long, Handler h) {
		super();
		this.lat_lng = lat_long;
		notifyHandler = h;
		cmdType = 2059;
		hostUrl = "http://api.map.baidu.com/geocoder";
		HTTP_Method = HTTP_GET;
	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?location=").append(lat_lng).append("&output=json&key=YOUR_API_KEY");
		rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {

		try {
			String s = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(s);
			// This service reports its status under "status", not under the "rcode" key the
			// sibling requests read.
			String recode = jeson.getString("status");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {
						String data = jeson.getString("result");
						location = new JSONObject(data).getString("formatted_address");
						Log.i("info", "GPS地址：" + location);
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

		// location is not reset when a reply fails, so getLocation can still return an address
		// from an earlier reply.
		return null;
	}

	public static String getLocation() {
		return location;
	}

	public static int getRcode() {
		return rcode;
	}

	public static String getGetResult() {

		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}

		// A missing message comes back as an empty string instead of null.
		if (getResult == null) {
			getResult = "";
		}

		return getResult;
	}

}
