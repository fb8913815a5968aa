/*
 * Sends an add-friend request as a multipart form of uid and friend_id, and keeps the outcome of
 * the JSON reply in a static code. The constructor sets the inherited request fields and entity,
 * and parserResult reads the inherited rawRes to set rcode. getGetResult then turns that code into
 * a message, so it must run after parserResult to describe this reply.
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

public class SpaceControllerAddFriend extends InterfaceBase {

	/**
	 * rcode starts at this value and returns to it on any parse error.
	 */
	public static int INTERFACE_RESULT_FAILED = -1;

	/** 接口结果 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	/** 接口结果为0时对应的中文汉字 */
	public static String code0 = "获取成功";

	public static String uid ="uid";
	public static String friend_id ="friend_id";

	public SpaceControllerAddFriend(String uid,String friend_id,Handler handler) {
		cmdType = 1285;
		hostUrl = "http://me.zonespace.example/file.php/space_controller/add_friend";
		HTTP_Method = 3;
		notifyHandler = handler;
		try {
			// If this throws, only a stack trace is printed and entity stays unassigned by this
			// constructor.
			entity = makeAttachedEntity(uid, friend_id);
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
			// Keeps the first "{" through the last "}". Missing braces make substring throw, which
			// the generic catch turns into -1.
			getResult = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			jeson = new JSONObject(getResult);
			recode = jeson.getString("rcode");
			if (null != recode) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// "00" parses to 0 but is not exactly "0", so it is marked as a failure.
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
		// Always null; the result is only in rcode.
		return null;
	}
	
	private MultipartEntity makeAttachedEntity(String uid, String friend_id) throws UnsupportedEncodingException {
		final MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		entity.addPart(SpaceControllerAddFriend.uid, new StringBody(uid));
		entity.addPart(SpaceControllerAddFriend.friend_id, new StringBody(friend_id));
		return entity;
	}

	private static String getResult;
	public static String getGetResult(){
		if (rcode == 0) {
			getResult = code0;
		} else {
			// Non-zero codes are looked up in RecodeProperties by their decimal string, for
			// example "-1".
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties","" + rcode);
		}
		return getResult;
	}

}
