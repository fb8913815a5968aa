/*
 * Uploads a topic home picture as a multipart form with text parts home_pic, topic_id and uid. The
 * constructor builds the form once, stores it in the inherited entity field and sets HTTP_Method
 * to 3. parserResult checks only the reply code and stores it in a static field shared by every
 * instance. getrcode and getGetResult read that field.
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

public class TopicHomeSet extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";

	public TopicHomeSet(String base64,String topic_id, String uid, Handler handler) {
		notifyHandler = handler;
		cmdType = 2062;
		hostUrl = "http://api.service.example/topic.php/home/set";
		HTTP_Method = 3;
		
		try {
			// If UnsupportedEncodingException is thrown, the stack trace is printed, entity is not
			// assigned, and the constructor still returns normally.
			entity = makeAttachedEntity(base64,topic_id, uid);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the multipart request entity.
	 */
	private MultipartEntity makeAttachedEntity(String base64,String topic_id, String uid)
			throws UnsupportedEncodingException {

		// The UTF-8 charset here applies to the form as a whole. The three StringBody parts below
		// are built without a charset, so each uses StringBody's own default.
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
				null, Charset.forName("UTF-8"));
		// The base64 text is sent as an ordinary text part named home_pic, not as a file part.
		StringBody bsse64 = new StringBody(base64);
		entity.addPart("home_pic",bsse64);
		StringBody belongtopic_id =  new StringBody(topic_id);
		entity.addPart("topic_id",belongtopic_id );
		StringBody uidd = new StringBody(uid);
		entity.addPart("uid",uidd);
		return entity;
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
				// 判断接口返回的 rcode 非零为失败返回，零表示成功返回
				if (rcode == 0) {
					// On success only the code is kept, because this reply carries no data that is
					// stored.
					if (recode.equals("0")) {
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
		} catch (RuntimeException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Named getrcode in lower case, unlike getRcode in the sibling request classes.
	 */
	public static int getrcode() {
		return rcode;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					rcode + "");
		}
		return getResult;
	}

}
