/*
 * Plain data holder of three String properties and an int u_sex, with getters and setters and no
 * checks; the strings start null and u_sex starts at 0.
 */
package com.elbelix.Aa.bean;

public class CrazyBean {
	private String uid;
	private String u_nickname;
	private String u_avatar;
	private int u_sex;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getU_nickname() {
		return u_nickname;
	}

	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}

	public String getU_avatar() {
		return u_avatar;
	}

	public void setU_avatar(String u_avatar) {
		this.u_avatar = u_avatar;
	}

	public int getU_sex() {
		return u_sex;
	}

	public void setU_sex(int u_sex) {
		this.u_sex = u_sex;
	}
}
