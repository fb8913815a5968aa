/*
 * Sends blogID and label_id as a multipart request and keeps only the reply's status code. The
 * constructor sets the inherited request fields and builds the entity, with the parts added blogID
 * first. parserResult reads the inherited rawRes into the static rcode, and getGetResult maps that
 * shared code to code0 or to asset text. Since rcode is static, the result belongs to whichever
 * instance parsed last.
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

public class SpaceControllerModifyBlogFabel extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String getResult;
	/**
	 * Begins at -1, and each instance's parse overwrites it.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "获取成功";
	public static String label_id = "label_id";
	public static String blogID = "blogID";

	public SpaceControllerModifyBlogFabel(String label_id, String blogID,
			Handler notifyHandler) {
		cmdType = 1295;
		hostUrl = "http://space.example/file.php/space_controller/modify_blog_label";
		this.HTTP_Method = 3;
		this.notifyHandler = notifyHandler;
		try {
			// The helper takes blogID first, which is the reverse of this constructor's parameter
			// order, so the values stay matched to their part names.
			this.entity = makeAttachedEntity(blogID, label_id);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		;
	}

	@Override
	public Object parserResult() {
		try {
			// The text between the first '{' and the last '}' is parsed; a reply with no braces
			// makes substring throw and lands in the generic catch.
			String testReturn = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(testReturn);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// Success requires the literal "0"; "00" parses to 0 but is set to -1 here.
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
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}

		return null;
	}

	private MultipartEntity makeAttachedEntity(String blogID, String label_id)
			throws UnsupportedEncodingException {
		// The null argument asks MultipartEntity to generate its own boundary.
		MultipartEntity mmultipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		// Class-qualified statics supply the part names, because the same-named parameters carry
		// the values.
		mmultipartEntity.addPart(SpaceControllerModifyBlogFabel.blogID,
				new StringBody(blogID));
		mmultipartEntity.addPart(SpaceControllerModifyBlogFabel.label_id,
				new StringBody(label_id));
		return mmultipartEntity;
	}

	public static String getGetResult() {
		if(rcode == 0){
			getResult = code0;
		}else{
			// Any code other than 0 is turned into text through the RecodeProperties asset.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}
		return getResult;
	}
}
