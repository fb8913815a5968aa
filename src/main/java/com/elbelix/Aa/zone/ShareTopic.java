/*
 * Sends a share request as a multipart form and turns the server's JSON reply into a status code
 * kept in a static field. The constructor builds the form through makeAttachedEntity and sets the
 * URL, command number, method and handler in fields inherited from InterfaceBase. parserResult
 * later reads the inherited rawRes and sets rcode. Because rcode is static, getRecode and
 * getGetResult report the last reply parsed by any instance, and -1 until one has been parsed.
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

public class ShareTopic extends InterfaceBase {

	/**
	 * Starting value of rcode, and the value written back on any parse failure.
	 */
	public static int INTERFACE_RESULT_FAILED = -1;

	/** 接口结果 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	/** 接口结果为0时对应的中文汉字 */
	public static String code0 = "获取成功";

	/**
	 * Each of these strings is used as a form part name by makeAttachedEntity.
	 */
	public static String uid ="uid";
	public static String data ="data";
	public static String content ="content";
	public static String location ="location";
	public static String type ="type";
	public static String showto ="showto";
	public static String share ="share";
	public static String topic_arr ="topic_arr";

	public ShareTopic(String uid,String data,String content,String location,String type,String showto,String share,String topic_arr,Handler handler) {
		cmdType = 1318;
		hostUrl = "http://me.zonespace.example/user.php/blog/share";
		HTTP_Method = 3;
		notifyHandler = handler;
		try {
			// If this throws, the exception is only printed and this constructor never assigns
			// entity.
			entity = makeAttachedEntity(uid, data, content, location, type, showto, share, topic_arr);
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
			// Keeps everything from the first "{" through the last "}", so "ok{\"rcode\":\"0\"}\n"
			// becomes just the object. With no brace, substring throws and the generic catch sets
			// -1.
			getResult = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			jeson = new JSONObject(getResult);
			recode = jeson.getString("rcode");
			if (null != recode) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// A value like "00" parses to 0 but is not exactly "0", so it is treated as a
					// failure.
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
		// The outcome travels only through the static rcode, and this always returns null.
		return null;
	}
	
	public static int getRecode(){
		return rcode;
	}

	private MultipartEntity makeAttachedEntity(String uid, String data, String content,String location,String type,String showto,String share,String topic_arr) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		entity.addPart(ShareTopic.uid, new StringBody(uid));
		entity.addPart(ShareTopic.data, new StringBody(data));
		// content, location and share get an explicit UTF-8 charset, while the other parts use
		// StringBody's default.
		entity.addPart(ShareTopic.content, new StringBody(content,Charset.forName("UTF-8")));
		entity.addPart(ShareTopic.location, new StringBody(location,Charset.forName("UTF-8")));
		entity.addPart(ShareTopic.type, new StringBody(type));
		entity.addPart(ShareTopic.showto, new StringBody(showto));
		entity.addPart(ShareTopic.share, new StringBody(share,Charset.forName("UTF-8")));
		entity.addPart(ShareTopic.topic_arr, new StringBody(topic_arr));
		return entity;
	}

	private static String getResult;
	public static String getGetResult(){
		// 0 maps to the fixed code0 text. Any other code, -1 included, is looked up in
		// RecodeProperties under its decimal string, for example "-1".
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties","" + rcode);
		}
		return getResult;
	}

}
