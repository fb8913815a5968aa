/*
 * Two lookups that never throw: a tag name from a JSON string and the app's version name, each
 * falling back to an empty string.
 */
package com.elbelix.Aa.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 杂项工具
 */
public class OtherUtil {

	/** 取标签名: more is {"ActionTag":"露营"}; "" when it holds no tag. */
	public static String getTagName(String more) {
		if (TextUtils.isEmpty(more)) {
			return "";
		}
		try {
			// Malformed JSON lands in the catch, and a missing ActionTag gives the "" fallback.
			return new JSONObject(more).optString("ActionTag", "");
		} catch (Exception e) {
			return "";
		}
	}

	/** 当前版本名 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
