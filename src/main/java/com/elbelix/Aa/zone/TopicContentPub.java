/*
 * Publishes content to a topic as a multipart form and keeps the reply's status in class-wide
 * state. The constructor builds the form entity once from its eight values. parserResult later
 * extracts the JSON object from rawRes and stores its rcode in the static rcode, which
 * getGetResult maps to a message. All instances share rcode, so the message reflects the reply
 * parsed last, and the code is -1 until any reply is parsed.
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

public class TopicContentPub extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1; // 失败
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";
	private static String getResult;

	// 上传表单的字段名
	private String topic_id = "topic_id";
	private String content = "content";
	private String title = "title";
	private String Extends = "Extends";
	private String userright = "userright";
	private String share = "share";
	private String uid = "uid";
	private String extend = "extend";

	public TopicContentPub(String topic_id, String content, String title, String Extends, String userright, String share, String uid, String extend, Handler mhandler) {
		super();
		this.notifyHandler = mhandler;
		this.cmdType = 1538;
		this.hostUrl = "http://api.zone.example/topic.php/content/pub";
		this.HTTP_Method = 3;
		try {
			// If UTF-8 is reported unsupported, this constructor leaves the entity unset. A null
			// argument makes StringBody throw IllegalArgumentException, which is not caught here
			// and escapes the constructor.
			this.entity = makeAttachedEntity(topic_id, content, title, Extends, userright, share, uid, extend);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private MultipartEntity makeAttachedEntity(String topic_id, String content, String title, String Extends, String userright, String share, String uid,
			String extend) throws UnsupportedEncodingException {

		// A null boundary lets the library generate one. The UTF-8 charset here applies to part
		// headers, while content and title below set UTF-8 on their StringBody and the other parts
		// use the default charset; each StringBody rejects a null value.
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8")); // 设置上传编码格式
		// this.topic_id and the other fields hold part names, while the same-named parameters hold
		// the values sent.
		entity.addPart(this.topic_id, new StringBody(topic_id));
		entity.addPart(this.content, new StringBody(content, Charset.forName("UTF-8")));
		entity.addPart(this.title, new StringBody(title, Charset.forName("UTF-8")));
		entity.addPart(this.Extends, new StringBody(Extends));
		entity.addPart(this.userright, new StringBody(userright));
		entity.addPart(this.share, new StringBody(share));
		entity.addPart(this.uid, new StringBody(uid));
		entity.addPart(this.extend, new StringBody(extend));
		return entity;
	}

	@Override
	public Object parserResult() {
		try {
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jsonObject = new JSONObject(json);
			String res = jsonObject.getString("rcode");
			if (res != null) {
				rcode = Integer.valueOf(res);
				// Integer.valueOf accepts "00" or "+0" as 0, so the text is compared too, and any
				// such form becomes -1.
				if (rcode == 0 && !(("0").equals(res))) {
					rcode = INTERFACE_RESULT_FAILED;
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
	 * Reads the shared rcode: 0 yields code0, and any other code is looked up as text in the
	 * RecodeProperties asset, e.g. -1 as "-1".
	 */
	public static String getGetResult() {
		if(rcode == 0){
			getResult = code0;
		}else{
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
		}
		return getResult;
	}

}
