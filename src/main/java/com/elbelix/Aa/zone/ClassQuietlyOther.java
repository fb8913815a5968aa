/*
 * Fetches another user's basic profile by uid and decodes uid, nickname and avatar into a
 * UserAttpeopleBeanNew. rcode and loadMore are static, so getRcode and getGetResult reflect the
 * last reply parsed by any instance. When loadMore is false, the raw data JSON is also saved under
 * the preference key ClassQuietlyOther.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.UserAttpeopleBeanNew;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassQuietlyOther extends InterfaceBase {
	public static  int INTERFACE_RESULT_FAILED = -1;// 返回data失败
	private static  Integer rcode= INTERFACE_RESULT_FAILED;
	public static String code0="请求成功";
	public static String code1="请求失败";
	private String uid;
	private static  String getResult;
	private String latitude="0";
	private String longitude="0";
	private UserAttpeopleBeanNew   bean;
	private int sinceuid; 
	private static boolean loadMore=false;
	
	/**
	 * 获取他人信息
	 * @param uid 用户信息
	 */
	public ClassQuietlyOther(String uid,Handler h) {
		this.uid=uid;
		this.longitude=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.longitude);
		this.latitude =UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.latitude);
		this.notifyHandler = h;
		this.cmdType = 0x8013;
		hostUrl = "http://api.app.example/services.php/question/getuser";
		HTTP_Method = 1;
	}
	
	public void buildParams() {
		// Only uid is sent, for example ?uid=42.
		String req = "?uid=" + uid;
		rawReq = req;
		Log.i("lqy", hostUrl + rawReq);
	}
	
	public Object parserResult() {
		try {
			// Takes the text from the first { to the last }; a reply without braces ends in the
			// StringIndexOutOfBoundsException handler.
			String result = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(result);
			String code = jeson.getString("rcode");
			if (code != null) {				
					rcode= Integer.valueOf(code);
					if (rcode.equals(0)) {
						// A code that parses to 0 but is not the exact string "0" is recorded as
						// failure; a nonzero code is kept as parsed.
						if(code.equals("0")){	
							String data = jeson.getString("data");
							Log.i("lqy", data);
							if (data != null) {
								// A new bean replaces the previous one before any field is read,
								// so a missing key leaves getBean returning a partly filled bean.
								bean = new UserAttpeopleBeanNew();
								JSONObject jsondata = new JSONObject(data);
								bean.setUid(jsondata.getString("uid"));
								bean.setU_nickname(jsondata.getString("u_nickname"));
								bean.setU_avtar(jsondata.getString("u_avtar"));
								// The cache is skipped while the shared loadMore flag is set.
								if(loadMore==false){
									UserSharedPreferencesUitl.save("ClassQuietlyOther",data);
								}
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
		} catch (StringIndexOutOfBoundsException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
		}
		return null;
	}

	public  UserAttpeopleBeanNew getBean() {
		return bean;
	}

	public static  int getRcode() {
		return rcode;
	}

	public static  boolean getLoadMore() {
		return loadMore;
	}

	/**
	 * Non-zero codes become the lookup key in RecodeProperties, so rcode 5 looks up "5".
	 */
	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue(
					"RecodeProperties", rcode + "");
		}
		return getResult;
	}

	public void setLoadMore(Boolean is) {
		this.loadMore = is;
	}
	
	public void setUid(int Uid) {
		this.sinceuid = Uid;
	}
 }
