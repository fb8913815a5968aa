/*
 * Fetches the list of users a person follows within a topic. buildParams puts uid and topic_id
 * into rawReq. parserResult sets the static rcode and, on code "0", turns each entry of the data
 * object into a GetAttentionBean added to this instance's list. getGetResult maps the shared code
 * to a message, and getBeans returns the list.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.GetAttentionBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取关注的好友列表信息
 *
 */
public class GetAttention extends InterfaceBase{
	
	/**错误码定义*/
	public static int INTERFACE_RESULT_FAILED = -1;
	/**错误码*/
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	/**0代表获取成功*/
	public static String code0 = "获取成功";
	/**1代表获取失败*/
	public static String code1 = "获取失败";
	private String uid,topic_id;
    private ArrayList<GetAttentionBean>beans = new ArrayList<GetAttentionBean>();
	public GetAttention(String uid,String topic_id,Handler handler){
		this.uid = uid;
		this.topic_id = topic_id;
		notifyHandler = handler;
		cmdType = 1038;
		hostUrl = "http://api.social.example/topic.php/attention/get";
		HTTP_Method = 1;
	}
	@Override
	public void buildParams() {
		StringBuilder builder = new StringBuilder();
		builder.append("?").append("uid=").append(uid).append("&topic_id=").append(topic_id);
		rawReq = builder.toString();
	}
	@Override
	public Object parserResult() 
	{
		try 
		{
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}")+1);
			JSONObject jeson = new JSONObject(json);
			String res = jeson.getString("rcode");
			if(res != null)
			{
				// A non-numeric code makes Integer.valueOf throw NumberFormatException, which the
				// catch below records as failure.
				rcode = Integer.valueOf(res);
				if(rcode==0){  
					// This repeats the zero check on the text, so "00" or "+0" falls through to
					// failure.
					if(res.equals("0"))
					{
						// data 为对象，每个键对应一个关注用户的 json
						String data = jeson.getString("data");
						if(data!=null)
						{
							// getString returns the data value as text, so it is parsed again here
							// as an object.
							JSONObject jsonObject = new JSONObject(data);
						    Iterator<String> keys = jsonObject.keys();
						    while(keys.hasNext()){
						    	String key = keys.next();
						    	
						    	String sonJson = jsonObject.getString(key);
						    	// fastjson builds each bean from the entry's JSON text, for
						    	// example {"uid":"5"} gives a bean whose uid is 5.
						    	GetAttentionBean bean = JSON.parseObject(sonJson, GetAttentionBean.class);
						    	// The list is appended to and not reset, so each parse adds to
						    	// what is already there.
						    	beans.add(bean);
						    }
						}
						else
						{
							rcode=INTERFACE_RESULT_FAILED;
						}
					}
					else
					{
						rcode=INTERFACE_RESULT_FAILED;
					}
				}
			}
			else
			{
				rcode=INTERFACE_RESULT_FAILED;
			}
		}catch(JSONException | StringIndexOutOfBoundsException | NumberFormatException e)
		{
			rcode=INTERFACE_RESULT_FAILED;
			Log.i("register","还回结果有误——"+rawRes);
			e.printStackTrace();
		}
		return null;
	}
	private static String getResult = null;
	public static String getGetResult(){

		if(rcode==0)
		{
			 getResult = code0;
		}
		else
		{
	
		getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
		}

		// The lookup result is returned as found, with no empty-string fallback.
		return getResult;
	}
	public static int getRecode(){
		return rcode;
	}
	public ArrayList<GetAttentionBean> getBeans() {
		return beans;
	}
	public void setBeans(ArrayList<GetAttentionBean> beans) {
		this.beans = beans;
	}
}
