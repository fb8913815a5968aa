package com.cydafen.im.aui.baidu.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Push helpers.
 */
public class Utils {

	/**
	 * The value of an application &lt;meta-data&gt; entry of the manifest (e.g. the push
	 * "api_key"); null when there is none.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				Object value = metaData.get(metaKey);
				return value == null ? null : value.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// no such package: no value
		}
		return null;
	}
}
