/*
 * Creates a topic from a name, user id and location and reports the outcome through a static code.
 * The constructor builds a multipart body with the three fields and selects HTTP method 3, and
 * buildParams is not overridden here. parserResult stores 0 on success or the failure code in the
 * static rcode, and getGetResult maps codes 700, 701, 702, 703 and 705 to fixed messages instead
 * of using the asset lookup the other requests use.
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

/**
 * 添加话题
 * 
 * @param "tname" 话题名
 * @param "uid"
 * @param "location"
 * @return     700	专题名 重复
701	单个 专题获取失败
702	专题封面 不存在
703	该专题 已经举报过
705	专题没人访问 或专题不存在
 */
public class AddTopic extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "专题添加成功";
	public static String code1 = "专题添加失败";
	private static String getResult;
	public static String code700 = "专题名 重复";
	public static String code701 = "单个 专题获取失败";
	public static String code702 = "专题封面 不存在";
	public static String code703 = "该专题 已经举报过";
	public static String code705 = "专题没人访问 或专题不存在";
	private String tname;
	private String uid;
	private String location;

	public AddTopic(String tname, String uid,String location, Handler handler) {
		this.tname = tname;
		this.uid = uid;
		this.notifyHandler = handler;
		this.location=location;
		cmdType = 1032;
		hostUrl = "http://api.zone.example/topic.php/topic/add";
		HTTP_Method = 3;
		try {
			// If a StringBody cannot be built, the exception is only printed and entity is not
			// assigned here.
			entity = makeAttachedEntity(tname, uid,location);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	private MultipartEntity makeAttachedEntity(String tname, String uid,String location)
			throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));

		// tname and location carry an explicit UTF-8 charset, while uid uses the StringBody
		// default.
		entity.addPart("tname", new StringBody(tname, Charset.forName("UTF-8")));
		entity.addPart("uid", new StringBody(uid));
		entity.addPart("location", new StringBody(location, Charset.forName("UTF-8")));
		return entity;
	}

	@Override
	public Object parserResult() {
		try {
			String json = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode.intValue() == 0) {// 请求成功
					if (recode.equals("0")) {// recode为0标示请求成功
						
					} else {
						rcode = INTERFACE_RESULT_FAILED;
					}
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (StringIndexOutOfBoundsException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		} catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;

	}

	public static int getRecode() {
		return rcode;
	}

	// 获取错误信息值
	public static String getGetResult() {

		if (rcode.intValue() == 0) {
			getResult = code0;
		} else if (rcode.intValue() == 700) {
			getResult = code700;
		} else if (rcode.intValue() == 701) {
			getResult = code701;
		} else if (rcode.intValue() == 702) {
			getResult = code702;
		} else if (rcode.intValue() == 703) {
			getResult = code703;
		} else if (rcode.intValue() == 705) {
			getResult = code705;
		} else {
			getResult = "未知错误";
		}

		return getResult;
	}
	
}
