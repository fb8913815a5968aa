/*
 * Wraps one entity class around the shared framework DatabaseHandler. Each method forwards to that
 * handler and adds nothing of its own. Calls that need to know the table (count, query, builders,
 * delete by id or collection) pass the stored class. Calls that take an object (create,
 * createOrUpdate, delete, update, updateId, queryForSameId) hand the object over alone.
 */
package com.cydafen.im.framework.db.dao;

import cn.elbelix.framework.FrameworkLoader;
import cn.elbelix.framework.dao.DatabaseHandler;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.Collection;
import java.util.List;

public class DataDaoHandler<T> {
	/**
	 * Entity class passed to every class-taking call. It is set once in the constructor.
	 */
	private Class<T> mClazz;
	/**
	 * Static and fetched once when the class loads, so every DataDaoHandler, whatever its entity
	 * class, goes through this one handler.
	 */
	private static DatabaseHandler mHandler = FrameworkLoader.getDatabaseHandler();

	public DataDaoHandler(Class<T> clazz) {
		mClazz = clazz;
	}

	public long countOf() {
		return mHandler.countOf(mClazz);
	}

	public int create(Object data) {
		return mHandler.create(data);
	}

	public Dao.CreateOrUpdateStatus createOrUpdate(Object data) {
		return mHandler.createOrUpdate(data);
	}

	public int delete(Object data) {
		return mHandler.delete(data);
	}

	public int delete(Collection<T> data) {
		return mHandler.delete(mClazz, data);
	}

	public int delete(PreparedDelete<T> pre) {
		return mHandler.delete(mClazz, pre);
	}

	public DeleteBuilder<T, Integer> deleteBuilder() {
		return mHandler.deleteBuilder(mClazz);
	}

	/**
	 * Ids are Integer here, matching the Integer id type of the builders returned below.
	 */
	public int deleteById(Integer id) {
		return mHandler.deleteById(mClazz, id);
	}

	public int deleteIds(Collection<Integer> ids) {
		return mHandler.deleteIds(mClazz, ids);
	}

	public QueryBuilder<T, Integer> getQueryBuilder() {
		return mHandler.getQueryBuilder(mClazz);
	}

	public List<T> queryAll() {
		return mHandler.queryAll(mClazz);
	}

	public Object queryForId(Integer id) {
		return mHandler.queryForId(mClazz, id);
	}

	public Object queryForSameId(Object obj) {
		return mHandler.queryForSameId(obj);
	}

	public int update(Object data) {
		return mHandler.update(data);
	}

	public int update(PreparedUpdate<T> data) {
		return mHandler.update(mClazz, data);
	}

	public UpdateBuilder<T, Integer> updateBuilder() {
		return mHandler.updateBuilder(mClazz);
	}

	public int updateId(Object data, Integer newId) {
		return mHandler.updateId(data, newId);
	}

}
