/*
 * Holds five strings: id, topic_id, title, created and data. created is text rather than a date
 * type, and data is a single string, so any parsing of either happens outside this class.
 */
package com.elbelix.Aa.bean;

public class TopicContentGetAlbunBean {
	private String id;
	private String topic_id;
	private String title;
	private String created;
	private String data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
