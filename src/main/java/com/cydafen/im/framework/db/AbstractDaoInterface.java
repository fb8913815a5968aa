/*
 * Lets a class name its table entity type and return that table's DAO.
 */
package com.cydafen.im.framework.db;

import com.cydafen.im.framework.db.model.BaseTable;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public interface AbstractDaoInterface {
	RuntimeExceptionDao getDbDao();	
	
	Class<? extends BaseTable> getTableClass();
}
