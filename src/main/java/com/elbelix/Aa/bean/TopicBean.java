/*
 * Holds one topic as twenty-one fields: twenty strings and the int topic_type. Each field has a
 * getter and a setter that store and return the value as given, without checks or conversion.
 * Counts such as visitCount and goodCount, and flags such as st_flag, hot_flag, count_flag,
 * attention_f and reach_f, are all kept as text. Arithmetic or boolean tests on them therefore
 * need parsing or string comparison in the caller first.
 */
package com.elbelix.Aa.bean;

public class TopicBean {
	private String topic_id;
	private String tname;
	private String location;
	private String notice;
	private String user;
	private String home_pic;
	/**
	 * home_pic and the four suffixed home_pic fields are five separate strings; setting one leaves
	 * the others untouched, so a caller fills each one it needs.
	 */
	private String home_pic_320320;
	private String home_pic_480320;
	private String home_pic_640320;
	private String home_pic_640500;
	/**
	 * The three flag fields are strings, so an unset flag reads null rather than false.
	 */
	private String st_flag;
	private String hot_flag;
	private String count_flag;
	/**
	 * link, app_url and share_url are independent strings; none of them is derived from topic_id
	 * or from each other here.
	 */
	private String link;
	private String app_url;
	private String share_url;
	/**
	 * topic_type is the only primitive field, so it reads 0 rather than null until set.
	 */
	private int topic_type;
	/**
	 * visitCount and goodCount are strings, so they must be parsed before adding to them, and
	 * parsing a null or non-numeric value throws.
	 */
	private String visitCount;
	private String goodCount;
	/**
	 * attention_f and reach_f are also plain strings, with no default and no check on their text.
	 */
	private String attention_f;
	private String reach_f;

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getHome_pic() {
		return home_pic;
	}

	public void setHome_pic(String home_pic) {
		this.home_pic = home_pic;
	}

	public String getHome_pic_320320() {
		return home_pic_320320;
	}

	public void setHome_pic_320320(String home_pic_320320) {
		this.home_pic_320320 = home_pic_320320;
	}

	public String getHome_pic_480320() {
		return home_pic_480320;
	}

	public void setHome_pic_480320(String home_pic_480320) {
		this.home_pic_480320 = home_pic_480320;
	}

	public String getHome_pic_640320() {
		return home_pic_640320;
	}

	public void setHome_pic_640320(String home_pic_640320) {
		this.home_pic_640320 = home_pic_640320;
	}

	public String getHome_pic_640500() {
		return home_pic_640500;
	}

	public void setHome_pic_640500(String home_pic_640500) {
		this.home_pic_640500 = home_pic_640500;
	}

	public String getSt_flag() {
		return st_flag;
	}

	public void setSt_flag(String st_flag) {
		this.st_flag = st_flag;
	}

	public String getHot_flag() {
		return hot_flag;
	}

	public void setHot_flag(String hot_flag) {
		this.hot_flag = hot_flag;
	}

	public String getCount_flag() {
		return count_flag;
	}

	public void setCount_flag(String count_flag) {
		this.count_flag = count_flag;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public int getTopic_type() {
		return topic_type;
	}

	public void setTopic_type(int topic_type) {
		this.topic_type = topic_type;
	}

	public String getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(String visitCount) {
		this.visitCount = visitCount;
	}

	public String getGoodCount() {
		return goodCount;
	}

	public void setGoodCount(String goodCount) {
		this.goodCount = goodCount;
	}

	public String getAttention_f() {
		return attention_f;
	}

	public void setAttention_f(String attention_f) {
		this.attention_f = attention_f;
	}

	public String getReach_f() {
		return reach_f;
	}

	public void setReach_f(String reach_f) {
		this.reach_f = reach_f;
	}
}
