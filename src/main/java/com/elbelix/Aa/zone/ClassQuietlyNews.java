/*
 * Fetches a discovery item for a user near the saved location. The reply is decoded into a
 * one-element ClassQuietlyBean list plus a static hint count. rcode and loadMore are static, so
 * every instance shares them, and getRcode or getGetResult describe the last reply parsed. When
 * loadMore is false, the raw data JSON is also saved under the preference key ClassQuietlyNews.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.ClassQuietlyBean;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassQuietlyNews extends InterfaceBase {
	public static  int INTERFACE_RESULT_FAILED = -1;// 返回data失败
	private static  Integer rcode= INTERFACE_RESULT_FAILED;
	public static String code0="请求成功";
	public static String code1="请求失败";
	private String uid;
	private static  String getResult;
	private String latitude="0";
	private String longitude="0";
	private  ArrayList<ClassQuietlyBean> beans;
	private String pagesize;
	private int sinceuid; 
	private static boolean loadMore=false;
	
	/**
	 * @param uid 用户信息
	 * @param sinceuid： 最后户uid，为0表示最新,大于0表示加载更多>=1,0
	 */
	public ClassQuietlyNews(String uid,int sinceuid,Handler h) {
		this.uid=uid;
		// Coordinates come from stored preferences and replace the "0" defaults above.
		this.longitude=UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.longitude);
		this.latitude =UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.latitude);
		this.pagesize ="12";
		this.sinceuid=sinceuid;
		this.notifyHandler = h;
		this.cmdType = 0x8011;
		hostUrl = "http://api.app.example/services.php/config/discovery";
		HTTP_Method = 1;
	}
	
	public void buildParams() {
		// With uid 7, lon 1.5, lat 2.5 and sinceuid 0, the query is
		// ?uid=7&lon=1.5&lat=2.5&sinceuid=0.
		String req = "?uid=" + uid;
		req += "&lon=" + longitude;
		req += "&lat=" + latitude;
		req += "&sinceuid=" + sinceuid;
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
				rcode= Integer.valueOf(code);
					if (rcode.equals(0) ) {						
						// Only the exact string "0" counts; "00" parses to 0 but is marked as
						// failure.
						if(code.equals("0")){	
							String data = jeson.getString("data");
							if (data != null) {
								// data is read as a single object, not an array, so after a
								// successful parse the list holds exactly one bean.
								beans = new ArrayList<ClassQuietlyBean>();
								JSONObject jsondata = new JSONObject(data);
								ClassQuietlyBean bean = new ClassQuietlyBean();
								bean.setImg(jsondata.getString("img"));
								bean.setLink(jsondata.getString("link"));
								bean.setState(jsondata.getString("state"));
								bean.setType(jsondata.getString("type"));
								bean.setTopic_id(jsondata.getInt("topic_id"));
								beans.add(bean);
								Log.i("TAG", "beans size:" + beans.get(0).getState()+"," +beans.get(0).getType()+", topic_id:"+bean.getTopic_id());
								// The cache is written only on a fresh load, so a load-more page
								// does not overwrite it.
								if(loadMore==false){
									UserSharedPreferencesUitl.save("ClassQuietlyNews",data);
								}
							}
							// hint is stored on a static field of ClassQuietlyBean, not on this
							// instance.
							ClassQuietlyBean.hint = Integer
									.valueOf(jeson.getString("hint"));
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
		// Always returns null; results are read through getBeans and getRcode.
		return null;
	}

	public  ArrayList<ClassQuietlyBean> getBeans() {
		return beans;
	}

	public static  int getRcode() {
		return rcode;
	}

	public static  boolean getLoadMore() {
		return loadMore;
	}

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
	 * Writes the shared static flag, so it changes caching for every instance.
	 */
	public void setLoadMore(Boolean is) {
		this.loadMore = is;
	}
	
	/**
	 * Changes the sinceuid sent by the next buildParams call.
	 */
	public void setUid(int Uid) {
		this.sinceuid = Uid;
	}
}
