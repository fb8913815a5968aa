// Stand-in for the Baidu map SDK's SDKInitializer. There is no native map engine to load; it only
// records the application context that the map stand-ins run in.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context appContext;

	public static void initialize(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
