/*
 * Fetches a list of KnowDialogBean entries for a user, school and tag code, and keeps the last
 * successfully parsed list in a static field. buildParams URL-encodes all three query values. When
 * the reply code is 0, parserResult, called by the base class after the request, maps the data
 * array with fastjson.
 */
package com.elbelix.Aa.zone;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.KnowDialogBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.List;

/**
 * 获取知道多少的接口
 */
public class KnowDialogHttp extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;
	private String code;
	public static String code0 = "专题获取成功";
	public static String code1 = "专题获取失败";
	public static List<KnowDialogBean> bean;
	private String schoolName;
	private String uid;

	public KnowDialogHttp(String uid, String schoolName,String code, Handler notifyHandler) {
		this.schoolName = schoolName;
		this.uid = uid;
		this.code = code;
		this.notifyHandler = notifyHandler;
		this.cmdType = 2222;
		this.hostUrl = "http://api.campus.example/user.php/tag/down";
		this.HTTP_Method = HTTP_GET;
	}

	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?uid=" + Uri.encode(uid));
		sb.append("&u_school=" + Uri.encode(schoolName));
		sb.append("&code="+Uri.encode(code));

		rawReq = sb.toString();
		Log.i("lwl",hostUrl+rawReq);
	}

	public Object parserResult() {
		try {
			Log.i("lwl","result="+rawRes);
			String data = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			Log.i("lwl","json="+data);
			org.json.JSONObject jeson = new org.json.JSONObject(data);
			// optInt yields -1 for a missing or non-numeric rcode, and the else branch turns every
			// non-zero code into -1 as well, so after a parse rcode is only 0 or -1 and
			// getGetResult looks up key -1 on failure.
			rcode = jeson.optInt("rcode",-1);
			if (rcode == 0) {
					String js = jeson.optString("data");
					if(js!=null){
						bean = com.alibaba.fastjson.JSONObject.parseArray(js, KnowDialogBean.class);
					}
			} else
				rcode = INTERFACE_RESULT_FAILED;
		} catch (org.json.JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("lwl", "返回结果有误--——" + rawRes);
			e.printStackTrace();
		}catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("lwl", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Keeps the previous list when a later reply fails, since the field is assigned only on code
	 * 0.
	 */
	public static List<KnowDialogBean> getBean() {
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
