/*
 * Sends an add-collect request as a multipart form of uid, objectID and typeID, and parses the
 * JSON reply into static state. The constructors set the inherited URL, command number, method,
 * handler and entity. parserResult then fills rcode and, on success, resultData from the inherited
 * rawRes. All results are static, so the getters return whatever the most recent parse or
 * constructor call left behind.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaceControllerAddCollect extends InterfaceBase {

	/**
	 * Starting value of rcode, and the value set on every parse failure.
	 */
	public static int INTERFACE_RESULT_FAILED = -1;

	/** 接口结果 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	/** 接口结果为0时对应的中文汉字 */
	public static String code0 = "获取成功";

	/**
	 * Part names used by makeAttachedEntity.
	 */
	public static String uid ="uid";
	public static String objectID ="objectID";
	public static String typeID ="typeID";
	

	public SpaceControllerAddCollect(String uid,String objectID,String typeID,Handler handler) {
		cmdType = 1300;
		hostUrl = "http://me.zonespace.example/file.php/space_controller/add_collect";
		HTTP_Method = 3;
		notifyHandler = handler;
		try {
			entity = makeAttachedEntity(uid, objectID,typeID);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public SpaceControllerAddCollect(String uid,String objectID,String typeID,View v,Handler handler) {
		cmdType = 1300;
		hostUrl = "http://me.zonespace.example/file.php/space_controller/add_collect";
		HTTP_Method = 3;
		notifyHandler = handler;
		// Only this constructor writes v, so getView returns the view from the last such call,
		// even after a later call to the other constructor.
		SpaceControllerAddCollect.v = v;
		try {
			entity = makeAttachedEntity(uid, objectID,typeID);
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
			// A reply with no "{" or "}" makes substring throw, and the generic catch sets -1.
			getResult = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			jeson = new JSONObject(getResult);
			recode = jeson.getString("rcode");
			if (null != recode) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					// resultData changes only when rcode is exactly "0". If "data" is missing,
					// getString throws after rcode was set to 0, and the catch resets it to -1.
					if (recode.equals("0")) {
						resultData = jeson.getString("data");				//获取调用借口返回时，得到返回数据中的数据
					} else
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
		// Always null; callers read getResultData and getGetResult instead.
		return null;
	}

	/**
	 * Static, so it keeps the previous successful reply's data when a later parse fails.
	 */
	private static String resultData;
	public static String getResultData() {
		return resultData;
	}
	
	private static View v;
	public static View getView() {
		return v;
	}
	
	private MultipartEntity makeAttachedEntity(String uid, String objectID, String typeID) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		entity.addPart(SpaceControllerAddCollect.uid, new StringBody(uid));
		entity.addPart(SpaceControllerAddCollect.objectID, new StringBody(objectID));
		entity.addPart(SpaceControllerAddCollect.typeID, new StringBody(typeID));
		return entity;
	}

	private static String getResult;
	public static String getGetResult(){
		if (rcode == 0) {
			getResult = code0;
		} else {
			// Non-zero codes, such as -1, are looked up in RecodeProperties under their decimal
			// string.
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties","" + rcode);
		}
		return getResult;
	}

}
