/*
 * Builds a query string for the space pointcoll endpoint from five caller-supplied values. It then
 * parses the JSON reply into a static list of Comment_likehereBean items. The constructor stores
 * the values and request settings, buildParams turns them into rawReq, and parserResult reads
 * rawRes, sets the static rcode and refills beans. Because rcode and beans are static, getComment
 * and getGetResult report whatever the last parsed response of any instance left there.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.Comment_likehereBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能简述:“我的”空间的点赞和收藏 空间模块是终端访问别人的空间
 */
public class SpacePointcoll extends InterfaceBase {
	public static int INTERFACE_RESULT_FAILED = -1;
	/**
	 * Starts at -1, so getGetResult returns the lookup text for "-1" until a reply with code 0 has
	 * been parsed.
	 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;
	
	/**返回结果成功*/
	public static String code0 = "请求成功";
	/** 返回结果失败 */
	public static String code1 = "请求失败";
	
	/**
	 * Shared by every instance. It is created on the first success and cleared before each refill,
	 * so a later successful reply replaces earlier items, while a failed one leaves them in place.
	 */
	private static List<Comment_likehereBean> beans;

	private String uid;//进入者(被空间者)的uid
	private String contentid;//分页标记
	private String pagesize;//分页大小
	private String sinceuid;//进入者(空间主人)的uid,用来查询该用户是否被点赞过
	private String updwon;//更新条数和方向

	/***
	 * @param uid 进入者(被空间者)的uid
	 * @param contentid 分页标记
	 * @param pagesize 分页大小
	 * @param sinceuid 进入者(空间主人)的uid,用来查询该用户是否被点赞过
	 * @param updwon 更新条数和方向
	 * @param handler
	 */
	public SpacePointcoll(String uid, String contentid, String pagesize,
			String sinceuid, String updwon, Handler handler) {
		this.uid = uid;
		this.contentid = contentid;
		this.pagesize = pagesize;
		this.sinceuid = sinceuid;
		this.updwon = updwon;
		this.notifyHandler = handler;
		this.cmdType = 1302;
		this.hostUrl = "http://api.social.example/index.php/space/pointcoll";
		this.HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder buf = new StringBuilder();
		// Values are appended as given, with no URL encoding: uid 7, contentid 0, pagesize 20,
		// sinceuid 9, updwon 1 give ?uid=7&contentid=0&pagesize=20&sinceuid=9&updwon=1.
		buf.append("?uid=").append(uid).append("&contentid=").append(contentid)
				.append("&pagesize=").append(pagesize).append("&sinceuid=")
				.append(sinceuid).append("&updwon=").append(updwon);
		this.rawReq = buf.toString();
	}

	@Override
	public Object parserResult() {
			try {
				// Keeps the text from the first '{' through the last '}', dropping anything around
				// it. With no '{' the substring call throws StringIndexOutOfBoundsException, which
				// is caught below and sets the code to -1.
				String json = this.rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}")+1);
				JSONObject jeson = new JSONObject(json);
				String recode = jeson.getString("rcode");
				if (recode != null) {
					rcode = Integer.valueOf(recode);
					if (rcode == 0) {
						// A code string such as "00" parses to 0 but fails this test, so the code
						// is reset to -1 and the list is left untouched.
						if(recode.equals("0")){
							if(beans==null){
								beans = new ArrayList<Comment_likehereBean>();
							}
							beans.clear();
							JSONArray jsonArray = jeson.getJSONArray("data");
							for(int i=0;i<jsonArray.length();i++){
								JSONObject js = jsonArray.getJSONObject(i);
								Comment_likehereBean bean = new Comment_likehereBean();
								bean.setU_avtar(js.getString("u_avtar"));
								bean.setU_nickname(js.getString("u_nickname"));
								bean.setCp(js.getString("cp"));
								beans.add(bean);
							}
						}else {
							rcode = INTERFACE_RESULT_FAILED;
						}
					}
				}else{
					rcode = INTERFACE_RESULT_FAILED;
				}
			} catch (JSONException | StringIndexOutOfBoundsException | NumberFormatException e) {
				rcode = INTERFACE_RESULT_FAILED;
				Log.i("register", "还回结果有误——" + rawRes);
				e.printStackTrace();
			}
		return null;
	}
	
	public static List<Comment_likehereBean> getComment(){
		return beans;
	}
	
	public static String getGetResult(){
		if(rcode==0){
			getResult = code0;
		}else{
			// For any nonzero code, the message comes from the RecodeProperties lookup keyed by
			// the code's decimal text, so -1 gives the key "-1".
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties",""+rcode);
		}
		return getResult;
	}
}
