/*
 * Requests a nearby-user tip list and hands it straight to the caller's handler. parserResult
 * checks the reply code, converts the data array into CrazyBean items through getMemoryInfo and
 * posts them as message 10 on notifyHandler. The outcome is kept in the static rcode, which
 * getRcode and getGetResult read.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;
import android.util.Log;

import com.elbelix.Aa.bean.CrazyBean;
import com.elbelix.Aa.zone.util.GetAssetsValueUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrazyToast extends InterfaceBase{
	 
	public static int INTERFACE_RESULT_FAILED=-1;
    private static Integer rcode=INTERFACE_RESULT_FAILED;
    public static String code0="获取成功";
	public CrazyToast(Handler handler){
    	notifyHandler = handler;
        cmdType = 2056;
        hostUrl = "http://api.social.example/user.php/nearby/tip";
        HTTP_Method = 1;
    }
	@Override
	public Object parserResult() {
		try
		{
		String jeson = rawRes.substring(rawRes.indexOf("{"), rawRes.lastIndexOf("}")+1);
		JSONObject json = new JSONObject(jeson);
		String res;
		res = json.getString("rcode");
		if(res!=null)
		{
			rcode=Integer.valueOf(res);
			if(rcode==0){
				if(res.equals("0"))
				{
					json.getString("data");
					List<CrazyBean> infos=getMemoryInfo(json.getString("data"));
					// The message has what 10 and carries the list as obj; the list is posted even
					// when it is empty, for example when data held no entries or failed to parse.
					notifyHandler.obtainMessage(10, infos).sendToTarget();
				}
				else
				{
					rcode=INTERFACE_RESULT_FAILED;
				}
			}
		}
		else
		{
			rcode=INTERFACE_RESULT_FAILED;
		}
		}catch(JSONException e)
		{
		rcode=INTERFACE_RESULT_FAILED;
		Log.i("register","还回结果有误——"+rawRes);
			e.printStackTrace();
		}
	return null;
	}
	public static int getRcode()
	{
		return rcode;
	}
	private static String getResult = null;
	public static String getGetResult(){
	  	
		
		if(rcode==0)
		{
			 getResult = code0;
		}
		else
		{

		// For a non-zero code the message comes from the asset lookup keyed by the code's text,
		// with null replaced by an empty string below.
		getResult = GetAssetsValueUtil.getAssetsValue("RecodeProperties", rcode+"");
		}
		if(getResult==null){
			getResult="";
		}

		return getResult;
	}
	/**
	 * Parses a JSON array string into beans; any exception is logged and the beans built so far
	 * are returned, so the result is never null.
	 */
	public List<CrazyBean> getMemoryInfo(String json)
	{
		List<CrazyBean> tipInfo=new ArrayList<CrazyBean>();
		try {  
			

		    JSONArray array = new JSONArray(json);  
		    int j = array.length();  
		    for (int i=0;i<j;i++)
		    {
		    	 JSONObject jsonObj = array.getJSONObject(i);  
		    	 CrazyBean m =new CrazyBean();
		    	 m.setU_sex(jsonObj.optInt("u_sex"));
			     // The reply key is u_avtar, while the value is stored through setU_avatar.
			     m.setU_avatar(jsonObj.optString("u_avtar"));
				 m.setU_nickname(jsonObj.optString("u_nickname"));
				 m.setUid(jsonObj.optString("uid"));
						    	 
		    	 tipInfo.add(m);
		    }
		       
		}
		catch(Exception e)//捕捉异常；  
		{    //向Logcat中输出错误信息  
		  
		  Log.i("lele","异常");  
		}
		return tipInfo;
	}

}
