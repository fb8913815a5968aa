/*
 * Sends the same user update as a multipart form instead of a query string, using HTTP_Method 3.
 * The form is built once in the constructor and stored in the inherited entity field. parserResult
 * reduces the reply to the static rcode, shared by all instances, which getGetResult turns into
 * text.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息更新
 * 
 */
public class UserThloginUserinfo_post extends InterfaceBase {
	// 默认的网络错误信息，后面还可以有其他错误编码
	public static int INTERFACE_RESULT_FAILED = -1;
	// 保存接口的reqult
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	// 接口成功时的提示信息
	public static String code0 = "\u83b7\u53d6\u6210\u529f";
	// 记录接口结果的提示信息
	private static String getResult;

	// 表单字段名
	private String uid="uid";
	/**
	 * These fields hold form part names, not values; the constructor parameters of the same names
	 * carry the values.
	 */
	private String usex="usex";
	private String uavtar="uavtar";
	private String unickname="unickname";
	private String ubirthday="ubirthday";

	public UserThloginUserinfo_post(String uid, String usex, String uavtar,
			String unickname, String ubirthday, Handler handler) {
		cmdType = 0x0807;
		hostUrl = "http://api.example/index.php/user/thlogin_userinfo";
		HTTP_Method = 3;
		notifyHandler = handler;
		try {
			// If an encoding error is thrown, it is printed and this constructor does not assign
			// entity.
			entity = makeAttachedEntity(uid, usex, uavtar, unickname, ubirthday);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object parserResult() {
		try {
			String temp = rawRes.substring(rawRes.indexOf("{"), rawRes
					.lastIndexOf("}") + 1);
			JSONObject json = new JSONObject(temp);
			String recodeString = json.getString("rcode");
			if (recodeString != null) {
				// A reply rcode of "00" parses to 0 yet is stored as INTERFACE_RESULT_FAILED
				// because it is not the literal "0".
				rcode = Integer.valueOf(recodeString);
				if (rcode == 0) {
					if (recodeString.equals("0")) {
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
			Log.i("register", "\u8fd8\u56de\u7ed3\u679c\u6709\u8bef\u2014\u2014" + rawRes);
			e.printStackTrace();
		} catch (Exception e) {
			//错误则返回默认值
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "\u8fd8\u56de\u7ed3\u679c\u6709\u8bef\u2014\u2014" + rawRes);
			e.printStackTrace();
		} 
		return null;
	}
	private MultipartEntity makeAttachedEntity(String uid, String usex,
			String uavtar, String unickname, String ubirthday) throws UnsupportedEncodingException {
		// Passing null as the boundary lets MultipartEntity generate one; the entity charset is
		// UTF-8.
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		entity.addPart(this.uid, new StringBody(uid));
		entity.addPart(this.usex, new StringBody(usex));
		entity.addPart(this.uavtar, new StringBody(uavtar));
		// Only the nickname part names UTF-8 explicitly; the other parts use the default charset
		// of StringBody.
		entity.addPart(this.unickname, new StringBody(unickname,Charset.forName("UTF-8")));
		entity.addPart(this.ubirthday, new StringBody(ubirthday));
		return entity;
	}
	public static String getGetResult() {
		// Unlike the query-string version, this has no null fallback: code 0 gives code0, and a
		// null from the RecodeProperties lookup is returned as is.
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil
					.getAssetsValue("RecodeProperties", "" + rcode);
		}
		return getResult;
	}
}
