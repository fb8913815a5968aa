/*
 * Logs in through a third-party account: it sends openid under the query name openstr together
 * with type. On code 0 it parses the data object into the static UserThloginBean and copies its
 * uid to TApplication.Aacount. rcode and bean are static, so getBean and getUserThloginBean return
 * the same last parsed bean for every instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.UserThloginBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登陆接口
 * 
 */
public class UserThlogin extends InterfaceBase {
	// 默认的网络错误信息，后面还可以有其他错误编码
	public static int INTERFACE_RESULT_FAILED = -1;
	// 保存接口的reqult
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	// 接口成功时的提示信息
	public static String code0 = "\u83b7\u53d6\u6210\u529f";
	// 记录接口结果的提示信息
	private static String getResult;
	private static UserThloginBean bean;
	private static UserThloginBean userThloginBean;
	// 接口所需的的参数
	private String openid;
	private String type;
	public JSONObject jsonObject;

	public UserThlogin(String openid, String type, Handler handler) {
		this.openid = openid;
		this.type = type;
		notifyHandler=handler;
		cmdType = 0x0804;
		hostUrl = "http://api.example/index.php/user/thlogin";
		HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		// For openid abc and type 2, rawReq is ?openstr=abc&type=2, with no encoding.
		sb.append("?openstr=").append(openid).append("&type=").append(type);
		rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			String temp = rawRes.substring(rawRes.indexOf("{"), rawRes
					.lastIndexOf("}") + 1);
			JSONObject json = new JSONObject(temp);
			String recodeString = json.getString("rcode");
			if (recodeString != null) {
				rcode = Integer.valueOf(recodeString);
				if (rcode == 0) {
					if (recodeString.equals("0")) {
						// data 必须是对象，否则抛出 JSONException
						JSONObject json_data = json.getJSONObject("data");
						// The same data is read again as text because fastjson parses from a
						// string.
						String json_data1 = json.getString("data");
						Log.i("UserThLogin=======>", json_data1);
						com.alibaba.fastjson.JSONObject jsonObject=new com.alibaba.fastjson.JSONObject();
						bean=com.alibaba.fastjson.JSONObject.parseObject(json_data1, UserThloginBean.class);
						// Aacount is only updated on success; a failed login leaves the earlier
						// value.
						TApplication.Aacount =bean.getUid();
						
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException e) {
			// 错误则返回默认值
			rcode = INTERFACE_RESULT_FAILED;
			// Only JSONException is caught here, so a reply without { or with a non-numeric rcode
			// throws out of parserResult.
			Log.i("register", "\u8fd8\u56de\u7ed3\u679c\u6709\u8bef\u2014\u2014" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

	public static UserThloginBean getUserThloginBean() {
		return bean;
	}

	public UserThloginBean getBean() {
		return bean;
	}

	/**
	 * jsonObject is set only through the setter; parsing never touches it.
	 */
	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public int getRcode() {
		return rcode;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil
					.getAssetsValue("RecodeProperties", "" + rcode);
		}
		if (getResult == null) {
			getResult = "";
		}
		return getResult;
	}
}
