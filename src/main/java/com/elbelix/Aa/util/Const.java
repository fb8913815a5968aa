package com.elbelix.Aa.util;

/**
 * 全局共享的当前值: screen size, the profile fields last read from the server, the raw body of
 * the last IM message and the single-since date of the appointment page.
 */
public class Const {
	/** 屏幕宽高(像素) */
	public static int WIDTH;
	public static int HEIGHT;
	/** 当前用户昵称/学校/专业 */
	public static String UNICKNAME;
	public static String USCHOOL;
	public static String UMAJOR;
	/** 最近收到的消息原文 */
	public static String MBODY;
	/** 单身起始日期 */
	public static String datec;
}
