/*
 * Fetches a notice and copies its url, pic and g1 to g4 strings into a static NoticeBean.
 * parserResult trims the reply to its outer braces, parses rcode and fills the bean only when the
 * code text is exactly "0". Any parse error or missing key sets rcode to -1. getNoticeBean and
 * getGetResult are static, so they report the last reply parsed by any instance.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.NoticeBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice  extends InterfaceBase{
	public static int INTERFACE_RESULT_FAILED=-1;
	public static String code0="获取成功";
	public static String code109="用户不存在";
	public static String code400="用户被冻结";
	/**
	 * Unlike the sibling classes this starts at 0, so before any reply getGetResult returns code0.
	 */
	public static  int rcode;
	private static NoticeBean noticeBean;
	public static String uid="uid";
	private static String getResult;
	
	public Notice(Handler notifyHandler) {
		this.cmdType = 1027;
		this.hostUrl = "http://api.example/index.php/notice/adm";
		this.HTTP_Method = 1;
		this.notifyHandler = notifyHandler;
	}
	
	@Override
	public Object parserResult() {
		 try {
			 String result = rawRes.substring(rawRes.indexOf("{"),rawRes.lastIndexOf("}")+1);
			 JSONObject jeson=new JSONObject(result);
			 	String resultCode = jeson.getString("rcode");
	            if(resultCode != null ) {
	                rcode = Integer.valueOf(resultCode);
	                if(rcode==0){
	                	if(resultCode.equals("0")){
	                		JSONObject dataJson = jeson.getJSONObject("data");
	                    	// The new bean is assigned before its fields are read, so a missing
	                    	// key such as "g4" throws after the old bean is already replaced.
	                    	noticeBean = new NoticeBean();
	                    	noticeBean.setUrl(dataJson.getString("url"));
	                    	noticeBean.setPic(dataJson.getString("pic"));
	                    	noticeBean.setG1(dataJson.getString("g1"));
	                    	noticeBean.setG2(dataJson.getString("g2"));
	                    	noticeBean.setG3(dataJson.getString("g3"));
	                    	noticeBean.setG4(dataJson.getString("g4"));
	                	}else{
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
	
	public static NoticeBean getNoticeBean() {
		return noticeBean;
	}
	 
	 public static String getGetResult() {
			if(rcode==0){
				getResult=code0;
			}else{
				// Non-zero codes are looked up in the "RecodeProperties" asset; for example, 109
				// is looked up under the key "109".
				getResult=GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
			}
			return getResult;
		}
}
