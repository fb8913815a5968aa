/*
 * Fetches a user's profile. buildParams sends the uid given to this instance. On rcode "0",
 * parserResult caches the trimmed reply in shared preferences and keeps its data value as a JSON
 * string in resultJson, which getLocalPersonInfo can later read back without a request. The status
 * lives in the public static rcode, so getRcode and getGetResult report the reply parsed last by
 * any instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.elbelix.Aa.bean.PersonalBean;
import com.elbelix.Aa.component.entity.SpaceInfo;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人信息：成功时把返回结果保存到本地
 * 
 * 访问方式 - GET
 * </p>
 * <p>
 * GET参数结构：
 * </p>
 * <p>
 * GET 参数名 必选 类型 说明 uid Y str 用户名
 * </p>
 */
public class GetPersonalInfo extends InterfaceBase {

	// 成功状态码 - 0
	public static String code0 = "获取成功";

	/**
	 * getGetResult does not use these; a code such as 109 is looked up in the RecodeProperties
	 * asset instead.
	 */
	public static String code109 = "用户不存在";
	public static String code400 = "用户被冻结";

	/**
	 * Static and shared. The constructor overwrites the default "uid"; buildParams sends
	 * the uid this instance was constructed with.
	 */
	public static String uid = "uid";

	/**
	 * Per-instance copy of the constructor's id, which buildParams sends, so a later construction
	 * that changes the static uid does not change this request.
	 */
	private String accountUid;

	private PersonalBean bean;// InfoBean

	public static int INTERFACE_RESULT_FAILED = -1;

	private static String getResult;

	public static  int rcode = INTERFACE_RESULT_FAILED;

	private static ArrayList<SpaceInfo> beans;
	
	public String resultJson = null;

	/**
	 * 获取个人信息
	 * 
	 * @param Aacount
	 *            用户id
	 * @param h
	 *            回调
	 */
	public GetPersonalInfo(String Aacount, Handler h) {
		super();
		// cmd表示接口key(唯一)
		cmdType = 1025;
		hostUrl = "http://api.example/index.php/user/getuserinfo";
		HTTP_Method = 1;
		notifyHandler = h;
		uid = Aacount;
		accountUid = Aacount;

	}

	public PersonalBean getBean() {
		return bean;
	}

	@Override
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?uid=").append(accountUid);
		rawReq = sb.toString();
	}

	@Override
	public Object parserResult() {
		try {
			// Reset first, so a failed or skipped parse never reports the success of an earlier
			// reply.
			rcode = INTERFACE_RESULT_FAILED;
			
			// An empty or null body skips parsing entirely, leaving rcode at -1.
			if(!TextUtils.isEmpty(rawRes)){
				
			String s = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(s);
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {
						 
						//保存到本地 localPersonInfo
						UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.localPersonInfo, s);
						// getString returns data as text; an object value comes back as its JSON
						// string, which callers must parse themselves.
						resultJson = jeson.getString("data");
						Log.i("获取个人资料","****************" + resultJson);
					} else
						rcode = INTERFACE_RESULT_FAILED;
				}
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}

		 } 
		}catch (JSONException e) {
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

	public static List<SpaceInfo> getSpaceInfos() {
		return beans;
	}

	public int getRcode() {
		return rcode;
	}

	public static String getGetResult() {

		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					rcode + "");
		}

		return getResult;
	}
	
	public  static String getLocalPersonInfo(){
			String data = null;
			try {
				// Gives the cached data string only when the stored rcode is "0", and null
				// otherwise. Any failure, such as stored text that is not JSON or a missing data
				// key, also gives null.
				String r = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.localPersonInfo);
				JSONObject jeson = new JSONObject(r);
				String recode = jeson.getString("rcode");
				if (recode != null) {
					if (recode.equals("0")) {
						data = jeson.getString("data");
					}
				}
			} catch (Exception e) {
				return null;
			}
		return data;
	}
	
	public String getResultInfo(){
		return resultJson;
	}

}
