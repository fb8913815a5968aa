/*
 * Runs the Baidu location client in a service, asking for a fix every minute and copying each
 * usable fix, as text, into TApplication's static fields and the user preferences. onCreate builds
 * and configures the client once, onStartCommand starts it, and onDestroy stops it. The listener
 * is registered before start so no fix is missed.
 */
package com.elbelix.Aa.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;

/**
 * 百度定位服务: keeps the user's position in the user store (longitude / latitude) and in
 * TApplication, where the people-to-meet list, topics and appointments read it.
 */
public class BaiduGPSService extends Service {

	/** 定位间隔(毫秒) */
	private static final int SCAN_SPAN = 60 * 1000;

	private LocationClient mLocClient;

	private BDLocationListener listener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS, network, offline and cached results count; any other type is dropped, so
			// the last stored position stays.
			if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
					&& location.getLocType() != BDLocation.TypeNetWorkLocation
					&& location.getLocType() != BDLocation.TypeOffLineLocation
					&& location.getLocType() != BDLocation.TypeCacheLocation)) {
				return;
			}
			String lat = String.valueOf(location.getLatitude());
			String lon = String.valueOf(location.getLongitude());
			// The static fields and the preferences are updated together, so in-process readers
			// and later launches see the same coordinates.
			TApplication.latitude = lat;
			TApplication.longitude = lon;
			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.latitude, lat);
			UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.longitude, lon);
			Log.i("BaiduGPSService", "定位: " + lat + "," + lon);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for Baidu's own coordinate system, so the stored values are not plain WGS-84
		// GPS coordinates.
		option.setCoorType("bd09ll");
		option.setScanSpan(SCAN_SPAN);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mLocClient.start();
		// START_STICKY asks the system to recreate the service after killing it; each start
		// command calls start again on the same client.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}
}
