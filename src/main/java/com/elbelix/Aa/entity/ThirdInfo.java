/*
 * Immutable record of a third-party login: all four values come through the constructor and only
 * getters are exposed, so an instance never changes after creation.
 */
package com.elbelix.Aa.entity;

/**
 * 第三方账号信息: the account the server made for a third-party login.
 */
public class ThirdInfo {
	private String openid;
	private int type;
	private String uname;
	private String password;

	public ThirdInfo(String openid, int type, String uname, String password) {
		this.openid = openid;
		this.type = type;
		this.uname = uname;
		this.password = password;
	}

	public String getOpenid() {
		return openid;
	}

	public int getType() {
		return type;
	}

	public String getUname() {
		return uname;
	}

	public String getPassword() {
		return password;
	}
}
