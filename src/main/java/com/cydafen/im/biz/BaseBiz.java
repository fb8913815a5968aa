/*
 * Base for table-specific data classes: the constructor opens the database through a
 * DatabaseLoader, creates its tables, and hands the resulting helper to the DatabaseHandler
 * parent. Subclasses name their entity in getTableClass, which getDbDao uses to pick the DAO.
 */
package com.cydafen.im.biz;

import android.content.Context;

import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.db.AbstractDaoInterface;
import com.cydafen.im.db.DatabaseHandler;
import com.cydafen.im.db.DatabaseLoader;
import com.cydafen.im.db.SqliteHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public abstract class BaseBiz extends DatabaseHandler implements AbstractDaoInterface {
    protected SqliteHelper sqliteHelper;

    protected PreferencesUtil mPreHelper;
    
    public BaseBiz(Context context){
        DatabaseLoader db = new DatabaseLoader(context.getApplicationContext());
        db.initTable();
        sqliteHelper = db.getHelper();
        
        mPreHelper = new PreferencesUtil(context);
        
        this.setmHelper(sqliteHelper);
    }
    
    
    @SuppressWarnings("unchecked")
    @Override
    public RuntimeExceptionDao getDbDao() {
        // Returns the raw DAO for whichever entity class the subclass reports.
        return this.sqliteHelper.getClassDao(this.getTableClass());
    }
}
