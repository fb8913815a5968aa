/*
 * Builds a multipart request carrying blogID, uID and toUID, and reads the status code out of the
 * server's JSON reply. The constructor fills request fields inherited from InterfaceBase, and
 * parserResult later reads the inherited rawRes. parserResult stores the code in the static rcode,
 * and getGetResult turns that code into text. Because rcode is static, every instance shares it,
 * so getGetResult reports whichever instance parsed last.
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

public class SpaceControllerCountComment extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String getResult;
	/**
	 * Stays -1 until a reply is parsed, and each later parse of any instance overwrites it.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "获取成功";
	public static String blogID = "blogID";
	public static String uID = "uID";
	public static String toUID = "toUID";

	public SpaceControllerCountComment(String blogID, String uID, String toUID,
			Handler notifyHandler) {
		cmdType = 1292;
		hostUrl = "http://space.example/file.php/space_controller/count_comment";
		this.HTTP_Method = 3;
		this.notifyHandler = notifyHandler;
		try {
			// If building a part throws, the exception is only printed and this constructor leaves
			// entity unassigned.
			this.entity = makeAttachedEntity(blogID, uID, toUID);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		;
	}

	@Override
	public Object parserResult() {
		try {
			// Keeps the text from the first '{' through the last '}', dropping anything around the
			// object; with no '{', substring throws and the generic handler below sets -1.
			String testReturn = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(testReturn);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// A value that parses to zero but is not exactly "0" counts as failure: "00"
					// gives 0, fails equals("0"), and rcode becomes -1.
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

	private MultipartEntity makeAttachedEntity(String blogID, String uID,
			String toUID) throws UnsupportedEncodingException {
		MultipartEntity mmultipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		// Qualified because the parameter blogID shadows the static field: the field gives the
		// part name and the parameter gives the value.
		mmultipartEntity.addPart(SpaceControllerCountComment.blogID,
				new StringBody(blogID));
		mmultipartEntity.addPart(SpaceControllerCountComment.uID,
				new StringBody(uID));
		mmultipartEntity.addPart(SpaceControllerCountComment.toUID,
				new StringBody(toUID));
		return mmultipartEntity;
	}

	public static String getGetResult() {
		if(rcode == 0){
			getResult = code0;
		}else{
			// A non-zero code, including -1, is looked up in the RecodeProperties asset under its
			// decimal text, so -1 uses the key "-1".
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode + "");
		}
		return getResult;
	}
}
