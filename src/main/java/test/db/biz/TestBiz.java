/*
 * Binds a BaseBiz data helper to the TestUser table and adds one query that returns the first
 * TestUser row matching a fixed age and school, or null.
 */
package test.db.biz;

import android.content.Context;

import com.cydafen.im.framework.biz.BaseBiz;
import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import test.db.TestUser;

public class TestBiz extends BaseBiz {

	public TestBiz(Context context) {
		super(context);
	}

	@Override
	public Class<? extends BaseTable> getTableClass() {
		return TestUser.class;
	}

	public TestUser test() {
		QueryBuilder queryBuilder = getQueryBuilder(TestUser.class);
		TestUser t = null;
		try {
			queryBuilder.where().eq("age", 18).and().eq("school", "\u5a23\u535e\u6e77\u6fb6\u0443\ue11f");
			// queryForFirst returns a single row even when several match, and null when none
			// match; an SQLException is printed and also leaves t null.
			t = (TestUser) queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return t;
	}

}
