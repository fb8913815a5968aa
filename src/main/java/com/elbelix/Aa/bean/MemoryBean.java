/*
 * Value object that can go through Java serialization. Each field has a getter and a setter that
 * store and return the value as given, with no checks. The two int fields read 0 until set, and
 * the other fields read null.
 */
package com.elbelix.Aa.bean;

import java.io.Serializable;

/**
 * 一条回忆：内容、作者、图片地址
 */
public class MemoryBean implements Serializable {
	/**
	 * Fixed stream version, so instances written by Java serialization are read back only while
	 * the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String uid;
	private String regtime;
	private String content;
	/**
	 * section is an int, so an unset entry reads 0 rather than null.
	 */
	private int section;
	private String u_avtar;
	private String u_nickname;
	private String writer;
	/**
	 * imageList is public as well as having accessors, so callers may assign it directly; the
	 * setter keeps the same array, so later changes to that array show through this bean.
	 */
	public String[] imageList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRegtime() {
		return regtime;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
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

	public String getWriter() {
		return writer;
	}

	public void setWriter(String writer) {
		this.writer = writer;
	}

	public String[] getImageList() {
		return imageList;
	}

	public void setImageList(String[] imageList) {
		this.imageList = imageList;
	}
}
