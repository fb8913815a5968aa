/*
 * Sends blogID and uid as a multipart request and reduces the JSON reply to a status code. The
 * constructor sets the inherited request fields and the entity, and parserResult reads the
 * inherited rawRes. The result goes into the static rcode, which every instance shares, and
 * getGetResult maps the most recent code to text, either code0 or an asset lookup. A caller that
 * runs two of these requests at once sees only the code from the later parse.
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

public class SpaceControllerCountPraise extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String getResult;
	/**
	 * Starts at -1, so getGetResult gives the failure lookup before any reply has been parsed.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "获取成功";
	public static String uid = "uid";
	public static String blogID = "blogID";

	public SpaceControllerCountPraise(String uid, String blogID,
			Handler notifyHandler) {
		cmdType = 1296;
		hostUrl = "http://space.example/file.php/space_controller/select_praise";
		this.HTTP_Method = 3;
		this.notifyHandler = notifyHandler;
		try {
			// Arguments are passed blogID first to match the helper's parameter order, which is
			// the reverse of this constructor's.
			this.entity = makeAttachedEntity(blogID, uid);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		;
	}

	@Override
	public Object parserResult() {
		try {
			// Trims to the outermost braces, so text before or after the JSON object is ignored;
			// "ok{\"rcode\":0}" parses as {"rcode":0}.
			String testReturn = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(testReturn);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// Rejects zero written any other way, such as "+0", by forcing the failure
					// code.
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

	private MultipartEntity makeAttachedEntity(String blogID, String uid)
			throws UnsupportedEncodingException {
		// Passing a null boundary lets MultipartEntity generate one itself.
		MultipartEntity mmultipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		mmultipartEntity.addPart(SpaceControllerCountPraise.blogID,
				new StringBody(blogID));
		// Class-qualified so the part name comes from the static field and not from the shadowing
		// parameter.
		mmultipartEntity.addPart(SpaceControllerCountPraise.uid, new StringBody(
				uid));
		return mmultipartEntity;
	}

	public static String getGetResult() {
		if(rcode == 0){
			getResult = code0;
		}else{
			// Any code other than 0 goes through the asset lookup, so the text depends on the keys
			// present in RecodeProperties.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}
		return getResult;
	}
}
