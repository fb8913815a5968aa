/*
 * Holds three values: the pic and schoolName strings and a tag list of string-to-string maps. Each
 * setter stores its value without checks, and each getter returns the same reference it was given.
 */
package com.elbelix.Aa.bean;

import java.util.List;
import java.util.Map;

public class IntersetDialogBean {
	private String pic;
	private String schoolName;
	private List<Map<String, String>> tag;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public List<Map<String, String>> getTag() {
		return tag;
	}

	public void setTag(List<Map<String, String>> tag) {
		this.tag = tag;
	}
}
