package com.cydafen.im.framework.db.model;

import cn.elbelix.framework.annotation.JsonIgnore;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Base of the app's database rows: a generated row id (local only, never sent as JSON) and the
 * uid of the signed-in user the row belongs to (dataBaseUserId), which every query filters on.
 */
public class BaseTable implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonIgnore
	@DatabaseField(generatedId = true, columnName = "_id")
	public int _id;

	@DatabaseField(index = true)
	public String dataBaseUserId;

	public BaseTable() {
	}

	public String getUid() {
		return dataBaseUserId;
	}

	public void setUid(String uid) {
		this.dataBaseUserId = uid;
	}
}
