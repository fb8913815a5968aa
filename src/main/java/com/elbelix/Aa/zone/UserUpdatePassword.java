/*
 * Sends a user id and a new password as a UTF-8 multipart body and reads back only a status code.
 * The constructor stores the values and request settings, buildParams builds the entity,
 * parserResult sets the static rcode, and getGetResult turns it into a message. rcode is static,
 * so it is shared with every other instance, though getRcode is an instance method.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdatePassword extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private String uid;
	private String newpass;
	private static String getResult;
	public static String code0 = "获取成功";

	public UserUpdatePassword(String uid,String newpass, Handler handler) {
		this.uid = uid;
		this.newpass = newpass;
		cmdType = 1313;
		hostUrl = "http://api.app.example/index.php/user/updatepassword";
		HTTP_Method = 3;
		notifyHandler = handler;
	}

	@Override
	public void buildParams() {
		try {
			// If a StringBody constructor throws, the error is only printed and the entity may
			// hold just some of the parts.
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
			entity.addPart("uid", new StringBody(uid));
			entity.addPart("newpass", new StringBody(newpass));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public Object parserResult() {
		JSONObject jeson;
		String recode;
		try {
			// With no "{" present, substring throws and the generic catch below sets rcode to -1.
			String json=rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			jeson = new JSONObject(json);
			recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// An exact "0" is required; forms like "00" are turned into -1.
					if (recode.equals("0")) {
						return null;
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

	public int getRcode() {
		return rcode;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", ""+rcode);
		}
		// A missing asset key becomes an empty string, so callers never get null here.
		if(getResult==null){
			getResult = "";
		}
		return getResult;
	}
}
