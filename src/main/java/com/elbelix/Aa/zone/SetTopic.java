/*
 * Sends home_pic, topic_id and uid as a UTF-8 multipart form, built once in the constructor; the
 * class defines no buildParams or parserResult of its own.
 */
package com.elbelix.Aa.zone;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class SetTopic extends InterfaceBase{
	//设置背景图
	private String home_pic="home_pic";//图片
	/**
	 * Like home_pic above, these fields hold the form part names, not values; the constructor
	 * arguments with the same names supply the values.
	 */
	private String topic_id="topic_id";//专辑id
	private String uid="uid";//用户uid
	
	public SetTopic(String home_pic,String topic_id,String uid,Handler notifyHandler){
		
		this.notifyHandler = notifyHandler;
		this.cmdType = 0x409;
		this.hostUrl = "http://api.example/topic.php/home/set";
		this.HTTP_Method = 3;
		
		try {
			entity = makeAttachedEntity(home_pic,topic_id,uid);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将传来的对象变成链接网络的对象
	 * @param home_pic
	 * @param topic_id
	 * @param uid
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private MultipartEntity makeAttachedEntity(String home_pic,String topic_id,String uid) throws UnsupportedEncodingException
	{
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		// this.home_pic gives the part name and the parameter gives the value; for example, the
		// argument "a.jpg" produces the part home_pic=a.jpg.
		entity.addPart(this.home_pic, new StringBody(home_pic));
		entity.addPart(this.topic_id,new StringBody(topic_id));
		entity.addPart(this.uid,new StringBody(uid));
		return entity;
	}

}
