/*
 * ORMLite entity for a friend or contact row in table _fd_friend_user, owned by a user through the
 * inherited dataBaseUserId.
 */
package com.cydafen.im.aui.activity.message.model;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "_fd_friend_user")
public class FriendUser extends BaseTable{
	
	public static final int Type_User = 1;
	public static final int Type_Invate = 2;

	/** 收到请求 并未添加好友, 0 */
	public static final int ADD_FRIEND_STATIC_RECEIVE = 0;
	/** 已成为好友, 1 */
	public static final int ADD_FRIEND_STATIC_FRIEND = 1;
	/** 发出邀请, 2 */
	public static final int ADD_FRIEND_STATIC_INVATE = 2;
	
	/** 没有状态 */
	public static final int ADD_FRIEND_STATIC_NONE = 3; 
	
	
	public static final int ADD_FRIEND_STATIC_REFUSE = 4; //拒绝添加
	
	
	
	@DatabaseField
	public int friendStatic;
	
	@DatabaseField
	public String toJid;

	@DatabaseField
	public String toName;

	@DatabaseField
	public String headUrl;
 
	/**
	 * Starts at -1 when the object is built by either constructor.
	 */
	@DatabaseField
	public int friendType = -1;
	
	public String userType; 
	
	public String subText;
	
	public String phoneNumber;

	/**
	 * Defaults to Type_User; Type_Invate is the other value defined here.
	 */
	public int layoutType = Type_User;
	
	public FriendUser() {
		super();
	}

	public FriendUser(String uid,String toJid, String toName, String headUrl) {
		super();
		this.dataBaseUserId = uid;
		this.toJid = toJid;
		this.toName = toName;
		this.headUrl = headUrl;
	}



	
	
	
	
}
