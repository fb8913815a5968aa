/*
 * A contract for a type that exposes an ORMLite runtime DAO together with the BaseTable subclass
 * that DAO maps.
 */
package com.cydafen.im.db;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public interface AbstractDaoInterface{
	
	RuntimeExceptionDao getDbDao();
	public Class<? extends BaseTable> getTableClass();
}
