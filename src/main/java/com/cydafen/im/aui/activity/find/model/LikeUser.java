/*
 * ORMLite entity for _fd_like_users. userID, headUrl, u_nickname and belongUid are columns; the
 * other fields stay in memory only.
 */
package com.cydafen.im.aui.activity.find.model;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * “喜欢”用户类
 * 
 */
@DatabaseTable(tableName = "_fd_like_users")
public class LikeUser extends BaseTable {
	@DatabaseField
	public String userID; // 用户ID
	@DatabaseField
	public String headUrl; // 头像Url
	@DatabaseField
	public String u_nickname; // 昵称
	/**
	 * Not a column, so its value is lost when the row is read back.
	 */
	public String u_sex; // 性别
	@DatabaseField
	public String belongUid;// 数据所属人ID

	public String userType;
	public String flag;// 是否关注
	public String fdflag;
}
