/*
 * Fetches the login screen configuration: buildParams sets the command code and the query string
 * ?type=cn in rawReq, and parserResult turns the reply's data member into a LoginBgBean kept in
 * loginBean for getLoginBean to return.
 */
package com.elbelix.Aa.zone;

import android.text.TextUtils;
import android.util.Log;

import com.elbelix.Aa.bean.LoginBgBean;
import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBgBeanAskFromNet extends InterfaceBase {

	public static final int CMD_ASK_DATA_FROM_NET = 0X0c;
	public static int ASK_DATA_SUCCED = 1;
	public static int ASK_DATA_FAIL = 0;

	public LoginBgBean loginBean;

	public LoginBgBeanAskFromNet() {
		hostUrl = "http://app.example/services.php/config/login";
	}

	@Override
	public void buildParams() {

		cmdType = CMD_ASK_DATA_FROM_NET;
		StringBuilder sBuilder = new StringBuilder("");
		sBuilder.append("?type=").append("cn");
		rawReq = sBuilder.toString();
	}

	/**	
	 * 解析返回的result
	 */
	@Override
	public Object parserResult() {
		int start = rawRes.indexOf("{");
		int end = rawRes.lastIndexOf("}");
		// A reply with no '{', or whose last '}' precedes the first '{', is dropped and loginBean
		// keeps its previous value.
		if (start < 0 || end < start) {
			return null;
		}
		String json = rawRes.substring(start, end + 1);
		try {
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");
			// Any non-empty rcode, nonzero ones included, leads to parsing data; a missing key
			// throws JSONException, which is only printed.
			if (!TextUtils.isEmpty(recode)) {
				String data = jeson.getString("data");
				loginBean = JSON.parseObject(data, LoginBgBean.class, null);
				 Log.i("登录界面的实体bean对象",loginBean.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Object getLoginBean() {
		return loginBean;
	}

}
