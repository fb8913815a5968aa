/*
 * Mutable holder of one record: an int total plus uid, u_avtar, u_nickname and flag as Strings,
 * behind plain accessors.
 */
package com.elbelix.Aa.bean;

public class GetAttentionBean {
	/**
	 * The only int field. It is 0 until setTotal is called, while the String fields stay null
	 * until set.
	 */
	private int total;
	private String uid;
	private String u_avtar;
	private String u_nickname;
	private String flag;
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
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
