/*
 * Builds a JSON post body for a published resource and stores it in postData, next to the request
 * settings the constructor fills in on InterfaceBase; the body holds the user name, the resource
 * URL, the media type and optional text.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

public class ReleaseShow extends  InterfaceBase{


	/**
	 * The constructor's type argument takes one of these values; it goes into the JSON "type"
	 * field as given.
	 */
	public static final int VIDEO = 1; //视频
	public static final int AUDIO =2;//录音
	public static final int PICTURE = 3; //图片
	
	public ReleaseShow(String uname, String url,int type, String content,Handler notifyHandler) {
		this.cmdType = 0x111;
		this.hostUrl = "http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		this.HTTP_Method = 2;
		
		this.notifyHandler = notifyHandler;
		
		try {
			init(uname, url, type, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void init(String uname, String url,int type, String content) throws Exception
	{
		JSONObject fatherItem = new JSONObject();
		
		fatherItem.put("cmd", cmdType);
		fatherItem.put("uname", uname); //用户名
		fatherItem.put("url", url); //资源的url
		fatherItem.put("type", type); //资源类型
		// When content is null, "content_text" is left out, so the body carries only cmd, uname,
		// url and type.
		if(content!=null){
			fatherItem.put("content_text", content); //文字内容
		}
	
		
		
		postData = fatherItem.toString();		
	}
}
