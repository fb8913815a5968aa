/*
 * Mutable holder in which every field is a String behind a plain getter and setter, with no
 * parsing or checks, so unset fields stay null. The field declarations are split around the first
 * accessors, so the full field list spans two groups.
 */
package com.elbelix.Aa.bean;

public class HomePic {

	private String u_avtar;
	private String flag;
	private String nearly_acc;
	/**
	 * Kept as a String, so callers must parse it before any numeric use; a non-numeric value is
	 * stored and returned as given.
	 */
	private String tog_topic_num;
	private String u_school;
	public String getU_major() {
		return u_major;
	}

	public void setU_major(String u_major) {
		this.u_major = u_major;
	}

	public String getU_sex() {
		return u_sex;
	}

	public void setU_sex(String u_sex) {
		this.u_sex = u_sex;
	}

	public String getU_nickname() {
		return u_nickname;
	}

	public void setU_nickname(String u_nickname) {
		this.u_nickname = u_nickname;
	}

	/**
	 * These fields are declared after the accessors that use them, which works because Java
	 * resolves field names across the whole class body.
	 */
	private String u_major;
	private String u_sex;
	private String u_nickname;
	private String more;
	private String u_type;
	private String u_local;
	private String home_pic;
	/**
	 * home_pic and the four home_pic_ variants are independent fields. Setting one leaves the
	 * others unchanged, so a caller must fill each one it needs.
	 */
	private String home_pic_640500;
	private String home_pic_640320;
	private String home_pic_480320;
	private String home_pic_320320;
	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public String getU_type() {
		return u_type;
	}

	public void setU_type(String u_type) {
		this.u_type = u_type;
	}

	public String getU_local() {
		return u_local;
	}

	public void setU_local(String u_local) {
		this.u_local = u_local;
	}

	public String getU_school() {
		return u_school;
	}

	public void setU_school(String u_school) {
		this.u_school = u_school;
	}

	public String getTog_topic_num() {
		return tog_topic_num;
	}

	public void setTog_topic_num(String tog_topic_num) {
		this.tog_topic_num = tog_topic_num;
	}

	public String getNearly_acc() {
		return nearly_acc;
	}

	public void setNearly_acc(String nearly_acc) {
		this.nearly_acc = nearly_acc;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getU_avtar() {
		return u_avtar;
	}

	public void setU_avtar(String u_avtar) {
		this.u_avtar = u_avtar;
	}

	public String getHome_pic() {
		return home_pic;
	}

	public void setHome_pic(String home_pic) {
		this.home_pic = home_pic;
	}

	public String getHome_pic_640500() {
		return home_pic_640500;
	}

	public void setHome_pic_640500(String home_pic_640500) {
		this.home_pic_640500 = home_pic_640500;
	}

	public String getHome_pic_640320() {
		return home_pic_640320;
	}

	public void setHome_pic_640320(String home_pic_640320) {
		this.home_pic_640320 = home_pic_640320;
	}

	public String getHome_pic_480320() {
		return home_pic_480320;
	}

	public void setHome_pic_480320(String home_pic_480320) {
		this.home_pic_480320 = home_pic_480320;
	}

	public String getHome_pic_320320() {
		return home_pic_320320;
	}

	public void setHome_pic_320320(String home_pic_320320) {
		this.home_pic_320320 = home_pic_320320;
	}

}
