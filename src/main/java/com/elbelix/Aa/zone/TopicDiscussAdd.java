/*
 * Adds a comment to a topic entry by posting a multipart form, and keeps the reply's status code
 * in class-wide state. The constructor builds the entity, and parserResult stores the reply's
 * rcode in the static rcode. getrcode and getGetResult read it back, so all instances see the
 * reply parsed last.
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

public class TopicDiscussAdd extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1; // 失败
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";
	private static String getResult;
	private String topic_id = "topic_id";
	private String content = "content";
	private String uid = "uid";
	private String extend = "extend";
	
	/**
	 * conten_id is sent under the part name "blogid"; a null argument makes StringBody throw, and
	 * that exception escapes the constructor.
	 */
	public TopicDiscussAdd(String topic_id, String conten_id, String content, String uid, String extend,Handler mhandler) {
		super();
		this.notifyHandler = mhandler;
		this.cmdType = 1541;
		this.hostUrl = "http://api.zone.example/topic.php/discuss/add";
		this.HTTP_Method = 3;
		try {
			this.entity = makeAttachedEntity(topic_id, conten_id, content, uid, extend);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	@SuppressWarnings("deprecation")
	private MultipartEntity makeAttachedEntity(String topic_id, String conten_id, String content, String uid,String extend)
			throws UnsupportedEncodingException {

		// Only content is encoded as UTF-8; the other parts use StringBody's default charset.
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		entity.addPart(this.topic_id, new StringBody(topic_id));
		entity.addPart("blogid", new StringBody(conten_id));
		entity.addPart(this.content, new StringBody(content,Charset.forName("UTF-8")));
		entity.addPart(this.uid, new StringBody(uid));
		entity.addPart(this.extend, new StringBody(extend));
		return entity;
	}
	
	@Override
	public Object parserResult() {
		try {
			// A response without braces, or with a non-numeric rcode, is caught below and sets the
			// code to -1.
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jsonObject = new JSONObject(json);
			String res = jsonObject.getString("rcode");
			if (res != null) {
				rcode = Integer.valueOf(res);
				// An rcode of "00" or "+0" parses to 0 but is forced to -1, so only the exact text
				// "0" means success.
				if (rcode == 0 && !(("0").equals(res))) {
					rcode = INTERFACE_RESULT_FAILED;
				}

			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException | StringIndexOutOfBoundsException | NumberFormatException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}
	public static int getrcode(){
		return rcode;
	}
	/**
	 * Maps 0 to code0 and any other code, e.g. -1, to the RecodeProperties asset entry keyed by
	 * its text.
	 */
	public static String getGetResult(){
		if(rcode == 0){
			getResult = code0;
		}else{
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
		}
		return getResult;
	}
}
