/*
 * Wraps one named, app-private SharedPreferences file for its subclasses. Every setter calls
 * commit, so the value is on disk before the setter returns.
 */
package com.cydafen.im.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one preferences file of the app (each write is committed at once).
 */
public class BasePreferencesUtil {
	/**
	 * Subclasses read and write extra value types through this field directly.
	 */
	protected final SharedPreferences mPrefs;

	protected BasePreferencesUtil(Context context, String name) {
		mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return mPrefs.getString(key, defValue);
	}

	public void setString(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}
}
