/*
 * Fetches a question topic for a user and decodes its title, three options and answer into a
 * ClassQuietlyTopicBean. rcode and loadMore are static and shared by all instances, so getRcode
 * and getGetResult reflect the last reply parsed anywhere. When loadMore is false, the raw data
 * JSON is also saved under the preference key ClassQuietlyTopic.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.ClassQuietlyTopicBean;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassQuietlyTopic extends InterfaceBase {
	public static  int INTERFACE_RESULT_FAILED = -1;// 返回data失败
	private static  Integer rcode= INTERFACE_RESULT_FAILED;
	public static String code0="请求成功";
	public static String code1="请求失败";
	private String uid;
	private static  String getResult;
	private String latitude="0";
	private String longitude="0";
	private ClassQuietlyTopicBean bean;
	private String pagesize;
	private int sinceuid; 
	private static boolean loadMore=false;
	
	/**
	 * 获取主题信息
	 * @param uid 用户信息
	 */
	public ClassQuietlyTopic(String uid,Handler h) {
		this.uid=uid;
		this.longitude=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.longitude);
		this.latitude =UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.latitude);
		this.pagesize ="12";
		this.notifyHandler = h;
		this.cmdType = 0x8012;
		hostUrl = "http://api.app.example/services.php/question/index";
		HTTP_Method = 1;
	}
	
	public void buildParams() {
		// Only uid goes into the query, for example ?uid=42.
		String req = "?uid=" + uid;
		rawReq = req;
		Log.i("lqy", hostUrl + rawReq);
	}
	
	public Object parserResult() {
		try {
			String result = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(result);
			String code = jeson.getString("rcode");
			if (code != null) {				
					// Integer.valueOf throws NumberFormatException for a non-numeric rcode, and
					// neither catch block below handles that.
					rcode= Integer.valueOf(code);
					if (rcode.equals(0) ) {						
						// Success needs the exact string "0"; "00" parses to 0 but is recorded as
						// INTERFACE_RESULT_FAILED.
						if(code.equals("0")){	
							String data = jeson.getString("data");
							Log.i("lqy", data);
							if (data != null) {
								// The bean is replaced before its fields are read, so a missing
								// key such as option3 leaves a partly filled bean behind.
								bean = new ClassQuietlyTopicBean();
								JSONObject jsondata = new JSONObject(data);
								bean.setTitle(jsondata.getString("title"));
								bean.setOption1(jsondata.getString("option1"));
								bean.setOption2(jsondata.getString("option2"));
								bean.setOption3(jsondata.getString("option3"));
								bean.setAnswer(jsondata.getString("answer"));
								// Skips the cache while the shared loadMore flag is set, so the
								// data saved on a fresh load is kept.
								if(loadMore==false){
									UserSharedPreferencesUitl.save("ClassQuietlyTopic",data);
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

	public  ClassQuietlyTopicBean getBean() {
		return bean;
	}

	public static  int getRcode() {
		return rcode;
	}

	public static  boolean getLoadMore() {
		return loadMore;
	}

	/**
	 * rcode 0 maps to code0; any other code, for example -1, is looked up as the key "-1" in
	 * RecodeProperties.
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


	
	/**
	 * Writes the static flag through an instance, so it also changes caching in other instances.
	 */
	public void setLoadMore(Boolean is) {
		this.loadMore = is;
	}
	
	public void setUid(int Uid) {
		this.sinceuid = Uid;
	}
 }
