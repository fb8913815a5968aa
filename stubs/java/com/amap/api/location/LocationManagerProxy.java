// Stand-in for the AMap location SDK's (pre-2.0) LocationManagerProxy. There is no positioning
// service here: each requestLocationUpdates call reports one fix, taken from the settings
// stub.location.lat / stub.location.lon (stubs.support.StubLocation), to the listener on the main
// thread. The fix carries the address of the nearest place of the local place list.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import stubs.support.StubLocation;
import stubs.support.StubPlaces;

public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	public void requestLocationUpdates(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		if (listener == null) {
			return;
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!listeners.contains(listener)) {
					return;
				}
				double lat = StubLocation.latitude();
				double lon = StubLocation.longitude();
				AMapLocation location = new AMapLocation(provider);
				location.setLatitude(lat);
				location.setLongitude(lon);
				location.setTime(System.currentTimeMillis());
				StubPlaces.Place near = StubPlaces.nearest(lat, lon);
				if (near != null) {
					location.setAddress(near.address);
				}
				listener.onLocationChanged(location);
			}
		});
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
		handler.removeCallbacksAndMessages(null);
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
