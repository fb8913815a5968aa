/*
 * Gives database upgrades an onUpgrade entry point that takes the database, the ORM connection
 * source and the old and new schema versions.
 */
package com.cydafen.im.framework.db.biz;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public class UpdateTableBiz {

	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

}
