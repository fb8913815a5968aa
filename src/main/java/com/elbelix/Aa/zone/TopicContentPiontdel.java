/*
 * Sends a delete request for one content item of a topic and keeps the outcome in class-wide
 * state. The constructor stores three ids, buildParams joins them into the query string in rawReq,
 * parserResult reads the reply's rcode into the static rcode, and getGetResult turns that code
 * into a message. Since rcode is static, all instances share it, and getGetResult reports the
 * reply parsed last.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicContentPiontdel extends InterfaceBase {
	
	public static int INTERFACE_RESULT_FAILED = -1; // 失败
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	public static String code0 = "请求成功";
	public static String code1 = "请求失败";
	private static String getResult;
	
	private String topic_id;
	private String uid;
	private String contentid;
	
	public TopicContentPiontdel(String topic_id, String uid, String contentid,Handler mhandler) {
		super();
		this.topic_id = topic_id;
		this.uid = uid;
		this.contentid = contentid;
		this.notifyHandler = mhandler;
		this.cmdType = 1545;
		this.hostUrl = "http://api.zone.example/topic.php/content/piontdel";
		this.HTTP_Method = 1;
	}
	
	@Override
	public void buildParams() {
		StringBuilder params = new StringBuilder();
		// Values are appended as given, unencoded; a null id becomes the text "null".
		params.append("?topic_id=").append(topic_id).append("&uid=").append(uid).append("&contentid=").append(contentid);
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
				// Only the exact text "0" counts as success: "00" parses to 0 but is forced to -1.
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
	
	public static String getGetResult(){
		if(rcode == 0){
			getResult = code0;
		}else{
			getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
		}
		
		return getResult;
	}

}
