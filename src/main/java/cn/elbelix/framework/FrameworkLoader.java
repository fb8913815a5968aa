/*
 * Fluent setup for the framework. The caller sets the context, database version and table classes,
 * then calls init, which builds the database loader and creates the image cache directory. init
 * passes mContext to the database loader, so setContext must come first. setContext also creates
 * the local cache and turns logging on only for a debuggable app. The database handler, the debug
 * flag and the special status codes are static, so the values from the latest loader are seen
 * process-wide.
 */
package cn.elbelix.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.elbelix.framework.cache.LocalCache;
import cn.elbelix.framework.dao.DatabaseHandler;
import cn.elbelix.framework.util.Log;

import java.io.File;
import java.util.List;

public class FrameworkLoader {

	public static final String TAG = "framework";
	
	private DatabaseLoader mDatabaseLoader;

	/**
	 * setHost and setEncoding do not store their argument and only return this for chaining.
	 */
	public FrameworkLoader setHost(String host) {
		return this;
	}

	public FrameworkLoader setEncoding(String encoding) {
		return this;
	}

	private int mVersion = 1;

	public FrameworkLoader setDatabaseVersion(int version) {
		mVersion = version;
		return this;
	}

	public int getDatabaseVertsion() {
		return mVersion;
	}

	private static boolean mIsDebug;

	public FrameworkLoader setContext(Application context) {
		mContext = context;
		new LocalCache(context);

		PackageManager pm = context.getPackageManager();
		ApplicationInfo info;

		try {
			info = pm.getApplicationInfo(context.getPackageName(), 16384);
			// The debug flag is read from the FLAG_DEBUGGABLE bit of the application flags. If the
			// package lookup fails, mIsDebug keeps its previous value and logging is left as it
			// was.
			mIsDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
			Log.setEnable(mIsDebug);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return this;
	}

	public static boolean isDebug() {
		return mIsDebug;
	}

	private Context mContext;
	private List<Class<? extends Object>> mClazzs;

	public FrameworkLoader setDatabaseTableClass(
			List<Class<? extends Object>> clazz) {
		mClazzs = clazz;
		return this;
	}

	public List<Class<? extends Object>> getDatabaseTableClass() {
		return mClazzs;
	}

	private static DatabaseHandler mHandler;

	void setDatabaseHandler(DatabaseHandler handler) {
		mHandler = handler;
	}

	public static DatabaseHandler getDatabaseHandler() {
		return mHandler;
	}

	public FrameworkLoader init() {
		mDatabaseLoader = new DatabaseLoader(mContext, this);
		File imageFile = new File(LocalCache.ImageCache.IMAGE_CACHE_PATH);
		if (!imageFile.exists()) {
			imageFile.mkdirs();
		}

		return this;
	}

	/**
	 * Starts as an empty array, so the getter never returns null. A null argument to the setter
	 * keeps the current array.
	 */
	private static int[] mSpecialStatusCode = new int[0];

	/**
	 * 指定需要特殊对待的状态码
	 */
	public static void setSpecifyStatusCode(int[] statusCode) {
		if (statusCode != null) {
			mSpecialStatusCode = statusCode;
		}
	}

	/**
	 * 返回需要特殊对待的状态码
	 */
	public static int[] getSpecifyStatusCode() {
		return mSpecialStatusCode;
	}

	public void close() {
		if (mDatabaseLoader != null) {
			mDatabaseLoader.close();
		}
	}
}
