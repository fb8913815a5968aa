package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.PersonalBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取指定用户的昵称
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
public class GetToUserlInfo extends InterfaceBase {

	// 成功状态码 - 0
	public static String code0 = "获取成功";

	public static String code109 = "用户不存在";
	public static String code400 = "用户被冻结";

	/**
	 * Static and shared with every instance. Holds the uid from the last constructor call;
	 * buildParams sends the uid of its own instance.
	 */
	public static String uid = "uid";

	private String requestUid;

	private PersonalBean bean;

	private static String u_nickname;

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String getResult;

	/**
	 * Starts at 0 rather than -1, so getGetResult reports code0 before any response is parsed.
	 */
	public static int rcode = 0;

	public PersonalBean getBean() {
		return bean;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param Aacount
	 *            用户id
	 * @param h
	 *            回调
	 */
	public GetToUserlInfo(String Aacount, Handler h) {
		super();
		// cmd表示接口key(唯一)
		cmdType = 1025;
		hostUrl = "http://api.example/index.php/user/getuserinfo";
		HTTP_Method = 1;
		notifyHandler = h;
		uid = Aacount;
		requestUid = Aacount;

	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?uid=").append(requestUid);
		rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			String s = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(s);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {
						// "data" must be a JSON object containing "u_nickname". Otherwise
						// JSONException sets rcode to -1.
						JSONObject dataObj = jeson.getJSONObject("data");
						// Static. A failed parse leaves the previous nickname in place.
						u_nickname = dataObj.getString("u_nickname");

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

	public static String getU_nickname() {
		return u_nickname;
	}

	public static String getGetResult() {

		if (rcode == 0) {
			getResult = code0;
		} else {
			// Non-zero codes use the same RecodeProperties lookup as the sibling classes; -1
			// becomes the key "-1".
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					rcode + "");
		}

		return getResult;
	}

}
