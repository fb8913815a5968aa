/*
 * Plain data holder with string fields for image, link, state and type, and an int topic id that
 * starts at -1 until set.
 */
package com.elbelix.Aa.bean;

/**
 * 发现页头部的班级悄悄话活动；topic_id 为 -1 表示没有关联话题
 */
public class ClassQuietlyBean {
	/**
	 * Static, so one value is shared by every instance; it stays null until some code sets it.
	 */
	public static Integer hint;
	private String img;
	private String link;
	private String state;
	private String type;
	private int topic_id = -1;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}
}
