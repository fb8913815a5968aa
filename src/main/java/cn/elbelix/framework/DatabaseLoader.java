/*
 * Builds the database helper from the loader's version and table classes, wraps it in a handler
 * that it hands back to the loader, and closes the helper on request.
 */
package cn.elbelix.framework;

import android.content.Context;

import cn.elbelix.framework.dao.DatabaseHandler;
import cn.elbelix.framework.dao.DatabaseHelper;

class DatabaseLoader {
	private DatabaseHelper mDatabaseHelper;

	public DatabaseLoader(Context context,FrameworkLoader loader) {
		mDatabaseHelper = new DatabaseHelper(context,loader.getDatabaseVertsion(),loader.getDatabaseTableClass());
		DatabaseHandler handler = new DatabaseHandler(mDatabaseHelper);
		loader.setDatabaseHandler(handler);
	}
	public void close(){
		if(mDatabaseHelper!=null){
			mDatabaseHelper.close();
		}
	}
}
