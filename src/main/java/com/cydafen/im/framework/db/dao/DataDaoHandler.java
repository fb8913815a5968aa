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

/**
 * Per-entity wrapper over the shared DatabaseHandler. Calls taking a Collection, PreparedDelete,
 * PreparedUpdate or an id pass mClazz; calls taking a bare Object do not, so those act on whatever
 * type the object has.
 */
public class DataDaoHandler<T> {
	private Class<T> mClazz;

	public DataDaoHandler(Class<T> clazz) {
		mClazz = clazz;
	}

	public long countOf() {
		return FrameworkLoader.getDatabaseHandler().countOf(mClazz);
	}

	public int create(Object data) {
		return FrameworkLoader.getDatabaseHandler().create(data);
	}

	public Dao.CreateOrUpdateStatus createOrUpdate(Object data) {
		return FrameworkLoader.getDatabaseHandler().createOrUpdate(data);
	}

	public int delete(Object data) {
		return FrameworkLoader.getDatabaseHandler().delete(data);
	}

	public int delete(Collection<T> data) {
		return FrameworkLoader.getDatabaseHandler().delete(mClazz, data);
	}

	public int delete(PreparedDelete<T> pre) {
		return FrameworkLoader.getDatabaseHandler().delete(mClazz, pre);
	}

	public DeleteBuilder<T, Integer> deleteBuilder() {
		return FrameworkLoader.getDatabaseHandler().deleteBuilder(mClazz);
	}

	/**
	 * Keys are Integer, matching the Integer id type of the builders below.
	 */
	public int deleteById(Integer id) {
		return FrameworkLoader.getDatabaseHandler().deleteById(mClazz, id);
	}

	public int deleteIds(Collection<Integer> ids) {
		return FrameworkLoader.getDatabaseHandler().deleteIds(mClazz, ids);
	}

	public QueryBuilder<T, Integer> getQueryBuilder() {
		return FrameworkLoader.getDatabaseHandler().getQueryBuilder(mClazz);
	}

	public List<T> queryAll() {
		return FrameworkLoader.getDatabaseHandler().queryAll(mClazz);
	}

	public Object queryForId(Integer id) {
		return FrameworkLoader.getDatabaseHandler().queryForId(mClazz, id);
	}

	public Object queryForSameId(Object obj) {
		return FrameworkLoader.getDatabaseHandler().queryForSameId(obj);
	}

	public int update(Object data) {
		return FrameworkLoader.getDatabaseHandler().update(data);
	}

	public int update(PreparedUpdate<T> data) {
		return FrameworkLoader.getDatabaseHandler().update(mClazz, data);
	}

	public UpdateBuilder<T, Integer> updateBuilder() {
		return FrameworkLoader.getDatabaseHandler().updateBuilder(mClazz);
	}

	/**
	 * Changes the stored id of data to newId; the entity class comes from data itself, not mClazz.
	 */
	public int updateId(Object data, Integer newId) {
		return FrameworkLoader.getDatabaseHandler().updateId(data, newId);
	}

}
