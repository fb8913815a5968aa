/*
 * Fulfils the persistence contract by fetching the cached RuntimeExceptionDao for the target class
 * from the helper and passing each call to it. Methods given only an entity take the class from
 * data.getClass(). A subclass instance therefore resolves to the dao of the subclass, and a null
 * entity throws NullPointerException before any query runs.
 */
package cn.elbelix.framework.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.Collection;
import java.util.List;

public class DatabaseHandler implements DatabaseDao{

	private DatabaseHelper mHelper;
	/**
	 * The helper is shared. After DatabaseHelper.close sets its dao cache to null, every method
	 * here fails inside getClassDao.
	 */
	public <T> DatabaseHandler(DatabaseHelper helper){
		mHelper = helper;
	}
	@Override
	public <T> QueryBuilder<T, Integer> getQueryBuilder(Class<T> clzz) {
		// getClassDao creates the dao on the first request for a class and returns the cached one
		// afterwards.
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.queryBuilder();
	}
	
	@Override
	public <T> List<T> queryAll(Class<T> clzz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.queryForAll();
	}

	@Override
	public <T> T queryForId(Class<T> clzz,Integer id) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		// ORMLite returns null when no row has this id.
		return dao.queryForId(id);
	}

	@Override
	public <T> T queryForSameId(T data) {
		@SuppressWarnings("unchecked")
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>) data.getClass());
		// Reads the row whose id equals the id field of data.
		return dao.queryForSameId(data);
	}

	@Override
	public <T> int update(T data) {
		@SuppressWarnings("unchecked")
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>) data.getClass());
		// Returns the number of rows changed, matched by the id of data.
		return dao.update(data);
	}

	@Override
	public <T> int update(Class<T> clzz, PreparedUpdate<T> preparedUpdate) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.update(preparedUpdate);
	}

	@Override
	public <T> int updateId(T data, Integer newId) {
		@SuppressWarnings("unchecked")
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>) data.getClass());
		// Moves the row of data to newId and returns the number of rows changed.
		return dao.updateId(data, newId);
	}

	@Override
	public <T> UpdateBuilder<T, Integer> updateBuilder(Class<T> clzz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.updateBuilder();
	}

	@Override
	public <T> int create(T data) {
		@SuppressWarnings("unchecked")
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>) data.getClass());
		return dao.create(data);
	}

	@Override
	public <T> Dao.CreateOrUpdateStatus createOrUpdate(T data) {
		@SuppressWarnings("unchecked")
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>) data.getClass());
		// If no row has the same id, the entity is inserted. Otherwise it is updated. The status
		// tells which happened and how many lines changed.
		return dao.createOrUpdate(data);
	}

	@Override
	public <T> long countOf(Class<T> clzz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.countOf();
	}

	@Override
	public <T> int delete(Class<T> clzz, Collection<T> datas) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		// Returns the number of rows deleted, matched by the id of each element.
		return dao.delete(datas);
	}
	@Override
	public <T> int delete(Class<T> clzz, PreparedDelete<T> preparedDelete) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.delete(preparedDelete);
	}
	@Override
	public <T> int delete(T data) {
		@SuppressWarnings("unchecked")
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao((Class<T>) data.getClass());
		return dao.delete(data);
	}
	@Override
	public <T> DeleteBuilder<T, Integer> deleteBuilder(Class<T> clzz) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.deleteBuilder();
	}
	@Override
	public <T> int deleteById(Class<T> clzz, Integer id) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		// Returns 0 when no row has this id.
		return dao.deleteById(id);
	}
	@Override
	public <T> int deleteIds(Class<T> clzz, Collection<Integer> ids) {
		RuntimeExceptionDao<T, Integer> dao = mHelper.getClassDao(clzz);
		return dao.deleteIds(ids);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <T> List<T> queryForEq(Class<? extends Object> clzz,
			String fieldName, Object value) {
		// A raw dao is used because clzz is a wildcard class. The unchecked cast means a mismatch
		// between T and clzz only appears when the list elements are used.
		RuntimeExceptionDao dao = mHelper.getClassDao(clzz);
		return dao.queryForEq(fieldName, value);
	}
}
