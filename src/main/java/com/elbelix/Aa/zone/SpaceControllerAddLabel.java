/*
 * Sends an add-label request with a single labelName part and turns the JSON reply into a static
 * status code. The constructor fills the inherited request fields and entity, and parserResult
 * reads the inherited rawRes to set rcode. getGetResult maps that code to text, so its answer
 * reflects whichever instance parsed last.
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

public class SpaceControllerAddLabel extends InterfaceBase {

	/**
	 * Starting value of rcode, and the value set on any parse error.
	 */
	public static int INTERFACE_RESULT_FAILED = -1;

	/** 接口结果 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	/** 接口结果为0时对应的中文汉字 */
	public static String code0 = "获取成功";

	public static String labelName ="labelName";

	public SpaceControllerAddLabel(String labelName,Handler handler) {
		cmdType = 1293;
		hostUrl = "http://me.zonespace.example/file.php/space_controller/add_label";
		HTTP_Method = 3;
		notifyHandler = handler;
		try {
			// An encoding failure is only printed, and entity is not set here.
			entity = makeAttachedEntity(labelName);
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
			// Everything outside the outermost braces is dropped. Without a brace, substring
			// throws and the generic catch sets -1.
			getResult = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			jeson = new JSONObject(getResult);
			recode = jeson.getString("rcode");
			if (null != recode) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// "00" converts to 0 but does not equal "0", so it ends as -1.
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
		// Always returns null; the outcome is left in rcode.
		return null;
	}
	
	private MultipartEntity makeAttachedEntity(String labelName) throws UnsupportedEncodingException {
		final MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		// labelName is encoded as UTF-8.
		entity.addPart(SpaceControllerAddLabel.labelName, new StringBody(labelName, Charset.forName("UTF-8")));
		return entity;
	}

	private static String getResult;
	public static String getGetResult(){
		if (rcode == 0) {
			getResult = code0;
		} else {
			// Any code other than 0 is looked up in RecodeProperties under its decimal string.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties","" + rcode);
		}
		return getResult;
	}

}
