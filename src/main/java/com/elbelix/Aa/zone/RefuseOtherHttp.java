/*
 * Refuses a friend request by sending uid and frd as a query, and keeps the server's numeric rcode
 * in a static field shared by all instances. getRecode and getGetResult report the last reply
 * parsed.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RefuseOtherHttp  extends InterfaceBase{
	public static int INTERFACE_RESULT_FAILED = -1;
	public static String code0 = "";
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String getResult;
	private String uid;
	private String frd = null;

	public RefuseOtherHttp(String uid, String touid, Handler notifyHandler ) {
		this.uid = uid;
		// The constructor's touid is stored here and sent under the frd parameter name.
		this.frd = touid;
		this.notifyHandler = notifyHandler;
		this.cmdType = 263953;
		this.hostUrl = "http://api.example/user.php/frd/refusal";
		this.HTTP_Method = 1;
	}
	
	@Override
	public void buildParams(){
		StringBuilder builder = new StringBuilder();
		builder.append("?uid=").append(uid);
		// Example: uid 3 and touid 8 give "?uid=3&frd=8".
		builder.append("&frd=").append(frd);
		rawReq = builder.toString();
	}
	
	@Override
	public Object parserResult(){
		try {
			 String result = rawRes.substring(rawRes.indexOf("{"),rawRes.lastIndexOf("}")+1);
			 JSONObject jeson=new JSONObject(result);
			 String resultCode = jeson.getString("rcode");
			 if(resultCode!=null){
				 // Numeric codes are kept unchanged, so a server code of -2 makes getGetResult
				 // look up the key "-2".
				 rcode=Integer.valueOf(resultCode);
			 }else{
				 rcode=INTERFACE_RESULT_FAILED;
			 }
		 } catch (JSONException e) {
			rcode=INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——"+rawRes);
			 e.printStackTrace();
		 }catch (Exception e) {
			rcode=INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——"+rawRes);
			 e.printStackTrace();
		}
		return null;
	}
	
	 public static int getRecode() {
			return rcode;
		}
	 
	 public static String getGetResult() {
			if(rcode==0){
				getResult=code0;
			}else{
				getResult=GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
			}
			return getResult;
		}
}
