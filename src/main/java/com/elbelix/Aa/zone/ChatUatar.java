/*
 * Requests one user's record by uid and keeps only the reply's rcode. Most state lives in static
 * fields, so getRcode and getGetResult report the last reply parsed by any instance, and each new
 * instance overwrites uid. getGetResult turns the code into a message: code0 for success, an
 * assets lookup otherwise.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.MyBlogContentClistBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatUatar extends InterfaceBase {

	public static int INTERFACE_RESULT_FAILED = -1;// 返回data失败
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "获取成功";
	public static  String  uid;
	public static  String  next;
	public static String visitor;

	private String data;
	private String requestUid;
	private static String getResult;
	private static ArrayList<MyBlogContentClistBean> beans;

	/**
	 * @param SuccessUid
	 *            用户uid
	 */
	public ChatUatar(String SuccessUid, Handler h) {
		// Assigning the static uid here also sets the part name that makeAttachedEntity uses
		// below.
		this.uid = SuccessUid;
		this.requestUid = SuccessUid;
		this.cmdType = 0x522;
		this.hostUrl = "http://api.app.example/index.php/user/one";
		this.HTTP_Method = 1;
		this.notifyHandler = h;
		try {
			this.entity = makeAttachedEntity(SuccessUid);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void buildParams() {
		StringBuilder s = new StringBuilder();
		s.append("?uid=").append(requestUid);

		// The query carries only the uid, for example ?uid=42.
		rawReq = s.toString();
	}

	public Object parserResult() {

		new ArrayList<MyBlogContentClistBean>();
		try {
			String result = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(result);
			String code = jeson.getString("rcode");
			if (code != null) {
				rcode = Integer.valueOf(code);
				// A code that parses to 0 but is not written as "0", such as "00", counts as
				// failure, so only the exact string "0" gives success.
				if (rcode.equals(0) && !code.equals("0")) {
					rcode = INTERFACE_RESULT_FAILED;
				}
				
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			e.printStackTrace();
		} catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		// Always returns null; callers read the outcome through getRcode.
		return null;
	}

	public static ArrayList<MyBlogContentClistBean> getBeans() {
		return beans;
	}

	public void setBeans(ArrayList<MyBlogContentClistBean> beans) {
		this.beans = beans;
	}

	public static  int getRcode() {
		return rcode;
	}

	private MultipartEntity makeAttachedEntity(String SuccessUid)
			throws UnsupportedEncodingException {
		MultipartEntity ent = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		ent.addPart(uid, new StringBody(SuccessUid));

		return ent;
	}

	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			// Non-zero codes are used as the lookup key, so rcode 3 looks up key "3" in
			// RecodeProperties.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					rcode + "");
		}
		return getResult;
	}
}
