/*
 * Holds four strings, id, uid, tname and cover, behind plain accessors; id is a String here,
 * unlike the int id in MemoryBean.
 */
package com.elbelix.Aa.bean;

public class SearchTopicBean {
	private String id;
	private String uid;
	private String tname;
	private String cover;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
