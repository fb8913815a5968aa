/*
 * Registers a uid and token with the push endpoint, sending them both as a query string and as a
 * UTF-8 multipart body, and keeps only the server's result code. The constructor writes uid and
 * token into static fields, so buildParams uses the values from the most recently built instance.
 * parserResult trims the reply to its outer braces and stores the code in the static rcode, which
 * getRcode and getGetResult read.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.MyBlogContentClistBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class PushContent  extends InterfaceBase{
	public static int INTERFACE_RESULT_FAILED=-1;
	public static String code0="获取成功";
	private static Integer rcode=INTERFACE_RESULT_FAILED;
	private static String getResult;
	/**
	 * These fields are public and static, so another instance or any caller can overwrite them
	 * before buildParams runs.
	 */
	public static String uid;
	public static String token;
	//存放所获取的bean
	private static ArrayList<MyBlogContentClistBean> beans;
	private String data;
	
	public PushContent(String uid,String token,Handler notifyHandler ){
		PushContent.uid = uid;
		PushContent.token = token;
		this.cmdType = 2314;
		this.hostUrl = "http://api.example/user.php/push/androidup";
		this.HTTP_Method = 1;
		this.notifyHandler = notifyHandler;
		try {
			
			this.entity = makeAttachedEntity(uid,token);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void buildParams(){
		StringBuilder builder = new StringBuilder();
        builder.append("?uid=").append(uid)
                .append("&token=").append(token);
        // Example: uid 7 and token abc give "?uid=7&token=abc"; neither value is URL-encoded here.
        rawReq = builder.toString();
	}

	@Override
	public Object parserResult() {
		 try {
			 String result = rawRes.substring(rawRes.indexOf("{"),rawRes.lastIndexOf("}")+1);
			 JSONObject jeson = new JSONObject(result);
			 String resultCode = jeson.getString("rcode");
			 if(resultCode!=null){
	               rcode=Integer.valueOf(resultCode);
	               if(rcode==0){
	            	   // Only the exact text "0" counts as success, so "00" becomes -1.
	            	   if(!resultCode.equals("0")){
	            		   rcode=INTERFACE_RESULT_FAILED;
	               	   }
	               }
	            }else{
	              	rcode=INTERFACE_RESULT_FAILED;
	            }
        } catch (JSONException e) {
        	rcode=INTERFACE_RESULT_FAILED;
            // This branch sets -1 without logging rawRes, unlike the general handler below.
            e.printStackTrace();
        }catch (Exception e) {
			rcode=INTERFACE_RESULT_FAILED;
			Log.i("register", "还回结果有误——"+rawRes);
			 e.printStackTrace();
		}
      return null;
	}

	public static ArrayList<MyBlogContentClistBean> getBeans() {
		return beans;
	}

	public void setBeans(ArrayList<MyBlogContentClistBean> beans) {
		PushContent.beans = beans;
	}
	
	public static int getRcode() {
		return rcode;
	}

	 
	 private MultipartEntity makeAttachedEntity(String uid,String token) throws UnsupportedEncodingException { 
	        MultipartEntity entity = new MultipartEntity( 
	                HttpMultipartMode.BROWSER_COMPATIBLE, null, 
	                Charset.forName("UTF-8"));
	        
	        entity.addPart("uid", new StringBody(uid)); 
	        entity.addPart("token",  new StringBody(token)); 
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
