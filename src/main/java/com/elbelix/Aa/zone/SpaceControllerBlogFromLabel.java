/*
 * Sends a blog-from-label request with one labelID part and turns the JSON reply into a static
 * status code. The constructor fills the inherited request fields and entity, and parserResult
 * reads the inherited rawRes to set rcode. getGetResult maps that code to text, so it should be
 * called after parsing, and it reflects the last reply parsed by any instance.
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

public class SpaceControllerBlogFromLabel extends InterfaceBase {

	/**
	 * rcode starts at this value and is reset to it on any parse error.
	 */
	public static int INTERFACE_RESULT_FAILED = -1;

	/** 接口结果 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	/** 接口结果为0时对应的中文汉字 */
	public static String code0 = "获取成功";

	public static String labelID ="labelID";

	public SpaceControllerBlogFromLabel(String labelID,Handler handler) {
		cmdType = 1299;
		hostUrl = "http://me.zonespace.example/file.php/space_controller/blog_from_label";
		HTTP_Method = 3;
		notifyHandler = handler;
		try {
			// An encoding failure is only printed, leaving entity unset by this constructor.
			entity = makeAttachedEntity(labelID);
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
			// Keeps the outermost brace span. With no brace, substring throws and the generic
			// catch records -1.
			getResult = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			jeson = new JSONObject(getResult);
			recode = jeson.getString("rcode");
			if (null != recode) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// "00" becomes 0 through valueOf but is not exactly "0", so it is stored as
					// -1.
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
		// Always null; the reply's data field is not read here, only rcode.
		return null;
	}
	
	private MultipartEntity makeAttachedEntity(String labelID) throws UnsupportedEncodingException {
		final MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		entity.addPart(SpaceControllerBlogFromLabel.labelID, new StringBody(labelID));
		return entity;
	}

	private static String getResult;
	public static String getGetResult(){
		if (rcode == 0) {
			getResult = code0;
		} else {
			// Codes other than 0 are looked up in RecodeProperties under their decimal string.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties","" + rcode);
		}
		return getResult;
	}

}
