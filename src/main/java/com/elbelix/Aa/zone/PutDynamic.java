package com.elbelix.Aa.zone;

import android.os.Handler;

import org.json.JSONObject;

public class PutDynamic extends InterfaceBase 
{
	/**
	 *  文字动态 
	 */
	public static final int TYPE_TEXT=0;
	/**
	 * 图片动态     
	 */
	public static final int TYPE_PICTURE=1;
	/**
	 * 视频动态 
	 */
	public static final int TYPE_VIDEO=2;
	/**
	 * 混合动态 
	 */
	public static final int TYPE_MIX=3;
	
	/**
	 * 上传动态 
	 * @param uname  用户名
	 * @param content 动态内容
	 * @param picture 图片路径
	 * @param video  视频路径
	 * @param type   动态类型如：({@code TYPE_TEXT},{@code TYPE_PICTURE},{@code TYPE_VIDEO},{@code TYPE_MIX})
	 * @param notifyHandler 通知消息Handler
	 */
	public PutDynamic(String uname,String content,String picture,String video,int type,Handler notifyHandler)
	{
		this.cmdType=283;
		this.hostUrl="http://" + System.getProperty("server.ip", "192.168.1.55") + "/dev/index.php";
		this.HTTP_Method=2;
		this.notifyHandler=notifyHandler;
		switch (type)
		{
			case TYPE_MIX:
			{
				try 
				{
					init(uname, content, picture, video);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				break;
			}
			case TYPE_TEXT:
			case TYPE_PICTURE:
			case TYPE_VIDEO:
			{
				try 
				{
					init(uname, type==TYPE_PICTURE?picture:(type==TYPE_VIDEO?video:content), type);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
		}
	}
	/**
	 * 上传动态   
	 * @param uname 用户名
	 * @param str  内容
	 * @param type 动态类型如：({@code TYPE_TEXT},{@code TYPE_PICTURE},{@code TYPE_VIDEO})
	 * @throws Exception
	 */
	private void init(String uname,String str,int type) throws Exception
	{
		if(str==null)return;
		JSONObject data=new JSONObject();
		data.put("cmd",cmdType);
		data.putOpt("uname", uname);
		switch (type) 
		{
			case TYPE_TEXT:
			{
				data.put("content", str);break;
			}
			case TYPE_PICTURE:
			{
				data.put("picture",str);break;
			}
			case TYPE_VIDEO:
			{
				data.put("video",str);break;
			}
		}
		
		data.put("type",type);
		postData=data.toString();
	}
	/**
	 * 上传混合动态
	 * @param uname 用户名
	 * @param content  动态内容
	 * @param picture  图片路径
	 * @param video    视频路径
	 * @throws Exception
	 */
	public void init(String uname,String content,String picture,String video) throws Exception
	{
		if(content==null&&picture==null&&video==null)return;
		JSONObject data=new JSONObject();
		data.put("cmd",cmdType);
		data.put("uname", uname);
		if(content!=null)
		{
			data.put("content", content);
		}
		if(picture!=null)
		{
			data.put("picture",picture);
		}
		if(video!=null)
		{
			data.put("video", video);
		}
		data.put("type",TYPE_MIX);
		postData=data.toString();
	}
}
