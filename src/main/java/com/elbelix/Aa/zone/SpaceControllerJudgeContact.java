/*
 * Posts uid and otherUId as multipart form parts and records only the status code from the JSON
 * reply. The constructor sets the inherited request fields and builds the entity. parserResult
 * parses the inherited rawRes into the static rcode, and getGetResult turns that shared code into
 * text. The static rcode is shared across all instances, and the reply carries nothing else that
 * is kept.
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

public class SpaceControllerJudgeContact extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String getResult;
	/**
	 * Shared by all instances; holds only the latest parse outcome, with -1 for every failure
	 * path.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "获取成功";
	public static String uid = "uid";
	public static String otherUId = "otherUId";

	public SpaceControllerJudgeContact(String uid, String otherUId,
			Handler notifyHandler) {
		cmdType = 1285;
		hostUrl = "http://space.example/file.php/space_controller/judge_contact";
		this.HTTP_Method = 3;
		this.notifyHandler = notifyHandler;
		try {
			// An UnsupportedEncodingException is printed and swallowed, so entity is not set by
			// this call.
			this.entity = makeAttachedEntity(uid, otherUId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		;
	}

	@Override
	public Object parserResult() {
		try {
			// indexOf and lastIndexOf bound the object; when '}' comes before '{', substring
			// throws and the failure path runs.
			String testReturn = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(testReturn);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				// A non-numeric rcode such as "x" makes Integer.valueOf throw, and the generic
				// catch sets -1.
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// Only the exact text "0" keeps success; "00" also parses to 0 but is turned
					// into -1.
					if (!recode.equals("0")) {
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

	private MultipartEntity makeAttachedEntity(String uid, String otherUId)
			throws UnsupportedEncodingException {
		MultipartEntity mmultipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		// Static names serve as the form field names; the qualified form avoids the shadowing
		// parameter.
		mmultipartEntity.addPart(SpaceControllerJudgeContact.uid,
				new StringBody(uid));
		mmultipartEntity.addPart(SpaceControllerJudgeContact.otherUId,
				new StringBody(otherUId));
		return mmultipartEntity;
	}

	public static String getGetResult() {
		if(rcode == 0){
			getResult = code0;
		}else{
			// Failure text comes from the RecodeProperties asset keyed by the code's decimal
			// string.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}
		return getResult;
	}
}
