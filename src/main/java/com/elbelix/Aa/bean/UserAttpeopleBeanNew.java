/*
 * Holds one user entry with sex, major, avatar, nickname, dis, an attime value and fdflag;
 * accessors read and write fields directly, and toString prints them all on one line.
 */
package com.elbelix.Aa.bean;

public class UserAttpeopleBeanNew {
	private String uid;
	/**
	 * 0:女 1:男
	 */
	private String u_sex;
	private String u_major;
	private String u_avtar;
	private String u_nickname;
	private String dis;
	/**
	 * A long that reads as 0 when never set, while the string fields read as null.
	 */
	private long attime;
	private String fdflag;
	
	
	
	
	public String getFdflag() {
		return fdflag;
	}
	public void setFdflag(String fdflag) {
		this.fdflag = fdflag;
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
	public String getU_major() {
		return u_major;
	}
	public void setU_major(String u_major) {
		this.u_major = u_major;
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
	public String getDis() {
		return dis;
	}
	public void setDis(String dis) {
		this.dis = dis;
	}
	public long getAttime() {
		return attime;
	}
	public void setAttime(long attime) {
		this.attime = attime;
	}
	/**
	 * Concatenates every field, so null strings appear as "null" and an unset attime as 0.
	 */
	@Override
	public String toString() {
		return "UserAttpeopleBeanNew [uid=" + uid + ", u_sex=" + u_sex
				+ ", u_major=" + u_major + ", u_avtar=" + u_avtar
				+ ", u_nickname=" + u_nickname + ", dis=" + dis + ", attime="
				+ attime + ", fdflag=" + fdflag + "]";
	}
	
	
	
	
}
