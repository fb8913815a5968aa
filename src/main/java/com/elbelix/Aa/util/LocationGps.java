/*
 * Starts location updates for the given listener on the first enabled provider in the system's
 * provider list.
 */
package com.elbelix.Aa.util;

import android.app.Activity;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.util.List;

/**
 * 定位获取坐标工具类
 *
 */
public class LocationGps {

	/**
	 * 获取位置坐标
	 */
	public static void  getLocation(Activity context,LocationListener locationListener) { 
		LocationManager locationManger = (LocationManager)context.getSystemService(context.LOCATION_SERVICE);
		
		//获取所有定位提供器，使用第一个已启用的
		List<String> providers = locationManger.getAllProviders();
		try {
			for (int i = 0, size = providers.size(); i < size; i++) {
				if (locationManger.isProviderEnabled(providers.get(i))) {
					// Updates come at most every 1000 ms with no minimum distance, and only one
					// provider is registered. Any exception, such as a missing permission, is
					// logged and swallowed.
					locationManger.requestLocationUpdates(providers.get(i), 1000, 0, locationListener);
					break ;
				}
			}
		} catch (Exception e) {
			Log.i("lele", "获取定位异常");
		}
	}
}
