package com.cydafen.im.biz;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

/**
 * @desc 数据库版本升级处理
 * */
public class UpdateTableBiz {

	/**
	 * 数据库升级回调，目前不做任何表结构变更
	 * 
	 * */
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}	
	
}
