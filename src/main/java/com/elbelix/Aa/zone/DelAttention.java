/*
 * Asks the server to remove one user's attention on a topic and records the outcome in the static
 * rcode. buildParams writes topic_id and uid into rawReq. parserResult cuts the JSON object out of
 * rawRes and sets rcode to the reply code, or to -1 on any failure. getRcode and setRcode expose
 * that shared value.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DelAttention extends InterfaceBase {
	 
	
	private String topic_id, uid;
	/**错误码定义*/
	public static int INTERFACE_RESULT_FAILED = -1;
	/** 错误码 */
	private static Integer rcode = INTERFACE_RESULT_FAILED;

	/** 0代表删除成功 */
	public static String code0 = "删除成功";
	/** 1代表删除失败 */
	public static String code1 = "删除失败";

	public static Integer getRcode() {
		return rcode;
	}

	public static void setRcode(Integer rcode) {
		DelAttention.rcode = rcode;
	}

	public DelAttention(String topic_id, String uid, Handler handler) {
		this.topic_id = topic_id;
		this.uid = uid;
		notifyHandler = handler;
		cmdType = 1035;
		hostUrl = "http://api.social.example/topic.php/attention/del";
		HTTP_Method = 1;
	}

	@Override
	public void buildParams() {
		StringBuilder builder = new StringBuilder();
		builder.append("?").append("topic_id=").append(topic_id).append("&uid=")
				.append(uid);
		rawReq = builder.toString();
	}

	@Override
	public Object parserResult() {
		try 
		{
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jsonObject = new JSONObject(json);
			String res = jsonObject.getString("rcode");
		
			if (res != null) 
			{
				rcode = Integer.valueOf(res);	
				if(rcode==0){
					// A value such as "00" parses to 0 but is not "0", so it is treated as
					// failure.
					if(!res.equals("0")){
						rcode=INTERFACE_RESULT_FAILED;
					}
				}
				
			} 
			else
			{
				rcode = INTERFACE_RESULT_FAILED;
			}
		}
		catch (JSONException e)
		{
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		} catch (Exception e)
		{
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}

  
}
