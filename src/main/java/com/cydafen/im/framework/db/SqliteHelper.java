package com.cydafen.im.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydafen.im.framework.db.biz.UpdateTableBiz;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库帮助类  直接继承OrmLiteSqliteOpenHelper 主要负责创建数据库和数据表 更新数据表
 */
public class SqliteHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "fd_database";// 数据库名称
	/**
	 * Raising this makes SQLite call onUpgrade on existing databases; new installs go through
	 * onCreate.
	 */
	private static final int DATABASE_VERSION = 3;// 数据库版本号
	
	private static final String TAG = SqliteHelper.class.getSimpleName();
	private List<Class<? extends Object>> mClazzs;
	private Context context;
	
	//数据库更新处理类
	private UpdateTableBiz updateBiz;
	
	public SqliteHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		
		updateBiz = new UpdateTableBiz();
	}
	
	public SqliteHelper(Context context,List<Class<? extends Object>> clazzs){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		this.mClazzs = clazzs;
		
		updateBiz = new UpdateTableBiz();
	}
	
	public void setClass(List<Class<? extends Object>> clazzs){
		this.mClazzs = clazzs;
	}
		
	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		// 创建数据表
		if (mClazzs != null) {			
			// One try around the loop: the first table that fails stops creation of the rest, and
			// the error is rethrown so the database creation fails.
			try {
				for (Class<? extends Object> clazz : mClazzs) {
					TableUtils.createTable(this.connectionSource, clazz);				
				}
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}		
	}
			
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// 这个方法就是说 获取数据库原始版本和新版本 如果发生改变修改数据库	
		updateBiz.onUpgrade(db, connectionSource, oldVersion, newVersion);
	}

	@Override
	public void close() {
		super.close();
		// mClazzs is DatabaseLoader's clazzs list, so this clears the loader's table list too.
		if(mClazzs != null){
			mClazzs.clear();
			mClazzs = null;
		}
	}
	
	/**
	 * returns the runtime-exception DAO for the given class.
	 */
	public <T> RuntimeExceptionDao<T,Integer> getClassDao(Class<T> clzz) {
		return getRuntimeExceptionDao(clzz);
	}
}
