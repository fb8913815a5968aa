/*
 * Sends a delete request for one discussion entry of a topic and keeps the reply's status in
 * class-wide state. The constructor stores three ids, buildParams writes them into the query
 * string in rawReq, and parserResult copies the reply's rcode into the static rcode. getGetResult
 * maps that code to a message for whichever reply was parsed last.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDiscussDel extends InterfaceBase {
	
	public static int INTERFACE_RESULT_FAILED = -1; // 失败
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";
	private static String getResult;
	
	private String topic_id;
	private String uid;
	private String discuss_id ;
	
	public TopicDiscussDel(String topic_id, String uid, String discuss_id,Handler mhandler) {
		super();
		this.topic_id = topic_id;
		this.uid = uid;
		this.discuss_id = discuss_id;
		this.notifyHandler = mhandler;
		this.cmdType = 1543;
		this.hostUrl = "http://api.zone.example/topic.php/discuss/del";
		this.HTTP_Method = 1;
	}
	
	@Override
	public void buildParams() {
		StringBuilder params = new StringBuilder();
		// Ids go in unencoded, and a null one appears as "null".
		params.append("?topic_id=").append(topic_id).append("&uid=").append(uid).append("&discuss_id=").append(discuss_id);
		this.rawReq = params.toString();
		
	}

	@Override
	public Object parserResult() {
		try {
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jsonObject = new JSONObject(json);
			String res = jsonObject.getString("rcode");
			if(res != null){
				rcode = Integer.valueOf(res);
				// Forces -1 for any 0 not written exactly "0", such as "00".
				if(rcode == 0 && !(("0").equals(res))){
					rcode = INTERFACE_RESULT_FAILED;
				}
				
			}else{
				rcode = INTERFACE_RESULT_FAILED;
			}
		}catch (JSONException | StringIndexOutOfBoundsException | NumberFormatException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns code0 for 0; otherwise the RecodeProperties asset entry for the code's text, which
	 * is "-1" before any parse.
	 */
	public static String getGetResult(){
		if(rcode == 0){
			getResult = code0;
		}else{
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
		}
		
		return getResult;
	}

}
