/*
 * ORMLite row of table im_user_tab pairing a jid with a display name under a database-generated
 * id.
 */
package com.elbelix.Aa.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "im_user_tab")
public class UserEntity implements Serializable {
	private static final long serialVersionUID = 1l;
	@DatabaseField
	private String jid;

	@DatabaseField
	private String name;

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

	@DatabaseField(generatedId = true)
	private Integer id;

	/**
	 * The id is unboxed here, so call this only once the row has been saved or loaded; before that
	 * it throws NullPointerException.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String toString() {
		return "UserEntity [id=" + id + ", jid=" + jid + ", name=" + name + "]";
	}
}
