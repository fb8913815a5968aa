/*
 * Typed facade that forwards each call to one database handler obtained from FrameworkLoader and
 * returns its result unchanged. Calls that work on a whole table pass the stored class, while
 * calls given an entity object pass only that object, so they act on whatever type the object is.
 */
package com.cydafen.im.framework.dao;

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
 * 对DBHandler再次封装，对使用者更方便
 */
public class DataDaoHandler<T> {
	
	/**
	 * Static, so it is fetched once when this class is first loaded and shared by every instance;
	 * FrameworkLoader must be able to supply it by then.
	 */
	private static DatabaseHandler mHandler = FrameworkLoader.getDatabaseHandler();
	private Class<T> mClazz;
	
	public DataDaoHandler(Class<T> clazz){
		this.mClazz = clazz;
	}	
	
	public long countOf(){
		return mHandler.countOf(mClazz);
	}

	public int create(Object data){
		return mHandler.create(data);
	}
	
	public Dao.CreateOrUpdateStatus createOrUpdate(Object data){
		return mHandler.createOrUpdate(data);
	}
	
	public int delete(Object data){
		return mHandler.delete(data);
	}
	
	/**
	 * Class-based overload: removes the given entities from the table of mClazz and returns the
	 * handler's count.
	 */
	public int delete(Collection<T> data){
		return mHandler.delete(mClazz, data);
	}
	
	public int delete(PreparedDelete<T> pre){
		return mHandler.delete(mClazz, pre);
	}
	
	public DeleteBuilder<T, Integer> deleteBuilder(){
		return mHandler.deleteBuilder(mClazz);
	}
	
	public int deleteById(Integer id){
		return mHandler.deleteById(mClazz, id);
	}
	
	public int deleteIds(Collection<Integer> ids){
		return mHandler.deleteIds(mClazz, ids);
	}
	
	public QueryBuilder<T, Integer> getQueryBuilder(){
		return mHandler.getQueryBuilder(mClazz);
	}
	
	public List<T> queryAll(){
		return mHandler.queryAll(mClazz);
	}
	
	public Object queryForId(Integer id){
		return mHandler.queryForId(mClazz, id);
	}
	
	public Object queryForSameId(Object obj) {
		return mHandler.queryForSameId(obj);
	}
	
	public int update(Object data){
		return mHandler.update(data);
	}
		
	public int update(PreparedUpdate<T> data){
		return mHandler.update(mClazz, data);
	}
	
	public UpdateBuilder<T, Integer> updateBuilder(){
		return mHandler.updateBuilder(mClazz);
	}
	
	public int updateId(Object data,Integer newId){
		return mHandler.updateId(data, newId);
	}
}
