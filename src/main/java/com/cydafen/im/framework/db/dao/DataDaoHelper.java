/*
 * Keeps a cache of results in the CacheBean table, reached through one shared instance. A cache
 * entry is keyed by the MD5 that FUtils computes from the request params, plus the params' cache
 * type. getCacheObject reads and deserializes a matching row, and updateCache overwrites the
 * stored data of matching rows. The deleteCache overloads drop rows by result class name or all at
 * once. SQL errors are printed and turned into null, false or 0 instead of being thrown.
 */
package com.cydafen.im.framework.db.dao;

import cn.elbelix.framework.pojos.CacheBean;
import cn.elbelix.framework.pojos.IParams;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.util.FUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DataDaoHelper {
	/**
	 * Built eagerly when the class loads. The private constructor leaves getInstance as the only
	 * way to reach it.
	 */
	private static DataDaoHelper mHelper = new DataDaoHelper();
	private DataDaoHandler<CacheBean> mAllCache = new DataDaoHandler<CacheBean>(CacheBean.class);

	/**
	 * Returned by reference, so callers share and can change this list. No code here adds to it.
	 */
	private ArrayList<Class<? extends Object>> mHandlers = new ArrayList<Class<? extends Object>>();

	public ArrayList<Class<? extends Object>> getDaoHandlers() {
		return mHandlers;
	}

	public static DataDaoHelper getInstance() {
		return mHelper;
	}

	private DataDaoHelper() {
	}

	public IResult getCacheObject(IParams params) {
		QueryBuilder<CacheBean, Integer> query = mAllCache.getQueryBuilder();
		try {
			// Rows with the same MD5 can differ by type, so the type is checked in the loop below
			// rather than in the query.
			query.where().eq("md5", FUtils.getParamsMD5(params));
			List<CacheBean> datas = query.query();
			if (!datas.isEmpty()) {
				int type = params.getCacheType();
				for (CacheBean temp : datas) {
					// The first row whose type matches wins. If no row has the MD5, or none
					// matches the type, control falls through to return null.
					if (temp.type == type) {
						return FUtils.deserializeCache(temp);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only changes existing rows. When no row matches both MD5 and type, update returns 0, the
	 * method returns false, and nothing is inserted.
	 */
	public boolean updateCache(IParams params, IResult result) {
		boolean r = false;

		UpdateBuilder<CacheBean, Integer> update = mAllCache.updateBuilder();
		try {

			// The result is stored as JSON in the data column, replacing the old value in every
			// matching row.
			update.updateColumnValue("data", FUtils.object2JSON(result));
			update.where().eq("md5", FUtils.getParamsMD5(params)).and().eq("type", params.getCacheType());
			int count = update.update();
			if (count > 0) {
				r = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return r;
	}

	public int deleteCache(IResult result) {
		DeleteBuilder<CacheBean, Integer> deleteAll = mAllCache.deleteBuilder();
		int r = 0;
		try {

			// Removes every row whose name column equals the result's runtime class name, whatever
			// its MD5 or type.
			deleteAll.where().eq("name", result.getClass().getName());
			r = deleteAll.delete();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return r;

	}

	/**
	 * No where clause is set, so this removes every CacheBean row and returns how many were
	 * deleted, or 0 on an SQL error.
	 */
	public int deleteCache() {
		DeleteBuilder<CacheBean, Integer> deleteAll = mAllCache.deleteBuilder();
		int r = 0;
		try {
			r = deleteAll.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return r;

	}
}
