/*
 * Holds a single u_avtar String, which is null until setU_avtar is called.
 */
package com.elbelix.Aa.bean;

public class MessageHeadBean {

	private String u_avtar;

	public String getU_avtar() {
		return u_avtar;
	}

	public void setU_avtar(String u_avtar) {
		this.u_avtar = u_avtar;
	}
}
