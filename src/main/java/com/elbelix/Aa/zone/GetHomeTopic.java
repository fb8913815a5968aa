/*
 * Fetches the home picture address of a topic. buildParams sends mytopic_id in rawReq.
 * parserResult sets the static rcode and, on code "0", reads home_pic from the data object into
 * homeUrl, which getHomeUrl returns.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHomeTopic extends InterfaceBase{
		 
		/**错误码定义*/
		public static int INTERFACE_RESULT_FAILED = -1;
		/** 错误码 */
		private static Integer rcode = INTERFACE_RESULT_FAILED;

		/** 0代表获取成功 */
		public static String code0 = "获取成功";
		/** 1代表获取失败 */
		public static String code1 = "获取失败";
		private String mytopic_id;
		private String homeUrl;
		/**
		 * This public field holds the literal text topic_id; the query uses mytopic_id instead.
		 */
		public String topic_id = "topic_id";
		
		public GetHomeTopic(String topic_id, Handler handler) 
		{
			mytopic_id = topic_id;
			notifyHandler = handler;
			cmdType = 1035;
			hostUrl = "http://api.social.example/topic.php/home/get";
			HTTP_Method = 1;
		}
		@Override
		public void buildParams() {
			StringBuilder builder = new StringBuilder();
			builder.append("?").append("topic_id=").append(mytopic_id);
			rawReq = builder.toString();
		}
		@Override
		public Object parserResult() {
			try 
			{
				String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
				JSONObject jeson = new JSONObject(json);
				String res = jeson.getString("rcode");
				if (res != null) 
				{
					rcode = Integer.valueOf(res);	
					if(rcode==0){
						// The text check rejects values such as "00" that parse to 0.
						if(res.equals("0"))
						{
							// data is read as text and parsed again as an object; getString throws
							// when the key is missing, and the catch records failure.
							String data = jeson.getString("data");
							if(data!=null)
							{
								// homeUrl is set only on this path and otherwise keeps its
								// previous value, which is null for a new instance.
								homeUrl = new JSONObject(data).getString("home_pic");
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
		public String getHomeUrl() {
			return homeUrl;
		}
}
