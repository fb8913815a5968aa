/*
 * Holds uid, u_avtar, u_nickname and flag as Strings behind plain accessors.
 */
package com.elbelix.Aa.bean;

public class MaybeKnowBean {

	/**
	 * Package-private fields, so other code in com.elbelix.Aa.bean can read or assign them without
	 * the setters.
	 */
	String uid;
	String u_avtar;
	String u_nickname;
	String flag;
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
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
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	  
}
