/*
 * ORMLite entity for table _test_user with name, age and school columns; ORMLite uses the public
 * no-argument constructor to create the rows it reads.
 */
package test.db;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Test table: a user's name, age and school.
 */
@DatabaseTable(tableName = "_test_user")
public class TestUser extends BaseTable {
	private static final long serialVersionUID = 1L;

	@DatabaseField
	public String name;

	@DatabaseField
	public int age;

	@DatabaseField
	public String school;

	public TestUser() {
	}

	@Override
	public String toString() {
		return "TestUser{name=" + name + ", age=" + age + ", school=" + school + "}";
	}
}
