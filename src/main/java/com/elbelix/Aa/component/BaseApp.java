/*
 * Application subclass that publishes itself through the static instance field, creates the app's
 * storage folders on external storage when it starts, and hands out ORMLite DAOs. Each DAO getter
 * first makes sure the shared DaoHelper exists, then asks it for its DAO once and caches it, so
 * later calls return the same object.
 */
package com.elbelix.Aa.component;

import android.app.Application;

import com.elbelix.Aa.dao.DaoHelper;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.NewMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;

/**
 * 整个项目的application
 * 
 */
public class BaseApp extends Application {
	public static BaseApp instance;
	public static boolean isShurt = true;

	public DaoHelper mDaoHelper;

	private Dao<UserEntity, Integer> mUserDao;
	private Dao<ImMessageEntity, Integer> mMessageDao;
	private Dao<NewMessageEntity, String> mNewMessageDao;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any other start-up work, so code that reaches BaseApp.instance afterwards
		// finds this object.
		instance = this;

		// Each folder is created only when it is missing; mkdirs also creates the parent AA
		// folders, so the order of these blocks does not matter.
		File ICACHE_DIR = new File(Constants.IMAGE_CACHE_DIR);
		if (!ICACHE_DIR.exists()) {
			ICACHE_DIR.mkdirs();
		}

		// 语音文件路径创建
		File imVoiceDir = new File(Constants.IM_VOICE_DIR);
		if (!imVoiceDir.exists()) {
			imVoiceDir.mkdirs();
		}

		// 视频文件路径创建
		File imVideoDir = new File(Constants.IM_VIDEO_DIR);
		if (!imVideoDir.exists()) {
			imVideoDir.mkdirs();
		}

		// 图片文件路径创建
		File imImageDir = new File(Constants.IM_IMAGE_DIR);
		if (!imImageDir.exists()) {
			imImageDir.mkdirs();
		}

		// DICM目录创建
		File dicmDir = new File(Constants.DICM_DIR);
		if (!dicmDir.exists()) {
			dicmDir.mkdirs();
		}

		// 缓存目录创建
		File tempDir = new File(Constants.TEMP_DIR);
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
	}

	/**
	 * 获得数据库的DAO
	 * 
	 * @return
	 * @throws SQLException
	 */

	public Dao<UserEntity, Integer> getUserDao() throws SQLException {
		daoHelperIsNull();
		// The helper check covers the case where getHelper gave back null, in which case the
		// caller gets a null DAO.
		if (mUserDao == null && mDaoHelper != null) {
			mUserDao = mDaoHelper.getUserDao();
		}
		return mUserDao;
	}

	public Dao<ImMessageEntity, Integer> getImMessageDao() throws SQLException {
		daoHelperIsNull();
		if (mMessageDao == null && mDaoHelper != null) {
			mMessageDao = mDaoHelper.getMessageDao();
		}
		return mMessageDao;
	}

	public Dao<NewMessageEntity, String> getNewMessageDao() throws SQLException {
		daoHelperIsNull();
		if (mNewMessageDao == null && mDaoHelper != null) {
			mNewMessageDao = mDaoHelper.getNewMessageDao();
		}
		return mNewMessageDao;
	}

	// 实例化数据库的辅助类
	private void daoHelperIsNull() {
		// Opened lazily on the first DAO request and then kept for the life of the process, so
		// every getter shares one helper.
		if (mDaoHelper == null) {
			mDaoHelper = OpenHelperManager.getHelper(getApplicationContext(),
					DaoHelper.class);
		}
	}
}
