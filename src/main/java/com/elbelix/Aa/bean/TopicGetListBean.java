/*
 * Holds one topic entry from a topic list: id, time, image address, title key and location, all
 * strings that stay null until set, with plain accessors and a toString for logging.
 */
package com.elbelix.Aa.bean;

/**
 * 话题获取的bean
 */
public class TopicGetListBean {
	private String topic_id;
	private String ctime;
	private String imgurl;
	private String title_key;
	private String location;
	
	
	public String getLocation() {
		return location;
	}


	public void setLocation(String location) {
		this.location = location;
	}


	public String getTopic_id() {
		return topic_id;
	}


	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}


	public String getCtime() {
		return ctime;
	}


	public void setCtime(String ctime) {
		this.ctime = ctime;
	}


	public String getImgurl() {
		return imgurl;
	}


	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}


	public String getTitle_key() {
		return title_key;
	}


	public void setTitle_key(String title_key) {
		this.title_key = title_key;
	}


	/**
	 * Prints the five fields in one bracketed line; unset fields appear as "null".
	 */
	@Override
	public String toString() {
		return "TopicGetListBean [topic_id=" + topic_id + ", ctime=" + ctime
				+ ", imgurl=" + imgurl + ", title_key=" + title_key
				+ ", location=" + location + "]";
	}

	
	

}
