/*
 * Sends the user's longitude, latitude and uid to the server and records only whether the reply
 * code is 0; the reply's data is checked for presence but not kept. The code is static, and
 * getGetResult turns it into the success text or a RecodeProperties lookup, never returning null.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

public class LbsLbsc extends InterfaceBase{
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;
	private String uid;
	private String lon = null;
	private String lat = null;
	public  static String code0 = "获取成功";

	public LbsLbsc(String lon,String lat,String uid, Handler notifyHandler) {
		this.lon = lon;
		this.lat = lat;
		this.uid = uid;
		this.notifyHandler = notifyHandler;
		this.cmdType = 2056;
		this.hostUrl = "http://api.campus.example/index.php/lbs/lbsc";
		this.HTTP_Method = HTTP_GET;
	}

	public void buildParams() {
		StringBuilder sb = new StringBuilder();
						// Values are appended unencoded in the order lon, lat, uid, and a null
						// field is written as the text null, for example ?lon=null&lat=39.9&uid=7.
						sb.append("?lon=").append(lon).append("&lat=")
						.append(lat).append("&uid=").append(uid);
			rawReq = sb.toString();
	}

	public static int getRcode() {
		return rcode;
	}

	public static String getGetResult() {
			if (rcode == 0) {
				getResult = code0;
			} else
				getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",""+rcode);
			if (getResult == null) {
				getResult = "";
			}
				return getResult;
	}

	@Override
	public Object parserResult() {
		try {
			String data = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			org.json.JSONObject jeson = new org.json.JSONObject(data);
			String de = jeson.getString("rcode");
			if (de != null) {
				rcode = Integer.valueOf(de);
				if (rcode == 0) {
					// A code of 00 parses to 0 but fails this text check, so it ends as -1.
					if (de.equals("0")) {
						// 仅校验 data 字段存在
						jeson.getString("data");
						} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (org.json.JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		} catch (NumberFormatException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}


}
