/*
 * Plain holder for two strings, lname and up_topic; both start as null and are set and read
 * unchanged.
 */
package com.elbelix.Aa.bean;

public class LabelTagBean {
	private String lname;
	private String up_topic;

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public String getUp_topic() {
		return up_topic;
	}

	public void setUp_topic(String up_topic) {
		this.up_topic = up_topic;
	}
}
