/*
 * Requests a background for a uid and type through a query string. It then reads rcode from the
 * reply into a static field and, when the reply has a "data" value, puts that value into rawRes.
 * getRecode and getGetResult give any caller the latest code and its message.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetDefautbcHttp extends InterfaceBase {
	private String type=null;
	private String uid;
	
	public static int INTERFACE_RESULT_FAILED = -1;
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;
	public static String code0 ="专题获取成功";

	public SetDefautbcHttp(String uid,String type,Handler notifyHandler){
		this.uid= uid;
		this.type = type;
		this.notifyHandler = notifyHandler;
		this.cmdType = 0x407;
		this.hostUrl = "http://api.example/file.php/space_controller/get_bg";
		this.HTTP_Method = 1;
		
	}

	public void buildParams() {
		StringBuilder sb = new StringBuilder();
		// The values are concatenated without encoding, so a null type appears as the text "null".
		sb.append("?uid="+uid);
		sb.append("&type="+type);
		rawReq = sb.toString();
		
	}
	public Object parserResult() {
		try {
			String substring = rawRes.substring(rawRes.indexOf("{"),
					rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(substring);
			String recode =jeson.getString("rcode");
			// This runs before rcode is parsed. rawRes therefore holds the "data" string even if
			// the code then fails to parse, and the log in the catch shows that string rather than
			// the full reply.
			if (jeson.has("data")) {
				rawRes =jeson.getString("data");//得到所有数据
			}
			if (recode != null) {
				rcode = Integer.valueOf(recode);
			} else {
				rcode = INTERFACE_RESULT_FAILED;
			}
		} catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}
	
	public static int getRecode(){
		return rcode;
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
