/*
 * ORMLite entity for table _fd_find_user that holds one discovered user's profile as strings. Each
 * @DatabaseField member is a column, while layoutType and userType live only in memory. Most
 * columns default to "", so rows created without server values hold empty text rather than null.
 */
package com.cydafen.im.aui.activity.find.model;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 发现-用户类
 * 
 */
@DatabaseTable(tableName = "_fd_find_user")
public class FindUser extends BaseTable implements Serializable {

	@DatabaseField
	public String userID; // 用户ID
	@DatabaseField
	public String headImg = ""; // 用户头像
	@DatabaseField
	public String major = ""; // 专业
	@DatabaseField
	public String mobile = ""; // 手机号(可能为空)
	@DatabaseField
	public String nickName = ""; // 用户昵称
	@DatabaseField
	public String sex = "0";// 用户性别
	@DatabaseField
	public String school = ""; // 用户学校
	@DatabaseField
	public String albumList = ""; // 用户相册
	@DatabaseField
	public String likeBook = "";// 用户书
	@DatabaseField
	public String likeMovie = "";// 用户喜欢的电影
	@DatabaseField
	public String likeMusic = "";// 用户喜欢的音乐

	@DatabaseField
	public String likeactive = "";// 用户喜欢的活动

	@DatabaseField
	public String u_exercise = "";// 用户喜欢的活动

	@DatabaseField
	public String selfsay = "";// 自我介绍
	@DatabaseField
	public String blogDetails = "";// 博客内容
	@DatabaseField
	public String blogTitle = "";// 博客标题
	@DatabaseField
	public String u_signlang = ""; // 学习手语的时间

	@DatabaseField
	public String extend; // 私密设置 (JSON)

	public int layoutType = 0;

	public String userType = "1";
}
