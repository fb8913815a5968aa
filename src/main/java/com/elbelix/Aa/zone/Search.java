/*
 * Runs a user search. The constructor stores type, keyword and uid and builds a UTF-8 multipart
 * form from them. buildParams builds the same values into a query string. parserResult turns a
 * reply with rcode 0 into a list of GetAttentionBean. The inputs and the results are static
 * fields, so they are shared across instances and show the most recent call.
 */
package com.elbelix.Aa.zone;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.bean.MyBlogContentClistBean;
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

public class Search extends InterfaceBase{
	//搜索
		public static int INTERFACE_RESULT_FAILED = -1;
	/** 通过接口后返回来的所有信息 */
	private static ArrayList<GetAttentionBean> datas;
	private String data;
	public static String type;//类型
	public static String keyword;//关键字
	public static String uid;//用户uid
	private static String getResult;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 ="获取成功";
	private static ArrayList<MyBlogContentClistBean> beans;
	public Search(String type,String keyword,String uid,Handler notifyHandler) {
		
		// These fields are static even though they are written through this, so a second Search
		// created before buildParams runs changes the first one's query.
		this.type = type;
		this.keyword = keyword;
		this.uid = uid;
		this.cmdType = 1316;
		this.hostUrl = "http://api.example/user.php/search/lookfor";
		this.HTTP_Method = 1;
		this.notifyHandler = notifyHandler;
		
		try {
			entity = makeAttachedEntity(type,keyword,uid);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	
	}
	
	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		// Only keyword is URI-encoded; type and uid are appended as they are.
		sb.append("?type=").append(type)
		.append("&keyword=").append(Uri.encode(keyword))
		.append("&uid=").append(uid);
		rawReq = sb.toString();
	}

	public Object parserResult() {
		// A fresh empty list replaces the old one before each parse, so after a failed or non-zero
		// reply getDatas returns an empty list rather than old results.
		datas = new ArrayList<GetAttentionBean>();// 定义集合实体类
		try {
			String substring = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(substring);
			// getString throws JSONException when rcode is missing, and Integer.valueOf throws on
			// non-numeric text; both cases end with rcode -1. A non-zero numeric code is kept as
			// sent, and no beans are built.
			String recode = jeson.getString("rcode");
			if (recode != null) {
				rcode = Integer.valueOf(recode);
				if (rcode == 0) {
					if (recode.equals("0")) {
						// When "data" is an array, getString returns its JSON text for the log,
						// and getJSONArray then reads the same key as an array. A "data" value
						// that is not an array throws, and rcode becomes -1.
						data =jeson.getString("data");
						Log.i("info","data:"+data);
						if (data!=null) {
							JSONArray jArray = jeson.getJSONArray("data");
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jObject = jArray.getJSONObject(i);
								//搜索用户
									GetAttentionBean bean = new GetAttentionBean();
									// Each element needs u_avtar, uid and u_nickname. A missing
									// key throws, rcode becomes -1, and the beans already added
									// stay in datas. For example, two complete elements give a
									// list of two.
									bean.setU_avtar(jObject.getString("u_avtar"));
									bean.setUid(jObject.getString("uid"));
									bean.setU_nickname(jObject.getString("u_nickname"));
									datas.add(bean);
									
								}
							Log.i("lm", "有没有："+datas);
							return null;						
						}
						else{
							return null;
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
			e.printStackTrace();
		} catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}
	
	public static ArrayList<GetAttentionBean> getDatas(){
		return datas;
	}
	
	public static int getRcode(){
		return rcode;
	}
	
	private MultipartEntity makeAttachedEntity(String type,String keyword,String uid)
			throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		entity.addPart("type", new StringBody(type));
		entity.addPart("keyword", new StringBody(keyword));
		entity.addPart("uid", new StringBody(uid));
		return entity;
	}

	
	public static String getGetResult() {
		if (rcode == 0) {
			getResult = code0;
		} else {
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",
					"" + rcode);
		}
		return getResult;
	}
	
}
