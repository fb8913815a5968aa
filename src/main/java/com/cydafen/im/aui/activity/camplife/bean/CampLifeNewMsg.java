/*
 * Wraps a list of CampLifeMsg entries, each carrying blog, theme and topic fields plus a TimeCuo
 * timestamp split into String parts. Every class here is Serializable, so the whole tree can be
 * serialized together.
 */
package com.cydafen.im.aui.activity.camplife.bean;

import java.io.Serializable;
import java.util.List;

public class CampLifeNewMsg implements Serializable{

	private static final long serialVersionUID = -3025458254457992181L;
	
	public List<CampLifeMsg> message;

	@Override
	public String toString() {
		// Prints the list size, or "null" when message is absent, instead of each entry.
		return "CampLifeNewMsg [message=" + (message == null
				? "null" : message.size()) + "]";
	}


	
	/**
	 * Non-static inner class: each instance keeps a reference to its enclosing CampLifeNewMsg,
	 * which Java serialization writes along with it when present, so the outer class must stay
	 * Serializable.
	 */
	public class CampLifeMsg implements Serializable {
	    
		private static final long serialVersionUID = -6063501926702543821L;
		public String blogID;//! 博客id，String
	    public String content;//! 博客内容，String
	    public String headImg;//! 头像地址，String
	    public String nickName;//！ 昵称，String
	    public String picUrl;//！ 主题图片url，String
	    public String themeID;//！ 主题id，String
	    public String themeName;//！ 主题名，String
	    public String topicID;//！ 主题id，String
	    public String topicName;//！ 博客名称，String
	    public String type;//！ 数据类型，String
	    public TimeCuo messageTime;//！ 服务器时间戳
	    
		@Override
		public String toString() {
			return "CampLifeMsg [blogID=" + blogID + ", content=" + content
					+ ", headImg=" + headImg + ", nickName=" + nickName
					+ ", picUrl=" + picUrl + ", themeID=" + themeID
					+ ", themeName=" + themeName + ", topicID=" + topicID
					+ ", topicName=" + topicName + ", type=" + type
					+ ", messageTime=" + messageTime + "]";
		}
	}
	
	/**
	 * Holds each time component as a separate String; nothing here combines them into one value.
	 */
	public class TimeCuo implements Serializable{
		
		private static final long serialVersionUID = 7679602142517500450L;
		public String date; 
		public String day;
		public String hours;
		public String minutes;
		public String month;
		public String seconds;
		
		public String time;
		public String timezoneOffset;
		public String year;
		
		@Override
		public String toString() {
			return "TimeCuo [date=" + date + ", day=" + day + ", hours="
					+ hours + ", minutes=" + minutes + ", month=" + month
					+ ", seconds=" + seconds + ", time=" + time
					+ ", timezoneOffset=" + timezoneOffset + ", year=" + year
					+ "]";
		}
	}
}
