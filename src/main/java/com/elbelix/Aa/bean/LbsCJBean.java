/*
 * Mutable holder that pairs four String fields with an Android Drawable, each behind a plain
 * getter and setter.
 */
package com.elbelix.Aa.bean;

import android.graphics.drawable.Drawable;

public class LbsCJBean {
	private String uid;
	private String u_nickname;
	private String u_avtar;
	private String flag;
    /**
     * Set separately from u_avtar. Nothing here loads or refreshes the Drawable when u_avtar
     * changes, and it stays null until setDrawable is called.
     */
    private Drawable drawable;
	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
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
