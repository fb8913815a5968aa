/*
 * Stores and reads cached results in the CacheBean table through one shared DataDaoHandler.
 * Entries are keyed by an MD5 of the request parameters plus the parameters' cache type; reads
 * deserialize the matching row, updates rewrite its JSON data column, and deletes remove rows by
 * result class name or all rows. SQL errors are printed and turned into null, false or 0.
 */
package com.cydafen.im.framework.dao;

import cn.elbelix.framework.pojos.CacheBean;
import cn.elbelix.framework.pojos.IParams;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.util.FUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 对特殊的DAO类进行的封装，如缓存
 */
public class DataDaoHelper {
	/**
	 * Created eagerly when the class loads, which also builds the CacheBean handler.
	 */
	private static DataDaoHelper mHelper = new DataDaoHelper();
	
	private ArrayList<Class<? extends Object>> mHandlers = new ArrayList<Class<? extends Object>>();
	private DataDaoHandler<CacheBean> mAllCache;
	
	public ArrayList<Class<? extends Object>> getDaoHandlers() {
		return mHandlers;
	}
	
	private DataDaoHelper(){
		mAllCache = new DataDaoHandler<CacheBean>(CacheBean.class);		
	}
	
	public static DataDaoHelper getInstance(){
		return mHelper;
	}
	
	/**
	 * 请求缓存
	 * @param params
	 * @return IResult
	 */
	public IResult getCacheObject(IParams params){
		QueryBuilder<CacheBean, Integer> cacheBuilder = mAllCache.getQueryBuilder();
		try {
			Where<CacheBean, Integer> where = cacheBuilder.where();
			where.eq("md5", FUtils.getParamsMD5(params));
			// Several rows may share one MD5; the loop below returns the first whose type equals
			// the requested cache type, so with matching rows of types 1 and 2 and a request of
			// type 2 the second row is deserialized.
			List<CacheBean> cacheList = cacheBuilder.query();
			
			if(!cacheList.isEmpty()){
				int cacheType = params.getCacheType();
				
				for(CacheBean cache : cacheList){		
					if(cache.type == cacheType){
						return FUtils.deserializeCache(cache);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return null;
	}	
	
	/**
	 * 更新缓存
	 * @param params
	 * @param data
	 * @return boolean
	 */
	public boolean updateCache(IParams params,IResult data){
		UpdateBuilder<CacheBean, Integer> updateBuilder = mAllCache.updateBuilder();
		
		boolean result = false;
		
		try {
			updateBuilder.updateColumnValue("data", FUtils.object2JSON(data));
			Where<CacheBean, Integer> where = updateBuilder.where();
			where.eq("md5", FUtils.getParamsMD5(params)).and()
				.eq("type", params.getCacheType());
			
			// Only an existing row is changed; with no matching md5 and type pair nothing is
			// inserted and false is returned.
			if(updateBuilder.update() > 0){
				result = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		
		return result;
	}
	
	/**
	 * 删除缓存
	 * @param result
	 * @return int
	 */
	public int deleteCache(IResult result){
		DeleteBuilder<CacheBean, Integer> deleteBuilder = mAllCache.deleteBuilder();
		int delete = 0;
		try {
			Where<CacheBean, Integer> where = deleteBuilder.where();
			where.eq("name", result.getClass().getName());
			delete = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		return delete;
	}
	
	public int deleteCache(){
		// No where clause is set, so the delete covers every row in the cache table.
		DeleteBuilder<CacheBean, Integer> deleteBuilder = mAllCache.deleteBuilder();
		int delete = 0;
		try {
			delete = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}		
		return delete;
	}
}
