package com.elbelix.Aa.bean;

/**
 * 登录页背景配置，ac4 为背景图片地址
 */
public class LoginBgBean {
	public String ac4;
}
