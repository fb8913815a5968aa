/*
 * Plain data holder of three String properties with getters and setters and no logic; each stays
 * null until its setter runs.
 */
package com.elbelix.Aa.bean;

public class Comment_likehereBean {
	private String u_nickname;
	private String u_avtar;
	private String cp;

	public String getU_nickname() {
		return u_nickname;
	}

	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}

	public String getU_avtar() {
		return u_avtar;
	}

	public void setU_avtar(String u_avtar) {
		this.u_avtar = u_avtar;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}
}
