/*
 * ORMLite entity for table _fd_user_collect, one row per collected topic. CollectBiz looks rows up
 * by collectId together with userId.
 */
package com.cydafen.im.aui.activity.find.model;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户收藏实体类
 * 
 */
@DatabaseTable(tableName = "_fd_user_collect")
public class UserCollect extends BaseTable {
	/** 收藏对象TopicID **/
	@DatabaseField
	public String collectId;
	/** 话题or博文标题 **/
	@DatabaseField
	public String collectName;
	/** 话题or博文图片 **/
	@DatabaseField
	public String collectImgs;
	/** 被收藏用户数 **/
	@DatabaseField
	public int collectCount;
	/** 创建者 UID **/
	@DatabaseField
	public String createUid;
	/** 创建时间 **/
	@DatabaseField
	public String createTime;
	/** 位置 **/
	@DatabaseField
	public String location;

	/**
	 * CollectBiz matches this column by the name "userId" when filtering collects.
	 */
	@DatabaseField
	public String userId;
}
