/*
 * Opens a SQLite database of chat contacts at schema version 1, with one database file for each
 * stored account value. onCreate builds its only table, chatlog, the first time the file is
 * opened.
 */
package com.elbelix.Aa.im;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;

public class ChatLogDatabase extends SQLiteOpenHelper {
	private Context context;

	public ChatLogDatabase(Context context) {
		// The file name is the stored account value followed by chatlog.db3, so a different stored
		// value opens a separate database.
		super(context, UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount)+"chatlog.db3", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据库表，建表语句。包括表名 字段 等信息
		//chatid聊天联系人的id fromjid自己的标识 tojid聊天对象的标识 toName对象用户名
		String sql="create table chatlog "
				+ "(chatid integer primary key autoincrement,"
				+ "fromJid varchar(100),"
				+ "toJid varchar(100),"
				+ "toName varchar(200))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
