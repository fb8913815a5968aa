package com.elbelix.Aa.bean;

public class CyShoolBean {
      /**
       * The fields are package-private, so code in com.elbelix.Aa.bean can bypass the setters.
       */
      String home_pic;
      String topic_id;
      String school_name;
	public String getHome_pic() {
		return home_pic;
	}
	public void setHome_pic(String home_pic) {
		this.home_pic = home_pic;
	}
	public String getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	public String getSchool_name() {
		return school_name;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
}
