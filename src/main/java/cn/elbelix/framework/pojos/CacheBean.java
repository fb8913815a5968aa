package cn.elbelix.framework.pojos;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One cached answer: the MD5 of the request params plus the cache type are its key, data is the
 * answer as JSON and className the result class to read it back into.
 */
@DatabaseTable(tableName = "cache")
public class CacheBean {
	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField(columnName = "md5", index = true)
	public String action;

	@DatabaseField(columnName = "name")
	public String className;

	@DatabaseField(columnName = "data")
	public String data;

	@DatabaseField(columnName = "type")
	public int type;

	public CacheBean() {
	}

	@Override
	public String toString() {
		return "CacheBean{id=" + id + ", md5=" + action + ", name=" + className + ", type=" + type + "}";
	}
}
