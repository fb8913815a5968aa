/*
 * Posts a topic notice as a multipart form made of the notice text, topic_id and uid. The
 * constructor builds the form and stores it in the inherited entity field. parserResult records
 * the reply's rcode in a static field shared by all instances.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicSetNotice extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;

	// Multipart part names
	private String notice = "notice";
	private String topic_id = "topic_id";
	private String uid = "uid";
	
	public TopicSetNotice(String notice, String topic_id, String uid, Handler handler) {
		notifyHandler = handler;
		cmdType = 1038;
		hostUrl = "http://api.service.example/topic.php/notice/set";
		HTTP_Method = 3;
		try {
			entity = makeAttachedEntity(notice, topic_id, uid);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private MultipartEntity makeAttachedEntity(String notice, String topic_id, String uid) throws UnsupportedEncodingException {
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		// The notice text is given an explicit UTF-8 charset so non-ASCII characters encode as
		// UTF-8. topic_id and uid use StringBody's default charset.
		multipartEntity.addPart(this.notice, new StringBody(notice, Charset.forName("UTF-8")));
		multipartEntity.addPart(this.topic_id, new StringBody(topic_id));
		multipartEntity.addPart(this.uid, new StringBody(uid));
		return multipartEntity;
	}

	@Override
	public Object parserResult() {
		try {
			// Any text outside the outermost braces is dropped before parsing.
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("rcode");
			if (result != null) {
				rcode = Integer.valueOf(result);
				// 判断接口返回的 rcode 非0为失败返回，0为请求成功。
				if (rcode == 0) {
					// A code of "00" parses to 0 but is not the text "0", so it is recorded as -1.
					if (result.equals("0")) {
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "错误结果：" + rawRes);
			e.printStackTrace();
		} catch (Exception e) {
			// This catch also covers NumberFormatException, a reply with no braces and a null
			// rawRes, and each is recorded as -1.
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "错误结果：" + rawRes);
			e.printStackTrace();
		}
		return null;
	}
}
