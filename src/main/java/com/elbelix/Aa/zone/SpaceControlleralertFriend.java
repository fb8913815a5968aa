/*
 * Sends a uid and a blogID as UTF-8 multipart fields and keeps the reply's rcode exactly as the
 * server sent it. parserResult stores the raw string in a static field. getGetResult returns it
 * without translating it into a message, so callers interpret the code themselves. The field is
 * static, so it reflects the last reply parsed by any instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aa空间-好友评论时可以抄送给自己好友
 */
public class SpaceControlleralertFriend extends InterfaceBase {
	
	public static int INTERFACE_RESULT_FAILED	= -1;

	private static Integer rcode				= INTERFACE_RESULT_FAILED;
	private static Integer resultRcode;
	public static String code0					= "获取成功" ;
	/**
	 * recode holds the server's code as text, and getResult is not used by getGetResult in this
	 * class.
	 */
	private static String getResult ,recode;
	
	public static String uid = "uid" ;
	public static String blogID = "blogID" ;
	
	
	public SpaceControlleralertFriend(String uid , String blogID , Handler handler)
	{
		
		this.cmdType = 1286 ;
		this.hostUrl = "http://me.zone.example/file.php/space_controller/alert_friend";
		this.HTTP_Method = 3 ;
		this.notifyHandler = handler ;
		try {
			this.entity = makeAttachedEntity(uid , blogID);
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		}
		
	}
	
	@Override
	public Object parserResult()
	{	
		try {
			// Cleared first, so if extraction or parsing fails, getGetResult returns null instead
			// of the previous reply's code.
			recode = null;
			// The JSON object is cut out between the first '{' and the last '}'; a reply without
			// braces throws and is caught below.
			String json = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}") + 1);
			JSONObject jeson = new JSONObject(json);
			
			// Stored as text with no numeric check, so "0", "00" or any other value passes through
			// unchanged.
			recode = jeson.getString("rcode");
		}
			
		catch (JSONException e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		} catch (Exception e) {
			rcode = INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——" + rawRes);
			e.printStackTrace();
		}
		return null;
	}
	
	private MultipartEntity makeAttachedEntity(String uid , String blogID) throws UnsupportedEncodingException {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,null,Charset.forName("UTF-8"));
		entity.addPart(SpaceControlleralertFriend.uid, new StringBody(uid));
		entity.addPart(SpaceControlleralertFriend.blogID, new StringBody(blogID));
		
		return entity;
	}

    public static String getGetResult() { 
    	// Returns the raw code string, or null when the last parse failed or none has run.
    	return recode;
    }

}
