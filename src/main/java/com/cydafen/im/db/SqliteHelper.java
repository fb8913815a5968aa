/*
 * ORMLite open helper for the local database "fd_database" at schema version 3. onCreate builds
 * one table per class in mClazzs, which comes from the constructor or setClass. onUpgrade drops
 * every table listed there by class, recreates only the ones in mClazzs, then passes the version
 * change to UpdateTableBiz. getClassDao returns ORMLite's runtime-exception DAO for any entity
 * class.
 */
package com.cydafen.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.camplife.bean.TopicPublishBean;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.chat.model.ChatMessage;
import com.cydafen.im.aui.activity.chat.model.ChatUser;
import com.cydafen.im.aui.activity.chat.model.UserEntity;
import com.cydafen.im.aui.activity.find.model.FindUser;
import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.cydafen.im.aui.activity.find.model.UserCollect;
import com.cydafen.im.aui.activity.message.model.FriendUser;
import com.cydafen.im.aui.activity.message.model.MessageBox;
import com.cydafen.im.biz.UpdateTableBiz;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

import test.db.TestUser;

public class SqliteHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * When this number is above the version stored on the device, Android calls onUpgrade on the
	 * next open.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "fd_database";
	private final static String TAG = SqliteHelper.class.getSimpleName();
	private Context context;
	private List<Class<? extends Object>> mClazzs;

	private UpdateTableBiz updateBiz;
	public SqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		updateBiz = new UpdateTableBiz();
	}

	public SqliteHelper(Context context, List<Class<? extends Object>> clazzs) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		this.mClazzs = clazzs;
		updateBiz = new UpdateTableBiz();
	}

	/**
	 * 设置表
	 * 
	 * @param clazzs
	 */

	public void setClass(List<Class<? extends Object>> clazzs) {
		this.mClazzs = clazzs;
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource) {
		try {
			// Android runs onCreate only when the database file is first created. With no class
			// list (the one-argument constructor and no setClass call), the database is created
			// without tables.
			if (mClazzs != null) {
				for (Class<? extends Object> clazz : mClazzs) {
					TableUtils.createTable(this.connectionSource, clazz);
				}
			}
		} catch (SQLException e) {
			// The SQLException is rethrown unchecked, so a failed create aborts opening the
			// database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			
			// The true flag ignores errors, so dropping a table that does not exist does not
			// throw. All rows in these tables are lost, and tables for classes not in mClazzs are
			// dropped but not recreated here.
			TableUtils.dropTable(connectionSource, TestUser.class, true);
			
			TableUtils.dropTable(connectionSource, ChatUser.class, true);
			TableUtils.dropTable(connectionSource, ChatMessage.class, true);
			TableUtils.dropTable(connectionSource, UserEntity.class, true);
			TableUtils.dropTable(connectionSource, MessageBox.class, true);
			TableUtils.dropTable(connectionSource, FriendUser.class, true);
			TableUtils.dropTable(connectionSource, FindUser.class, true);
			TableUtils.dropTable(connectionSource, UserCollect.class, true);  
			TableUtils.dropTable(connectionSource, LikeUser.class, true); //同趣|赞
			TableUtils.dropTable(connectionSource, TopicPublishBean.class, true);//发图表
			TableUtils.dropTable(connectionSource, PublicBlogBean.class, true); //发同趣表
			TableUtils.dropTable(connectionSource, RsTipList.BolgData.class, true); //同趣|列表(临时数据)
			onCreate(sqliteDatabase, connectionSource);
			
		} catch (SQLException e) {
			// A SQLException here is only printed, and UpdateTableBiz still runs afterwards.
			e.printStackTrace();
		}
		// Runs after the drop and recreate, with the same old and new versions.
		updateBiz.onUpgrade(sqliteDatabase, connectionSource, oldVersion, newVersion);
	}

	@Override
	public void close() {
		// The helper is closed first and the class list is cleared afterwards. Since
		// DatabaseLoader passes in its own list, that caller's list is emptied too.
		super.close();
		if (mClazzs != null) {
			mClazzs.clear();
			mClazzs = null;
		}
		
	}
	
	/**
	 * 获取相应表的dao
	 * 
	 * @param clzz
	 * @return
	 */
	public <T> RuntimeExceptionDao<T, Integer> getClassDao(Class<T> clzz) {
		// ORMLite caches DAOs, so repeated calls for one class reuse the same DAO.
		return getRuntimeExceptionDao(clzz);
	}

}
