/*
 * Generic table access over ORMLite, with every table keyed by an Integer id. It offers builders
 * for custom queries, updates and deletes, plus direct calls to query, create, update, refresh,
 * count and delete. The int results are the row counts ORMLite's DAO reports.
 */
package com.cydafen.im.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.Collection;
import java.util.List;

public interface DataBaseInterface {

	public <T> QueryBuilder<T, Integer> getQueryBuilder(Class<T> clazz);
	public <T> UpdateBuilder<T, Integer> getUpdateBuilder(Class<T> clazz);
	public <T> DeleteBuilder<T, Integer> getDeleteBuilder(Class<T> clazz);
	
	public <T> List<T> queryAll(Class<T> clazz);

	public <T> T queryForId(Class<T> clazz, Integer id);

	/**
	 * This and the other methods that take a single object pick the table from that object's own
	 * class.
	 */
	public <T> T queryForSameId(T data) ;

	public <T> List<T> queryForEq(Class<? extends Object> clazz, String fieldName,
			Object value);

	public <T> int update(T data);
	public <T> int update(Class<T> clazz, PreparedUpdate<T> preparedUpdate);
	/**
	 * Changes the stored id of data's row to newId.
	 */
	public <T> int updateId(T data, Integer newId);
	public <T> int refresh(T data);
	public <T> int create(T data);
	public <T> Dao.CreateOrUpdateStatus createOrUpdate(T data);
	public <T> long countOf(Class<T> clazz);
	public <T> int delete(Class<T> clazz, Collection<T> datas) ;
	public <T> int delete(Class<T> clazz, PreparedDelete<T> preparedDelete);
	public <T> int delete(T data);
	public <T> int deleteById(Class<T> clazz, Integer id);
	public <T> int deleteIds(Class<T> clazz, Collection<Integer> ids);
	
}
