/*
 * Opens the SQLite file vallarex.db3 at schema version 1 and creates a countnum table that holds
 * uid, meetTime and signTime as text. Upgrades change nothing.
 */
package com.vallarex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CountNumDb extends SQLiteOpenHelper{
	private Context context;

	public CountNumDb(Context context) {  
	    super(context, "vallarex.db3", null, 1);
	}  
  
	@Override
	public void onCreate(SQLiteDatabase db) {
	    String sql = "create table countnum (id integer primary key autoincrement," +
	            "uid varchar(100),meetTime varchar(100),signTime varchar(100))"; 
	    //执行sql语句  
	    db.execSQL(sql);  
	} 
  
	@Override  
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
	} 
}
