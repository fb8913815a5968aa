/*
 * Holds a version string and an ntitle string; because version is text, comparing two versions
 * numerically needs parsing first.
 */
package com.elbelix.Aa.bean;

public class Upgrade {
	private String version;
	private String ntitle;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNtitle() {
		return ntitle;
	}

	public void setNtitle(String ntitle) {
		this.ntitle = ntitle;
	}
}
