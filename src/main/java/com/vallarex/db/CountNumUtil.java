/*
 * Records, for the logged-in account, the last meet and sign values in countnum and answers
 * whether each already happened today. Each method opens its own database and looks up the row for
 * the account stored in preferences. It then acts on that row and closes its cursors and the
 * database before returning. The is methods compare stored text with the current
 * DateUtil.getMeetTime value, and the write methods store that value. A user gets a row on first
 * contact, with empty strings in the fields not yet written.
 */
package com.vallarex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;

public class CountNumUtil {
	/*判断是不是要今天的首次签到.*/
	public static boolean isMeet(Context context) {
		boolean isMeet = false;
		CountNumDb ObjectDb = new CountNumDb(context);
		SQLiteDatabase db = ObjectDb.getReadableDatabase();
		String today = DateUtil.getMeetTime();
		String uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		String sql = "select * from countnum where uid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { uid });
		// 标志是否第一次登入.
		boolean isFirstCome = false;
		if (!cursor.moveToFirst()) {
			isFirstCome = true;
		} else {
			isFirstCome = false;
		}
		// Even this query creates the user's row, with both times empty, so later writes update it
		// instead of inserting.
		if (isFirstCome) {
			Log.i("liu","没有");
			String insert = "insert into countnum values (null, ?,?, ?)";
			db.execSQL(insert,
					new String[] { uid, "", "" });
			cursor.close();
			db.close();
		} else {
			Log.i("liu","有");
			// Returns true only when the stored meetTime equals the current value exactly, so a
			// value written earlier that no longer matches gives false.
			sql = "select * from countnum where uid=? and meetTime=?";
			Cursor cursor1 = db.rawQuery(sql, new String[] { uid, today });
			if (!cursor1.moveToFirst()) {
				Log.i("liu","没有时间");
				cursor.close();
				cursor1.close();
				db.close();
			} else {
				Log.i("liu","有时间");
				cursor.close();
				cursor1.close();
				db.close();
				isMeet = true;
			}
		}
		return isMeet;
	}

	/*判断是不是要今天的首次签到,完成写到数据库.*/
	public static void writeMeet(Context context) {
		CountNumDb ObjectDb = new CountNumDb(context);
		SQLiteDatabase db = ObjectDb.getReadableDatabase();
		String today = DateUtil.getMeetTime();
		String uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		String sql = "select * from countnum where uid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { uid });
		// 标志是否第一次登入.
		boolean isFirstCome = false;
		if (!cursor.moveToFirst()) {
			isFirstCome = true;
		} else {
			isFirstCome = false;
		}
		if (isFirstCome) {
			String insert = "insert into countnum values (null, ?,?,?)";
			// A first write fills only meetTime and leaves signTime empty.
			db.execSQL(insert, new String[] { uid, today, "" });
		} else {
			// This updates every row for the uid, and the insert-if-absent step leaves one row per
			// uid when only these methods write the table.
			String update = "update countnum set meetTime =?  where uid=?";
			db.execSQL(update, new String[] { today, uid });
		}
		cursor.close();
		db.close();
	}

	/*判断是不是要今天的首次签到*/
	public static boolean isSign(Context context) {
		boolean isSign = false;
		CountNumDb ObjectDb = new CountNumDb(context);
		SQLiteDatabase db = ObjectDb.getReadableDatabase();
		String today = DateUtil.getMeetTime();
		String uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		String sql = "select * from countnum where uid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { uid });
		// 标志是否第一次登入.
		boolean isFirstCome = false;
		if (!cursor.moveToFirst()) {
			isFirstCome = true;
		} else {
			isFirstCome = false;
		}
		if (isFirstCome) {
			String insert = "insert into countnum values (null, ?,?, ?)";
			db.execSQL(insert, new String[] { uid, "", "" });
			cursor.close();
			db.close();
		} else {
			// Runs the same exact-match check as isMeet, but against signTime.
			sql = "select * from countnum where uid=? and signTime=?";
			Cursor cursor1 = db.rawQuery(sql, new String[] { uid, today });
			if (!cursor1.moveToFirst()) {
				cursor.close();
				cursor1.close();
				db.close();
			} else {
				cursor.close();
				cursor1.close();
				db.close();
				isSign = true;
			}
		}
		return isSign;
	}
	/*判断是不是要今天的首次签到，并且写入数据库*/
	public static void writeSign(Context context) {
		CountNumDb ObjectDb = new CountNumDb(context);
		SQLiteDatabase db = ObjectDb.getReadableDatabase();
		String today = DateUtil.getMeetTime();
		String uid = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount);
		String sql = "select * from countnum where uid=?";
		Cursor cursor = db.rawQuery(sql, new String[] { uid });
		// 标志是否第一次登入.
		boolean isFirstCome = false;
		if (!cursor.moveToFirst()) {
			isFirstCome = true;
		} else {
			isFirstCome = false;
		}
		if (isFirstCome) {
			String insert = "insert into countnum values (null, ?,?,?)";
			// A first write fills only signTime and leaves meetTime empty.
			db.execSQL(insert, new String[] { uid, "", today });
		} else {
			String update = "update countnum set signTime =?  where uid=?";
			db.execSQL(update, new String[] { today, uid });
		}
		cursor.close();
		db.close();
	}
}
