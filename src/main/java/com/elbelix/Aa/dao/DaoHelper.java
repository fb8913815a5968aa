/*
 * Opens the SQLite database for the current account through ORMLite and hands out DAOs for the
 * message and user entities. The file name is TApplication.Aacount followed by "dao.db", so each
 * account value gets its own file. onCreate builds all four tables, and a raised DATABASE_VERSION
 * runs onUpgrade, which drops and rebuilds tables. DAOs are created on the first getter call and
 * cached until close clears them.
 */
package com.elbelix.Aa.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elbelix.Aa.component.TApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DaoHelper extends OrmLiteSqliteOpenHelper {
	private Dao<UserEntity, Integer> userDao = null;
	private Dao<ImMessageEntity, Integer> imMessageDao = null;
	private Dao<NewMessageEntity, String> newMessageDao;
	/**
	 * Raising this value makes SQLite call onUpgrade when it opens an existing file.
	 */
	private static final int DATABASE_VERSION = 3;

	// one database file per account
	private DaoHelper(Context context, String databaseName) {
		super(context, TApplication.Aacount + "dao.db", null, DATABASE_VERSION);
	}

	public DaoHelper(Context context) {
		this(context, TApplication.Aacount + "dao.db");
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource conn) {
		try {
			TableUtils.createTable(connectionSource, AaEntity.class);
			TableUtils.createTable(connectionSource, UserEntity.class);
			TableUtils.createTable(connectionSource, ImMessageEntity.class);
			TableUtils.createTable(connectionSource, NewMessageEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource conn,
			int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, AaEntity.class, true);
			TableUtils.dropTable(connectionSource, UserEntity.class, true);
			TableUtils.dropTable(connectionSource, ImMessageEntity.class, true);
			TableUtils.createTableIfNotExists(connectionSource, NewMessageEntity.class);
			// This one-argument base-class onCreate passes on to onCreate(db, conn) above,
			// recreating the tables just dropped.
			onCreate(db);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		super.close();
		// Clearing the cached DAOs makes the getters fetch fresh ones from getDao after the helper
		// is reopened.
		newMessageDao = null;
		imMessageDao = null;
		userDao = null;
	}

	public final Dao<UserEntity, Integer> getUserDao() throws SQLException {
		if (userDao == null) {
			userDao = getDao(UserEntity.class);
		}
		return userDao;
	}

	public final Dao<ImMessageEntity, Integer> getMessageDao()
			throws SQLException {
		if (imMessageDao == null) {
			imMessageDao = getDao(ImMessageEntity.class);
		}
		return imMessageDao;
	}

	public Dao<NewMessageEntity, String> getNewMessageDao() throws SQLException {
		if (null == this.newMessageDao) {
			this.newMessageDao = getDao(NewMessageEntity.class);
		}
		return this.newMessageDao;
	}

}
