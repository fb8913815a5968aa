/*
 * Sends uid and blogID as a multipart request and reads the status code, plus the "data" text on
 * success, from the JSON reply. Both constructors set the same inherited request fields and
 * entity; the four-argument one also records a view in the static viewRef. parserResult reads the
 * inherited rawRes and writes the static rcode and data, and the static getters expose them.
 * Because all of this state is static, each getter reflects the most recent construction or parse
 * across every instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaceControllerModifyPraise extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String getResult;
	/**
	 * Shared by all instances; -1 until a reply parses, and -1 after any failure.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "获取成功";
	public static String uid = "uid";
	public static String blogID = "blogID";

	/**
	 * These fields are static and shared by all instances. data holds the "data" text of the last
	 * successful reply, and viewRef weakly holds the last view given to the four-argument constructor.
	 */
	private static String data;
	private static WeakReference<View> viewRef;

	public SpaceControllerModifyPraise(String uid, String blogID,
			Handler notifyHandler) {
		// This constructor leaves viewRef untouched, so getView keeps returning a view set by an
		// earlier four-argument instance.
		cmdType = 1289;
		hostUrl = "http://space.example/file.php/space_controller/modify_praise";
		this.HTTP_Method = 3;
		this.notifyHandler = notifyHandler;
		try {
			this.entity = makeAttachedEntity(uid, blogID);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		;
	}

	public SpaceControllerModifyPraise(String uid, String blogID, View v,
			Handler notifyHandler) {
		cmdType = 1289;
		hostUrl = "http://space.example/file.php/space_controller/modify_praise";
		this.HTTP_Method = 3;
		// Overwrites the shared reference, so the view passed by the newest four-argument instance
		// replaces any earlier one.
		viewRef = new WeakReference<View>(v);
		this.notifyHandler = notifyHandler;
		try {
			this.entity = makeAttachedEntity(uid, blogID);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		;
	}

	@Override
	public Object parserResult() {
		try {
			// Only the part from the first '{' to the last '}' is parsed, so text around the
			// object is ignored.
			String testReturn = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(testReturn);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {

						// Set only on exact success; a missing "data" key throws JSONException and
						// sets rcode to -1, while data keeps its previous value.
						data = jeson.getString("data");

					} else {
						// A zero spelled differently, such as "00", becomes the failure code and
						// leaves data unchanged.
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

	/**
	 * Returns the text from the last successful reply of any instance, or null if none has
	 * succeeded yet.
	 */
	public static String getData() {
		return data;
	}

	private MultipartEntity makeAttachedEntity(String uid, String blogID)
			throws UnsupportedEncodingException {
		MultipartEntity mmultipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		// Qualified with the class so that the static field gives the part name and the parameter
		// gives the value.
		mmultipartEntity.addPart(SpaceControllerModifyPraise.uid,
				new StringBody(uid));
		mmultipartEntity.addPart(SpaceControllerModifyPraise.blogID,
				new StringBody(blogID));
		return mmultipartEntity;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			// Non-zero codes, -1 included, are looked up in the RecodeProperties asset under their
			// decimal text.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					rcode + "");
		}
		return getResult;
	}

	/**
	 * Returns the view from the latest four-argument construction, even when later instances were
	 * built with the other constructor, or null once that view has been collected.
	 */
	public static View getView() {
		return viewRef == null ? null : viewRef.get();
	}
}
