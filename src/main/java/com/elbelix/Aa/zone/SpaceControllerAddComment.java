/*
 * Posts a comment as a multipart form of uid, blog_id, content, data and to_uid, then reduces the
 * server's JSON reply to a static status code. The constructor fills the inherited URL, command
 * number, method, handler and entity. parserResult reads the inherited rawRes to set rcode, which
 * getRcode and getGetResult then expose. Since rcode is static, it reflects the last reply parsed
 * by any instance.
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

public class SpaceControllerAddComment extends InterfaceBase {

	/**
	 * Initial rcode and the value written back on any error.
	 */
	public static int INTERFACE_RESULT_FAILED = -1;

	/** 接口结果 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	/** 接口结果为0时对应的中文汉字 */
	public static String code0 = "获取成功";

	public static String uid ="uid";
	public static String blog_id ="blog_id";
	public static String content ="content";
	public static String data ="data";
	public static String to_uid ="to_uid";

	public SpaceControllerAddComment(String uid,String blog_id,String content,String data,String to_uid,Handler handler) {
		cmdType = 1290;
		hostUrl = "http://me.zonespace.example/file.php/space_controller/add_comment";
		HTTP_Method = 3;
		notifyHandler = handler;
		try {
			// On an encoding failure the exception is printed and entity is not assigned here.
			entity = makeAttachedEntity(uid, blog_id, content, data, to_uid);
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
			// Cuts from the first "{" to the last "}" inclusive, dropping text around the JSON.
			// With no brace, this throws into the generic catch.
			getResult = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			jeson = new JSONObject(getResult);
			recode = jeson.getString("rcode");
			if (null != recode) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// For example, "00" becomes 0 through valueOf but fails this exact match, so
					// it is recorded as -1.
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
		return null;
	}

	public static int getRcode(){
		return rcode;
	}
	
	private MultipartEntity makeAttachedEntity(String uid, String blog_id, String content,String data,String to_uid) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		entity.addPart(SpaceControllerAddComment.uid, new StringBody(uid));
		entity.addPart(SpaceControllerAddComment.blog_id, new StringBody(blog_id));
		// Only content is given UTF-8 explicitly; the other parts use StringBody's default
		// charset.
		entity.addPart(SpaceControllerAddComment.content, new StringBody(content,Charset.forName("UTF-8")));
		entity.addPart(SpaceControllerAddComment.data, new StringBody(data));
		entity.addPart(SpaceControllerAddComment.to_uid, new StringBody(to_uid));
		return entity;
	}
	
	private static String d;

	private static String getResult;
	public static String getGetResult(){
		if (rcode == 0) {
			getResult = code0;
		} else {
			// Any code other than 0 is looked up in RecodeProperties under its decimal text.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties","" + rcode);
		}
		return getResult;
	}

}
