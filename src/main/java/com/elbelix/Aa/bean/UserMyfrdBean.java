/*
 * Holds one user entry: the strings uid, u_nickname, u_avtar, title and name_letter, plus the int
 * flag. flag reads 0 until set and the other fields read null. No accessor checks or converts a
 * value.
 */
package com.elbelix.Aa.bean;

public class UserMyfrdBean {
	private String uid;
	private String u_nickname;
	private String u_avtar;
	private int flag;
	private String title;
	private String name_letter;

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

	public String getU_avtar() {
		return u_avtar;
	}

	public void setU_avtar(String u_avtar) {
		this.u_avtar = u_avtar;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName_letter() {
		return name_letter;
	}

	public void setName_letter(String name_letter) {
		this.name_letter = name_letter;
	}
}
