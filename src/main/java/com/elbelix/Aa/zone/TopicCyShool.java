/*
 * Requests the schools near a location and stores them, with the reply's status code, in
 * class-wide state. The constructor saves uid, location and infosize both in static fields and on
 * the instance, and also builds a multipart entity; buildParams writes the instance values into
 * the query string in rawReq. parserResult reads rcode from rawRes and, only on an exact "0",
 * turns each element of the data array into a CyShoolBean. getBeans, getRcode and getGetResult
 * then expose the list and code parsed last, shared by all instances.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.CyShoolBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名： 获取附近学校接口
 */
public class TopicCyShool extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;// 加载失败
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	/**
	 * Raw text of the data value from the last reply whose rcode was "0".
	 */
	private String data;
	/**
	 * Stays null until a reply with rcode "0" and a valid data array has been parsed.
	 */
	private static ArrayList<CyShoolBean> beans;
	private static String getResult;
	/**
	 * These fields are static and each constructor overwrites them. buildParams sends the
	 * values kept on its own instance.
	 */
	public static String uid;
	public static String location;
	public static String infosize;
	private String reqUid;
	private String reqLocation;
	private String reqInfosize;
	public static String code0= "获取成功";
	
	public TopicCyShool(String uid, String location, String infosize,Handler handler) {
		TopicCyShool.uid = uid;
		TopicCyShool.location=location;
		TopicCyShool.infosize=infosize;
		this.reqUid = uid;
		this.reqLocation = location;
		this.reqInfosize = infosize;
		this.cmdType = 1312;
		this.hostUrl = "http://api.zone.example/index.php/topic/cyschool";
		this.HTTP_Method = 1;
		this.notifyHandler = handler;
		try {
			this.entity = makeAttachedEntity(uid, location, infosize);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void buildParams() {
		StringBuilder params = new StringBuilder();
		params.append("?uid=").append(reqUid).append("&location=")
				.append(reqLocation).append("&infosize=").append(reqInfosize);
		this.rawReq = params.toString();

	}

	@Override
	public Object parserResult() {
		ArrayList<CyShoolBean> datas = new ArrayList<CyShoolBean>();
		try {
			String json = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			String res = jeson.getString("rcode");
			if (res != null) {
				rcode = Integer.valueOf(res);

				// A nonzero code is kept as is and beans is left unchanged; a 0 written other than
				// "0", such as "00", becomes -1.
				if (rcode == 0) {
					if (res.equals("0")) {
						data = jeson.getString("data");
						Log.i("info", "data:" + data);
						if (data != null) {
							// getJSONArray throws if data is not an array, and a missing field in
							// any element throws too. The handler then sets -1 and beans keeps its
							// earlier list, since setBeans runs only after the whole loop. An
							// empty array sets beans to an empty list.
							JSONArray jArray = jeson.getJSONArray("data");
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jObject = jArray.getJSONObject(i);
								Log.i("info", "jObject:" + jObject);
								CyShoolBean cyShoolBean=new CyShoolBean();
								cyShoolBean.setHome_pic(jObject.getString("home_pic"));
								cyShoolBean.setTopic_id(jObject.getString("topic_id"));
								cyShoolBean.setSchool_name(jObject.getString("school_name"));
								datas.add(cyShoolBean);
							}
							setBeans(datas);
						}
					} else {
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

	public static ArrayList<CyShoolBean> getBeans() {
		return beans;
	}

	/**
	 * Instance method that replaces the list shared by every instance.
	 */
	public void setBeans(ArrayList<CyShoolBean> beans) {
		TopicCyShool.beans = beans;
	}

	public static int getRcode() {
		return rcode;
	}

	@SuppressWarnings("deprecation")
	private MultipartEntity makeAttachedEntity(String uid, String location,
			String infosize) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		// this.uid and the others resolve to the static fields, which the constructor has just set
		// to the argument values, so each part's name equals its value: uid "42" gives a part
		// named "42" holding "42".
		entity.addPart(this.uid, new StringBody(uid));
		entity.addPart(this.location, new StringBody(location));
		entity.addPart(this.infosize, new StringBody(infosize));
		return entity;
	}
	public static String getGetResult(){
		if(rcode == 0){
			getResult = code0;
		}else{
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
		}
		return getResult;
	}
}
