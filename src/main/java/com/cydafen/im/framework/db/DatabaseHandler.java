/*
 * Implements DataBaseInterface by asking mHelper for the ORMLite RuntimeExceptionDao of the entity
 * class on every call and forwarding to the matching DAO method, so database errors arrive as
 * unchecked exceptions rather than SQLException. Where no class is passed, the entity's runtime
 * class selects the table. setmHelper must be called before any operation; BaseBiz does this in
 * its constructor.
 */
package com.cydafen.im.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.Collection;
import java.util.List;

/**
 * 数据库操作类 集成SqliteHelper  提供数据库的添加、更新、查询、删除操作 简化操作
 */
public class DatabaseHandler implements DataBaseInterface{
	
	/**
	 * Null until setmHelper runs; every operation dereferences it, so an unset helper fails with
	 * NullPointerException.
	 */
	private SqliteHelper mHelper;
		
	public <T> DatabaseHandler(){
	}
	
	public void setmHelper(SqliteHelper mHelper) {
		this.mHelper = mHelper;
	}
	

	public SqliteHelper getmHelper() {
		return mHelper;
	}

	@Override
	public <T> QueryBuilder<T, Integer> getQueryBuilder(Class<T> clzz){
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.queryBuilder();
	}

	@Override
	public <T> List<T> queryAll(Class<T> clzz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.queryForAll();
	}

	@Override
	public <T> T queryForId(Class<T> clzz, Integer id) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.queryForId(id);
	}

	@Override
	public <T> int update(T data) {
		// The table comes from data.getClass(), so a null argument throws NullPointerException and
		// a subclass instance is looked up under the subclass's own DAO.
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>)data.getClass());
		return dao.update(data);
	}

	@Override
	public <T> int updateId(T data, Integer newId) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>)data.getClass());
		return dao.updateId(data, newId);
	}

	@Override
	public <T> int create(T data) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>)data.getClass());
		return dao.create(data);
	}

	@Override
	public <T> Dao.CreateOrUpdateStatus createOrUpdate(T data) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>)data.getClass());
		return dao.createOrUpdate(data);
	}

	@Override
	public <T> long countOf(Class<T> clzz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.countOf();
	}

	@Override
	public <T> int delete(Class<T> clzz,Collection<T> datas) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.delete(datas);
	}

	@Override
	public <T> int delete(Class<T> clzz,PreparedDelete<T> deletePrepare) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);	
		// Runs a prepared statement, which the caller can build with
		// getDeleteBuilder(clzz).prepare(), and returns how many rows it removed.
		return dao.delete(deletePrepare);
	}

	@Override
	public <T> int delete(T data) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>)data.getClass());
		return dao.delete(data);
	}

	@Override
	public <T> UpdateBuilder<T, Integer> getUpdateBuilder(Class<T> clzz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		// The returned builder is not executed here; its prepared form goes to update(Class,
		// PreparedUpdate).
		return dao.updateBuilder();
	}

	@Override
	public <T> DeleteBuilder<T, Integer> getDeleteBuilder(Class<T> clzz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.deleteBuilder();
	}

	@Override
	public <T> int update(Class<T> clzz, PreparedUpdate<T> preparedUpdate) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.update(preparedUpdate);
	}

	@Override
	public <T> T queryForSameId(T object) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>)object.getClass());
		// Fetches the row whose id equals the id in the given object as a separate result, unlike
		// refresh, which writes the row's values into the given object.
		return dao.queryForSameId(object);
	}

	@Override
	public <T> int refresh(T data) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>)data.getClass());
		return dao.refresh(data);
	}

	@Override
	public <T> int deleteById(Class<T> clzz,Integer id) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.deleteById(id);
	}

	@Override
	public <T> List<T> queryForEq(Class<? extends Object> clzz,String column,
			Object value) {
		// clzz is not tied to T, so this cast is unchecked and the list's element type is whatever
		// the caller assigns it to.
		RuntimeExceptionDao<T, Integer> dao = (RuntimeExceptionDao<T, Integer>) mHelper.getClassDao(clzz);
		return dao.queryForEq(column, value);
	}

	@Override
	public <T> int deleteIds(Class<T>  clzz,Collection<Integer> ids) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.deleteIds(ids);
	}
}
