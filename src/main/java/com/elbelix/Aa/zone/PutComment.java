package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

public class PutComment extends InterfaceBase
{
	/**
	 * 上传评论
	 * @param uname 用户名
	 * @param newsid 新闻id 
	 * @param content 评论内容
	 * @param notifyHandler 通知消息Handler
	 */
	public PutComment(String uname,int newsid,String content,Handler notifyHandler)
	{
		this.cmdType=277;
		this.hostUrl="http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		this.HTTP_Method=2;
		this.notifyHandler=notifyHandler;
		try
		{
			init(uname,newsid,content);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 上传评论
	 * @param uname 用户名
	 * @param newsid 新闻id
	 * @param content 评论内容
	 * @throws Exception
	 */
	public void init(String uname,int newsid,String content) throws Exception
	{
		JSONObject data=new JSONObject();
		data.put("cmd",cmdType);
		data.put("uname",uname);
		data.put("newsid",newsid);
		data.put("content",content);
		postData=data.toString();
	}
}
