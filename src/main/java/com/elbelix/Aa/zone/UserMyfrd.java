/*
 * Fetches a user's friend list and parses the reply's data array into UserMyfrdBean objects, which
 * getList returns. buildParams sends only uid. parserResult reads rcode from the JSON in rawRes.
 * When the code is exactly "0", it caches the raw data if uid matches the stored AaCount value,
 * then replaces list. The result code is static and shared by all instances, while each instance
 * has its own list.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.UserMyfrdBean;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMyfrd extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	/**
	 * Starts empty, so getList returns an empty list before any successful parse.
	 */
	private ArrayList<UserMyfrdBean> list = new ArrayList<UserMyfrdBean>();
	private static Integer rcode = INTERFACE_RESULT_FAILED;;// 返回的结果
	private static String getResult; // 返回状态
	public static String code0 = "获取成功";

	/******************* Request Params ****************************/
	private String uid;

	public UserMyfrd(String uid, Handler mhandler) {
		this.uid = uid;
		this.cmdType = 1549;
		this.hostUrl = "http://api.sample-social.example/user.php/frd/myfrdlist";
		this.HTTP_Method = 1;
		this.notifyHandler = mhandler;
	}

	@Override
	public void buildParams() {
		StringBuilder sb;
		sb = new StringBuilder();

		sb.append("?uid=").append(this.uid);

		this.rawReq = sb.toString();

	}

	@Override
	public Object parserResult() {
		try {
			String result = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(result);
			String resultCode = jeson.getString("rcode");
			if (resultCode != null) {
				rcode = Integer.valueOf(resultCode);
				if (rcode == 0) {
					if (resultCode.equals("0")) {
						String data = jeson.getString("data");
						// Only the user's own list is cached, before parsing, so it is saved even
						// if parsing below fails.
						if (uid != null && uid.equals(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount)))
							UserSharedPreferencesUitl.save("user_friend_list", data);
						// Once cleared, the old entries are gone even if parsing then throws. The
						// caught exception sets -1, and getList returns the emptied list.
						list.clear();
						list = (ArrayList<UserMyfrdBean>) com.alibaba.fastjson.JSONObject
								.parseArray(data, UserMyfrdBean.class);
						Log.i("是否获取到了数据？？", list.size() + "");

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

	public ArrayList<UserMyfrdBean> getList() {
		return this.list;
	}

	public int getRcode() {
		return rcode;
	}

	/**
	 * Zero maps to code0, other codes to their RecodeProperties text, and a null lookup to empty
	 * text.
	 */
	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else
			getResult = GetAssetsValueUtil.getAssetsValue(
					"RecodeProperties", rcode + "");
		if (getResult == null)
			getResult = "";
		return getResult;
	}

}
