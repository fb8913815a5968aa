/*
 * Holds six strings: url, pic, g1, g2, g3 and g4. Each starts as null and is stored and returned
 * unchanged, with no checks, so a caller must handle a missing value itself.
 */
package com.elbelix.Aa.bean;

public class NoticeBean {
	private String url;
	private String pic;
	private String g1;
	private String g2;
	private String g3;
	private String g4;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getG1() {
		return g1;
	}

	public void setG1(String g1) {
		this.g1 = g1;
	}

	public String getG2() {
		return g2;
	}

	public void setG2(String g2) {
		this.g2 = g2;
	}

	public String getG3() {
		return g3;
	}

	public void setG3(String g3) {
		this.g3 = g3;
	}

	public String getG4() {
		return g4;
	}

	public void setG4(String g4) {
		this.g4 = g4;
	}
}
