/*
 * Contract for generic ORMLite-backed persistence with Integer ids: query, update, create, count
 * and delete for any mapped class. Methods given only an entity find the table from that entity.
 * The others take the class directly. The builder methods return ORMLite builders whose prepared
 * statements can be passed back to update or delete.
 */
package cn.elbelix.framework.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.Collection;
import java.util.List;

public interface DatabaseDao {
	public <T> QueryBuilder<T, Integer>getQueryBuilder(Class<T> clzz);
	public <T> List<T> queryAll(Class<T> clzz);
	public <T> List<T> queryForEq(Class<? extends Object> clzz,String fieldName,Object value);
	public <T> T queryForId(Class<T> clzz,Integer id);
	public <T> T queryForSameId(T data);
	
	public <T> int update(T data);
	public <T> int update(Class<T> clzz,PreparedUpdate<T> preparedUpdate);
	public <T> UpdateBuilder<T, Integer> updateBuilder(Class<T> clzz);
	public <T> int updateId(T data,Integer newId);
	
	public <T> int create(T data);
	public <T> Dao.CreateOrUpdateStatus createOrUpdate(T data);
	
	public <T> long countOf(Class<T> clzz);
	
	public <T> int delete(Class<T> clzz, Collection<T> datas);
	public <T> int delete(Class<T> clzz, PreparedDelete<T> preparedDelete);
	public <T> int delete(T data);
	public <T> DeleteBuilder<T, Integer> deleteBuilder(Class<T> clzz);
	public <T> int deleteById(Class<T> clzz,Integer id);
	public <T> int deleteIds(Class<T> clzz,Collection<Integer> ids);
}
