/*
 * Updates one profile field by posting a multipart form that holds the user id and a single
 * key/value part, then records the reply's rcode. The key also chooses cmdType, with separate
 * values for u_school and u_major. rcode is a public static field shared by all instances, and
 * getGetResult maps it to message text.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.PersonalBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePersonalInfo extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	/**
	 * Public and without an initial value, so it reads 0 before any parse. In that state
	 * getGetResult returns the success text code0.
	 */
	public static int rcode;
	private static String getResult;
	public PersonalBean getBean() {
		return bean;
	}
	/**
	 * This is the part name for the user id, not a value. Because it is public and static,
	 * changing it changes the part name for every instance.
	 */
	public static String uid = "uid";
	public static String code0 = "获取成功";
	public static String code109 = "用户不存在";
	public static String code400 = "用户被冻结";
	private PersonalBean bean;

	/**
	 * 修改学校或者专业
	 */
	public UpdatePersonalInfo(String Aacount, String key, String value, Handler handler) {
		// For any key other than u_school and u_major, cmdType is not assigned here and keeps the
		// inherited field's current value.
		if ("u_school".equals(key)) {
			cmdType = 0x0101;
		} else if("u_major".equals(key)){
			cmdType = 0x0102;
		}
		hostUrl = "http://api.service.example/index.php/user/infoupdate";
		HTTP_Method = 3;
		notifyHandler = handler;
		try {
			entity = makeAttachedEntity(Aacount, key, value);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the multipart request entity.
	 */
	private MultipartEntity makeAttachedEntity(String u_id, String key, String value) throws UnsupportedEncodingException {

		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		StringBody AA = new StringBody(u_id);
		// Example: id "7", key "u_major" and value "Maths" give two parts, uid=7 and
		// u_major=Maths. Only the value part is given UTF-8 explicitly.
		entity.addPart(uid, AA);
		StringBody body = new StringBody(value, Charset.forName("UTF-8"));
		entity.addPart(key, body);
		return entity;
	}

	@Override
	public Object parserResult() {
		try {
			String s = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(s);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				// 判断接口返回的 rcode 非零为失败返回，零表示成功返回
				if (rcode == 0) {
					// A code of "00" parses to 0 but is not "0", so the else branch records it as
					// -1.
					if (recode.equals("0")) {
						Log.i("这是跟新个人信息的类===========>", "是否执行到这儿了？");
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

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			// A non-zero code is looked up by its decimal text in the RecodeProperties asset.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					rcode + "");
		}
		return getResult;
	}
}
