/*
 * Generic create, query, update, delete and count operations on entity tables whose ids are
 * Integer. Methods taking a Class act on that class's table; those taking only an entity leave the
 * table choice to the implementation.
 */
package com.cydafen.im.framework.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.Collection;
import java.util.List;

public interface DataBaseInterface {	
	public <T> QueryBuilder<T, Integer> getQueryBuilder(Class<T> clzz);	
	public <T> List<T> queryAll(Class<T> clzz);	
	public <T> T queryForId(Class<T> clzz, Integer id);	
	/**
	 * Looks up the stored row with the same id as the given object.
	 */
	public <T> T queryForSameId(T object);		
	public <T> List<T> queryForEq(Class<? extends Object> clzz,String column,Object value);
	
	public <T> int update(T data);	
	public <T> int update(Class<T>  clzz,PreparedUpdate<T> preparedUpdate);		
	/**
	 * Changes the stored id of the given entity's row to newId.
	 */
	public <T> int updateId(T data,Integer newId);
	public <T> UpdateBuilder<T, Integer> getUpdateBuilder(Class<T> clzz);
	
	public <T> int create(T data);
	public <T> Dao.CreateOrUpdateStatus createOrUpdate(T data);
	
	public <T> long countOf(Class<T> clzz);	
	
	public <T> int delete(T data);		
	public <T> int delete(Class<T> clzz,Collection<T> data);	
	public <T> int delete(Class<T> clzz,PreparedDelete<T> deletePrepare);		
	public <T> int deleteById(Class<T> clzz,Integer id);
	public <T> int deleteIds(Class<T> clzz,Collection<Integer> ids);
	public <T> DeleteBuilder<T, Integer> getDeleteBuilder(Class<T> clzz);
	
	public <T> int refresh(T data);
}
