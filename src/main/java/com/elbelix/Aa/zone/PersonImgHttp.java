/*
 * Sends user data as a UTF-8 multipart form body and keeps only the server's result code. Each
 * constructor builds the body once into entity. One sends the subject under the extends1 part name
 * together with the uid; the other sends the uid followed by every entry of a caller's map.
 * parserResult trims the reply to its outer braces and sets the static rcode, which getRecode and
 * getGetResult read, so the last reply parsed by any instance decides what they return.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonImgHttp extends InterfaceBase {
	/**
	 * Used as a part name, not a value; changing this public static field renames the uid part in
	 * every later body.
	 */
	public static String uid="uid";
	public static int INTERFACE_RESULT_FAILED = -1;
	public static String code0 = "获取成功";
	/**
	 * The part name under which the subject is sent.
	 */
	public static String extends1 = "extends1";
	private static Integer rcode = INTERFACE_RESULT_FAILED;
	private static String new_blog_id;
	private static String getResult;
	Map<String, String> map;
	
	public PersonImgHttp(String uid, String subject,Handler notifyHandler) {
		this.cmdType = 16400;
		this.hostUrl = "http://api.example/user.php/photo/updateUserImg";
		this.HTTP_Method = 3;
		this.notifyHandler = notifyHandler;
		try {
			// If building the body fails, the exception is only printed and entity is left unset.
			this.entity = makeAttachedEntity(uid,subject);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public PersonImgHttp(String uid,Map<String, String> map,Handler notifyHandler) {
		this.cmdType = 16400;
		this.hostUrl = "http://api.example/user.php/photo/updateUserImg";
		this.map = map;
		this.HTTP_Method = 3;
		this.notifyHandler = notifyHandler;
		try {
			this.entity = makeAttachedEntity(uid,map);
		} catch (Exception e) {
			Log.i("lwl", "异常");
			e.printStackTrace();
		}
	}

	@Override
	public Object parserResult() {
		 try {
			 String result = rawRes.substring(rawRes.indexOf("{"),rawRes.lastIndexOf("}")+1);
			 JSONObject jeson=new JSONObject(result);
			
			 Log.i("lwl", "数据="+result);
			 String resultCode = jeson.getString("rcode");
			 if(resultCode!=null){
				 rcode=Integer.valueOf(resultCode);
				 if(rcode==0){
					 // Success is kept only when the code text is exactly "0"; "00" parses to 0
					 // but is marked -1. Any other numeric code is kept as the server sent it.
					 if(!resultCode.equals("0")){
						 rcode=INTERFACE_RESULT_FAILED;
					 }
				 }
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
	
	public static String getnew_blogid(){
		return new_blog_id;
	}
	
	public static int getRecode(){
		return rcode;
	}
	private MultipartEntity makeAttachedEntity(String uid,String subject) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName("UTF-8"));
		entity.addPart(extends1, new StringBody(subject));
		entity.addPart(PersonImgHttp.uid, new StringBody(uid));
		return entity;
	}
	
	 private MultipartEntity makeAttachedEntity(String uid,Map<String, String> map) throws UnsupportedEncodingException { 
	        MultipartEntity entity = new MultipartEntity( 
	                HttpMultipartMode.BROWSER_COMPATIBLE, null, 
	                Charset.forName("UTF-8"));
	        entity.addPart(PersonImgHttp.uid, new StringBody(uid));
	        for(Map.Entry<String, String> trys : map.entrySet()){
	            // Each value is URL-encoded before it is wrapped, so "a b" is sent as "a+b" and
	            // "&" as "%26". Keys are sent unchanged.
	            entity.addPart(trys.getKey(), new StringBody(URLEncoder.encode(trys.getValue()))); 
	        }
	        return entity; 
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
