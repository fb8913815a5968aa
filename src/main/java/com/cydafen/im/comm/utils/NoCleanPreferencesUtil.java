package com.cydafen.im.comm.utils;

import android.content.Context;

import com.cydafen.im.comm.constant.Constant;

/**
 * Settings that outlive log-out (last account, guide shown, first use per user).
 */
public class NoCleanPreferencesUtil extends BasePreferencesUtil {

	public NoCleanPreferencesUtil(Context context) {
		super(context, Constant.Common.CYDAFEN_PREFERANCE_NO_CLEAN);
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
