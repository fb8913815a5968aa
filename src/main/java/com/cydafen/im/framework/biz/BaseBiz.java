/*
 * Base for business classes that need database access: the constructor makes sure the shared
 * database is loaded and hands its helper to the inherited DatabaseHandler operations, and a
 * subclass only names its table class to get that table's DAO.
 */
package com.cydafen.im.framework.biz;

import android.content.Context;

import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.framework.db.AbstractDaoInterface;
import com.cydafen.im.framework.db.DatabaseHandler;
import com.cydafen.im.framework.db.DatabaseLoader;
import com.cydafen.im.framework.db.SqliteHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * Biz基类，提供对数据库的支持
 */
public abstract class BaseBiz extends DatabaseHandler implements AbstractDaoInterface{
	
	/**
	 * 数据库辅助类
	 */
	protected SqliteHelper sqliteHelper;
	
	/**
	 * 保存参数
	 */
	protected PreferencesUtil mPreHelper;
	
	public BaseBiz(Context context){			
		DatabaseLoader.initialize(context.getApplicationContext());
		DatabaseLoader dl = DatabaseLoader.getInstance();
		sqliteHelper = dl.getHelper();		
		mPreHelper = new PreferencesUtil(context);
		
		// Without this, every inherited operation would dereference a null helper.
		this.setmHelper(sqliteHelper);	
		
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public RuntimeExceptionDao getDbDao(){
		return sqliteHelper.getClassDao(getTableClass());
	}
}
