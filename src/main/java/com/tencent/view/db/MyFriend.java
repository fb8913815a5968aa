/*
 * Column names and types of the friend table, paired by index; HBSQL builds its CREATE TABLE from
 * them.
 */
package com.tencent.view.db;

/**
 * 好友表AaFriend的列名和类型，两个数组按下标一一对应
 */
public class MyFriend {
	public static final String TB_NAME = "AaFriend";
	public static final String[] FIELD_NAMES = { "id", "aa_account", "name", "headimg_url", "name_initials" };
	public static final String[] FIELD_TYPES = { "INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR" };
}
