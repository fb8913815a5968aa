/*
 * Opens the SQLite database fd_main through ORMLite at the given version and creates a table for
 * each configured class. On upgrade it drops all of those tables and recreates them, which
 * discards the stored rows. It also caches one dao per class for DatabaseHandler until close
 * clears both the class list and the cache.
 */
package cn.elbelix.framework.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "fd_main";

	private List<Class<? extends Object>> mClazzs;
	private Map<Class<? extends Object>, RuntimeExceptionDao> mCaches = new HashMap<Class<? extends Object>, RuntimeExceptionDao>();

	public DatabaseHelper(Context context, int databaseVersion,
			List<Class<? extends Object>> clazzs) {
		super(context, DATABASE_NAME, null, databaseVersion);
		mClazzs = clazzs;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource conn) {
		// A failing table ends the loop, so the classes after it get no table. The exception is
		// rethrown so the database creation fails.
		if (mClazzs!=null) {
			try {
				for(Class<? extends Object> clzz : mClazzs){
					TableUtils.createTable(connectionSource, clzz);
				}
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource conn,
			int oldVersion, int newVersion) {
		if (mClazzs!=null) {
			try {
				for(Class<? extends Object> clzz : mClazzs){
					// The true flag ignores errors for tables that do not exist yet.
					TableUtils.dropTable(conn, clzz, true);
				}
				onCreate(db, conn);
			} catch (SQLException e) {
				// On upgrade a SQLException only prints its stack trace. Tables dropped before the
				// failure stay dropped.
				e.printStackTrace();
			}
		}
	}

	<T> RuntimeExceptionDao<T, Integer> getClassDao(Class<T> clzz) {
		@SuppressWarnings("unchecked")
		RuntimeExceptionDao<T, Integer> dao = mCaches.get(clzz);
		if (dao == null) {
			dao = getRuntimeExceptionDao(clzz);
			mCaches.put(clzz, dao);
		}
		return dao;
	}

	@Override
	public void close() {
		super.close();
		if(mClazzs!=null){
			// The same list object supplied by FrameworkLoader is held here, so clearing it also
			// empties the loader's table-class list.
			mClazzs.clear();
			mClazzs = null;
		}
		mCaches.clear();
		mCaches = null;
	}
}
