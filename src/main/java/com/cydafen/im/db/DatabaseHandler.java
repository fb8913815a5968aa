/*
 * Implements DataBaseInterface by fetching, on every call, the ORMLite RuntimeExceptionDao for the
 * target class from the SqliteHelper and delegating one call to it. setmHelper must run before any
 * other method, because each method dereferences mHelper. Methods that take a Class use that
 * class, while methods that take a single object use data.getClass(), so a subclass instance looks
 * up the subclass's DAO. SQL failures surface as unchecked RuntimeException, because
 * RuntimeExceptionDao wraps SQLException.
 */
package com.cydafen.im.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.Collection;
import java.util.List;

public class DatabaseHandler implements DataBaseInterface {

	/**
	 * Null until setmHelper is called, and no method here checks for that.
	 */
	private SqliteHelper mHelper;

	public <T> DatabaseHandler() {
		super();
	}

	public void setmHelper(SqliteHelper mHelper) {
		this.mHelper = mHelper;
	}

	public SqliteHelper getmHelper() {
		return mHelper;
	}

	

	@Override
	public <T> QueryBuilder<T, Integer> getQueryBuilder(Class<T> clazz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clazz);
		return dao.queryBuilder();
	}

	@Override
	public <T> List<T> queryAll(Class<T> clazz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clazz);
		return dao.queryForAll();
	}

	@Override
	public <T> T queryForId(Class<T> clazz, Integer id) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clazz);
		return dao.queryForId(id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T queryForSameId(T data) {
		// The cast is needed because data.getClass() is typed Class<? extends Object>, so the
		// helper hands back a wildcard DAO. The other single-object methods cast for the same
		// reason.
		RuntimeExceptionDao<T, Integer> dao = (RuntimeExceptionDao<T, Integer>) mHelper
				.getClassDao(data.getClass());
		// Loads the row whose id equals data's id into a new object, or returns null when there is
		// no such row.
		return dao.queryForSameId(data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> int update(T data) {
		RuntimeExceptionDao<T, Integer> dao = (RuntimeExceptionDao<T, Integer>) mHelper
				.getClassDao(data.getClass());
		return dao.update(data);
	}

	@Override
	public <T> int update(Class<T> clazz, PreparedUpdate<T> preparedUpdate) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clazz);
		return dao.update(preparedUpdate);
	}	
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> int updateId(T data, Integer newId) {
		RuntimeExceptionDao<T, Integer> dao = (RuntimeExceptionDao<T, Integer>) mHelper
				.getClassDao(data.getClass());
		return dao.updateId(data, newId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> int create(T data) {
		RuntimeExceptionDao<T, Integer> dao = (RuntimeExceptionDao<T, Integer>) mHelper
				.getClassDao(data.getClass());
		return dao.create(data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Dao.CreateOrUpdateStatus createOrUpdate(T data) {
		RuntimeExceptionDao<T, Integer> dao = (RuntimeExceptionDao<T, Integer>) mHelper
				.getClassDao(data.getClass());
		// Creates the row when data's id is unset or not yet stored, and updates it otherwise. The
		// status says which happened and how many rows changed.
		return dao.createOrUpdate(data);
	}

	@Override
	public <T> long countOf(Class<T> clazz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clazz);
		return dao.countOf();
	}

	@Override
	public <T> int delete(Class<T> clazz, Collection<T> datas) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clazz);
		// Deletes rows matching the ids of the given objects and returns how many were removed.
		return dao.delete(datas);
	}

	@Override
	public <T> int delete(Class<T> clazz, PreparedDelete<T> preparedDelete) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clazz);
		return dao.delete(preparedDelete);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> int delete(T data) {
		RuntimeExceptionDao<T, Integer> dao = (RuntimeExceptionDao<T, Integer>) mHelper
				.getClassDao(data.getClass());
		return dao.delete(data);
	}

	@Override
	public <T> int deleteById(Class<T> clazz, Integer id) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clazz);
		return dao.deleteById(id);

	}

	@Override
	public <T> int deleteIds(Class<T> clazz, Collection<Integer> ids) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clazz);
		// Deletes every row whose id is in the collection.
		return dao.deleteIds(ids);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> queryForEq(
			Class<? extends Object> clazz, String fieldName,
			Object value) {
		RuntimeExceptionDao<T, Integer> dao = (RuntimeExceptionDao<T, Integer>) mHelper
				.getClassDao(clazz);
		// Returns the rows whose column fieldName equals value, so fieldName is a column name.
		return dao.queryForEq(fieldName,value);
	}

	@Override
	public <T> UpdateBuilder<T, Integer> getUpdateBuilder(Class<T> clazz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clazz);
		return dao.updateBuilder();
	}

	@Override
	public <T> DeleteBuilder<T, Integer> getDeleteBuilder(Class<T> clazz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clazz);
		return dao.deleteBuilder();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> int refresh(T data) {
		RuntimeExceptionDao<T, Integer> dao = (RuntimeExceptionDao<T, Integer>) mHelper
				.getClassDao(data.getClass());
		// Reloads data's fields from its stored row, matched by id, and returns the number of rows
		// found.
		return dao.refresh(data);
	}

}
