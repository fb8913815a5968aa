/*
 * Sends an email address to a password-reset endpoint and parses the reply. The address goes out
 * both as a UTF-8 multipart form built in the constructor and as a query string built by
 * buildParams. parserResult writes its outcome into static fields, so getRcode, getNewPwd and
 * getGetResult report the latest parse made by any instance.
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

/**
 *重设密码
 */
public class Resetpwd extends InterfaceBase{
		public static int INTERFACE_RESULT_FAILED = -1;
	private static String newPwd;
	private static String getResult;
	/**
	 * Starts at -1, and each parserResult call overwrites it.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 ="获取成功";
	private static ArrayList<MyBlogContentClistBean> beans;
	public static String email;
	public Resetpwd(String email,Handler notifyHandler) {
		
		// email is static, so building another Resetpwd changes the address that buildParams uses
		// for every instance.
		this.email = email;
		this.cmdType = 1315;
		this.hostUrl = "http://api.example/index.php/user/resetpassword";
		this.HTTP_Method = 1;
		this.notifyHandler = notifyHandler;
		
		try {
			entity = makeAttachedEntity(email);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
	}
	
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?email=").append(email);
		rawReq = sb.toString();
	}
	
	public Object parserResult() 
	{
		new ArrayList<MyBlogContentClistBean>();
		try {
			// Keeps the text from the first "{" to the last "}". A reply with no "{" makes
			// substring throw, and the last catch turns that into rcode -1.
			String substring = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(substring);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				// Only code 602 reads a new password from "data". Any other numeric code is kept
				// as sent, and newPwd keeps its previous value.
				if (rcode == 602) {
					if (recode.equals("602")) {
						newPwd = jeson.getString("data");
						
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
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
		return null;
	}
	
	public static String getNewPwd()
	{
		return newPwd;
	}
	
	public static int getRcode(){
		return rcode;
	}
	
	private MultipartEntity makeAttachedEntity(String email)
			throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		entity.addPart("email", new StringBody(email));
		return entity;
	}

	
	public static String getGetResult() {
		// A code of 0 gives code0. Any other code is passed as text, for example -1 becomes "-1",
		// to GetAssetsValueUtil together with the name RecodeProperties.
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					"" + rcode);
		}
		return getResult;
	}
	
}
