/*
 * Sends uid and url as a multipart request and records the status code from the JSON reply. The
 * constructor fills the inherited request fields and builds the entity. parserResult parses the
 * inherited rawRes whole into the static rcode, and getGetResult turns the shared code into text.
 * All instances share rcode, so the text reflects the most recent parse.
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

public class SpaceControllerModifyBg extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String getResult;
	/**
	 * The value is -1 both before any parse and after every failure.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "获取成功";
	public static String uid = "uid";
	public static String url = "url";

	public SpaceControllerModifyBg(String uid, String url, Handler notifyHandler) {
		cmdType = 1281;
		hostUrl = "http://space.example/file.php/space_controller/modify_bg";
		this.HTTP_Method = 3;
		this.notifyHandler = notifyHandler;
		try {
			// If building a part throws, the exception is printed and entity is not set here.
			this.entity = makeAttachedEntity(uid, url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		;
	}

	@Override
	public Object parserResult() {
		try {
			// The whole raw text must parse as one JSON object; any non-whitespace text before the
			// '{' makes this throw and sets -1.
			JSONObject jeson = new JSONObject(rawRes);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// Zero spelled other than "0", such as "-0", is forced to the failure code.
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
			// Also covers a null rawRes and a non-numeric rcode, which throw exceptions other than
			// JSONException.
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}

		return null;
	}

	private MultipartEntity makeAttachedEntity(String uid, String url)
			throws UnsupportedEncodingException {
		MultipartEntity mmultipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		// Qualified because the uid parameter shadows the static part name.
		mmultipartEntity.addPart(SpaceControllerModifyBg.uid, new StringBody(
				uid));
		mmultipartEntity.addPart(SpaceControllerModifyBg.url,
				new StringBody(url));
		return mmultipartEntity;
	}

	public static String getGetResult() {
		if(rcode == 0){
			getResult = code0;
		}else{
			// A non-zero code is looked up as text in the RecodeProperties asset, so -1 uses the
			// key "-1".
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}
		return getResult;
	}
}
