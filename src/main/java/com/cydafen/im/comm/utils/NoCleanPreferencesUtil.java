package com.cydafen.im.comm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydafen.im.comm.constant.Constant;

/**
 * Settings that outlive log-out (last account, guide shown, first use per user).
 */
public class NoCleanPreferencesUtil {
	private final SharedPreferences mPrefs;

	public NoCleanPreferencesUtil(Context context) {
		mPrefs = context.getSharedPreferences(Constant.Common.CYDAFEN_PREFERANCE_NO_CLEAN, Context.MODE_PRIVATE);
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

	/**
	 * True until setFristUse(uid, false) for this user.
	 */
	public boolean getFristUse(String uid) {
		return getBoolean(uid + Constant.Common.FIRST_USE, true);
	}

	public void setFristUse(String uid, boolean firstUse) {
		setBoolean(uid + Constant.Common.FIRST_USE, firstUse);
	}
}
