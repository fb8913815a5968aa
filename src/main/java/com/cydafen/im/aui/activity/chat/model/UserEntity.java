/*
 * ORMLite row of table im_user_tab holding a user's jid and nickname. Only jid and name are
 * declared as columns here; id and userType lack @DatabaseField, so they are not stored in this
 * table.
 */
package com.cydafen.im.aui.activity.chat.model;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "im_user_tab")
public class UserEntity extends BaseTable implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id; // 后台id
	@DatabaseField
	private String jid; // aims手机号
	@DatabaseField
	private String name; // 昵称
	private String userType; // 身份类型

	public UserEntity() {

	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * userType has no setter in this class, so nothing here assigns it.
	 */
	public String getUserType() {
		return userType;
	}

	@Override
	public String toString() {
		return "UserEntity [id=" + id + ", uid=" + dataBaseUserId + ", jid=" + jid
				+ ", name=" + name + "]";
	}
}
