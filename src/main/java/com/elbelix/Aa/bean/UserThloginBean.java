/*
 * Holds user fields read at login: id, sex, avatar, nickname, birthday, school and major, all
 * strings that stay null until set. Each accessor just reads or writes its field, with no format
 * checks on values such as the birthday.
 */
package com.elbelix.Aa.bean;

public class UserThloginBean {

	private String uid;
	private String u_sex;
	private String u_avtar;
	private String u_nickname;
	private String u_birthday;

	private String u_school;
	private String u_major;
	public String getU_school() {
		return u_school;
	}


	public void setU_school(String u_school) {
		this.u_school = u_school;
	}


	public String getU_major() {
		return u_major;
	}


	public void setU_major(String u_major) {
		this.u_major = u_major;
	}


	public String getUid() {
		return uid;
	}


	public void setUid(String uid) {
		this.uid = uid;
	}


	public String getU_sex() {
		return u_sex;
	}


	public void setU_sex(String u_sex) {
		this.u_sex = u_sex;
	}


	public String getU_avtar() {
		return u_avtar;
	}


	public void setU_avtar(String u_avtar) {
		this.u_avtar = u_avtar;
	}


	public String getU_nickname() {
		return u_nickname;
	}


	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}


	public String getU_birthday() {
		return u_birthday;
	}


	public void setU_birthday(String u_birthday) {
		this.u_birthday = u_birthday;
	}


	

}
