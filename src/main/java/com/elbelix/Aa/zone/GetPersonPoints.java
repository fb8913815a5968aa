/*
 * Fetches a user's score. buildParams sends uid, and parserResult keeps the raw rcode string and,
 * on success, the data value as text for getRcodeFuction and getResultInfo. A successful parse
 * also puts an ORMLite DaoHelper on BaseApp.instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.component.BaseApp;
import com.elbelix.Aa.dao.DaoHelper;
import com.elbelix.Aa.util.LogUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人积分
 * 
 * 访问方式 - GET
 * </p>
 * <p>
 * GET参数结构：
 * </p>
 * <p>
 * GET 参数名 必选 类型 说明 uid Y str 用户名
 * </p>
 */
public class GetPersonPoints extends InterfaceBase {

	/**
	 * Per instance, so buildParams sends the uid given to this request's constructor.
	 */
	private String uid;

	private static String u_avtar;

	public static int INTERFACE_RESULT_FAILED = -1;

	/**
	 * Static, so every instance shares it; only the per-instance getRcode string has a getter.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;

	private String getPoint = null;

	private String getRcode = null;

	 

	public GetPersonPoints(String uid, Handler h) {
		super();
		// cmd表示接口key(唯一)
		cmdType = 2315;
		hostUrl = "http://api.example/services.php/score/get";
		HTTP_Method = 1;
		notifyHandler = h;
		this.uid = uid;

	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?uid=").append(this.uid);
		rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			String s = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(s);
			String recode = jeson.getString("rcode");
			 
			// Captured before conversion, so getRcodeFuction returns the server's text, such as
			// "00", even when rcode ends at -1. If rcode is absent, getString throws first and
			// this stays null.
			getRcode = recode;
			LogUtil.i("这是个人信息=============>", "GetPersonPoints recode == " + recode	+ "== data == " + jeson.optString("data"));
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {
						// Kept as text whatever JSON type data holds, e.g. a number 120 becomes
						// "120".
						String data = jeson.getString("data");

						this.getPoint = data;
						
						// Runs only after a successful reply and obtains the helper from
						// OpenHelperManager with the application instance.
						BaseApp.instance.mDaoHelper = OpenHelperManager
								.getHelper(BaseApp.instance, DaoHelper.class);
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
	public String getResultInfo() {
		return getPoint;
	}
	
	public String getRcodeFuction(){
		return getRcode;
	}
}
