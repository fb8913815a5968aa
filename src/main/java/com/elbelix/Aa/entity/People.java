/*
 * Plain in-memory holder for one person's display data. Nothing is validated or stored, and unset
 * fields stay null, or 0 for age and cjCount.
 */
package com.elbelix.Aa.entity;

import android.graphics.Bitmap;

/**
 * 擦肩而过的人: who was met, where and on which day (yyyy-MM-dd), and how often.
 */
public class People {
	private String name;
	private String sex;
	private int age;
	/**
	 * A decoded Bitmap held directly, so each People object keeps its image in memory for as long
	 * as the object is referenced.
	 */
	private Bitmap avatar;
	private String address;
	private String time;
	private int cjCount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public Bitmap getAvatar() {
		return avatar;
	}

	public void setAvatar(Bitmap avatar) {
		this.avatar = avatar;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCjCount() {
		return cjCount;
	}

	public void setCjCount(int cjCount) {
		this.cjCount = cjCount;
	}
}
