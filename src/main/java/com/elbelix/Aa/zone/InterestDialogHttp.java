/*
 * Fetches the interest tags for a school and stores them in a static IntersetDialogBean.
 * buildParams sends the school name URL-encoded. When the reply code is 0, parserResult, run by
 * the base class after the request, fills the bean with a picture value, the school name and a
 * list of tag maps. The bean and code are static, so getBean and getGetResult expose the last
 * reply parsed by any instance.
 */
package com.elbelix.Aa.zone;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.IntersetDialogBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 获取学校兴趣标签的接口
 */
public class InterestDialogHttp extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;
	public static String code0 = "专题获取成功";
	public static String code1 = "专题获取失败";
	public static IntersetDialogBean bean;
	private String schoolName;

	public InterestDialogHttp(String schoolName,  Handler notifyHandler) {
		this.schoolName = schoolName;
		this.notifyHandler = notifyHandler;
		this.cmdType = 1111;
		this.hostUrl = "http://api.campus.example//user.php/tag/up";
		this.HTTP_Method = HTTP_GET;
	}

	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		// Uri.encode escapes spaces and non-ASCII characters, so a space in the school name is
		// sent as %20.
		sb.append("?u_school=" + Uri.encode(schoolName));

		rawReq = sb.toString();
	}

	public Object parserResult() {
		try {
			String data = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			org.json.JSONObject jeson = new org.json.JSONObject(data);
			String de = jeson.getString("rcode");
			Log.i("lwl","name="+jeson.optString("data"));
			if (de != null) {
				rcode = Integer.valueOf(de);
				if (rcode == 0) {
					org.json.JSONObject js = jeson.getJSONObject("data");
					if(js!=null){
						// The bean is published before pic and tag are read, so if either is
						// missing the exception leaves a partly filled bean visible through
						// getBean while rcode becomes -1.
						bean = new IntersetDialogBean();
						org.json.JSONObject j2 = js.getJSONObject("pic");
						String pic = j2.optString("640500");
						bean.setPic(pic);
						String schoolName = js.optString("u_school");
						bean.setSchoolName(schoolName);
						JSONArray jsArray = js.getJSONArray("tag");
						if(jsArray!=null){
							List<Map<String, String>> list = new ArrayList<Map<String, String>>();
							for (int i = 0; i < jsArray.length(); i++) {
								org.json.JSONObject j = jsArray.getJSONObject(i);
								// Each tag becomes a map with the keys name and code; optString
								// gives an empty string for a missing key.
								Map<String, String> map = new HashMap<String, String>();
								String name = j.optString("name");
								map.put("name", name);
								String code = j.optString("code");
								map.put("code", code);
								list.add(map);
							}
							bean.setTag(list);
						}
					}else
						rcode = INTERFACE_RESULT_FAILED;

				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (org.json.JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}
	public static IntersetDialogBean getBean() {
		return bean;
	}

	public static int getRecode() {
		return rcode;
	}
	public static String getGetResult() {
		if (rcode == 0)
			getResult = "0";
		else
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",""+rcode);
		return getResult;
	}


}
