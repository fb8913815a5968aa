/*
 * Sends a request pairing a label_id with a uid as a multipart form, and turns the JSON reply into
 * a static status code. The constructor fills the inherited request fields and passes its
 * arguments to makeAttachedEntity in that method's order (uid, then label_id). parserResult reads
 * the inherited rawRes to set rcode, which getGetResult later maps to a message.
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

public class SpaceControllerAddUserLabel extends InterfaceBase {

	/**
	 * Initial rcode and the value written on every failure.
	 */
	public static int INTERFACE_RESULT_FAILED = -1;

	/** 接口结果 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	/** 接口结果为0时对应的中文汉字 */
	public static String code0 = "获取成功";

	public static String label_id ="label_id";
	public static String uid ="uid";

	public SpaceControllerAddUserLabel(String label_id,String uid,Handler handler) {
		cmdType = 1294;
		hostUrl = "http://me.zonespace.example/file.php/space_controller/add_user_label";
		HTTP_Method = 3;
		notifyHandler = handler;
		try {
			// Argument order matches the method's parameters, so uid and label_id reach the
			// matching parts.
			entity = makeAttachedEntity(uid, label_id);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object parserResult() {

		String getResult;
		String recode;
		JSONObject jeson;

		try {
			// Takes the first "{" through the last "}". Missing braces throw, and the generic
			// catch sets -1.
			getResult = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			jeson = new JSONObject(getResult);
			recode = jeson.getString("rcode");
			if (null != recode) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// For example, "00" parses to 0 but fails the exact "0" match and becomes -1.
					if (!recode.equals("0"))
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
		// Always null; the status is read back through getGetResult.
		return null;
	}
	
	private MultipartEntity makeAttachedEntity(String uid, String label_id) throws UnsupportedEncodingException {
		final MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		entity.addPart(SpaceControllerAddUserLabel.uid, new StringBody(uid));
		entity.addPart(SpaceControllerAddUserLabel.label_id, new StringBody(label_id));
		return entity;
	}

	private static String getResult;
	public static String getGetResult(){
		if (rcode == 0) {
			getResult = code0;
		} else {
			// Non-zero codes are looked up in RecodeProperties by their decimal text, such as
			// "-1".
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties","" + rcode);
		}
		return getResult;
	}

}
