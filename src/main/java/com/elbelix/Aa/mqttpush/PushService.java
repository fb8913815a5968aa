package com.elbelix.Aa.mqttpush;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

/**
 * 推送服务 (a stand-in for the push session with its broker). The push channel is registered with
 * the server through PushContent (device id → account); this service holds the device's push
 * session. No push broker is part of this build, so the session is only recorded (prefs
 * FunPushService: started, deviceID) and no pushes arrive.
 */
public class PushService extends Service {

	public static final String TAG = "FunPushService";
	private static final String ACTION_START = TAG + ".START";
	private static final String PREF_STARTED = "isStarted";
	private static final String PREF_DEVICE_ID = "deviceID";

	/** 启动推送 */
	public static void actionStart(Context ctx) {
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}

	private SharedPreferences prefs() {
		return getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String deviceId = prefs().getString(PREF_DEVICE_ID, null);
		if (deviceId == null) {
			Log.i(TAG, "没有设备号，推送未启动");
			stopSelf();
			return START_NOT_STICKY;
		}
		prefs().edit().putBoolean(PREF_STARTED, true).commit();
		Log.i(TAG, "推送已启动 device=" + deviceId);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		prefs().edit().putBoolean(PREF_STARTED, false).commit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
