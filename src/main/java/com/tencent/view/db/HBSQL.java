/*
 * SQLite helper for a local database with two tables, whose schemas come from the paired
 * column-name and column-type arrays in PersonalInfoDb and MyFriend. It opens with
 * BaseApp.instance as its context. The database file is opened or created only when insert,
 * update, delete or select first asks SQLiteOpenHelper for a database, and each of these forwards
 * to the matching SQLiteDatabase call.
 */
package com.tencent.view.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elbelix.Aa.component.BaseApp;

/**
 * 本地数据库：个人信息表和好友表。数据库在第一次读写时才打开
 */
public class HBSQL extends SQLiteOpenHelper {
	private static final String DB_NAME = "Aa_info.db3";
	private static final int DB_VERSION = 1;

	public HBSQL() {
		super(BaseApp.instance, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Table creation runs only when the database file is created.
		db.execSQL(createSql(PersonalInfoDb.TB_NAME, PersonalInfoDb.FIELD_NAMES, PersonalInfoDb.FIELD_TYPES));
		db.execSQL(createSql(MyFriend.TB_NAME, MyFriend.FIELD_NAMES, MyFriend.FIELD_TYPES));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and recreates them, discarding their rows.
		db.execSQL("DROP TABLE IF EXISTS " + PersonalInfoDb.TB_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + MyFriend.TB_NAME);
		onCreate(db);
	}

	/**
	 * Builds "CREATE TABLE IF NOT EXISTS t (a TYPE, b TYPE)" by pairing names[i] with types[i]. A
	 * names array longer than types throws ArrayIndexOutOfBoundsException, and extra types are
	 * ignored.
	 */
	private static String createSql(String table, String[] names, String[] types) {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(names[i]).append(' ').append(types[i]);
		}
		return sb.append(")").toString();
	}

	public long insert(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * The returned Cursor is the caller's to close.
	 */
	public Cursor select(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}
}
