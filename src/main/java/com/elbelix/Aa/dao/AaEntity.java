/*
 * ORMLite-mapped row of table aa_tab with a database-generated id, an indexed index column, and a
 * name column whose default in the table definition is "aa".
 */
package com.elbelix.Aa.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "aa_tab")
public class AaEntity {
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField(index = true)
	private Integer index;
	@DatabaseField(defaultValue="aa")
	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer accountNumber) {
		this.index = accountNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
