package com.elbelix.Aa.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import java.util.List;

/**
 * 定位工具: returns the newest last-known fix at once and registers the listener for updates.
 */
public class LocationUitl {

	private LocationManager locationManager;
	private LocationListener locationListener;

	/**
	 * @return the newest last-known location of any provider, or null when none is known yet
	 */
	public Location getGPS(Context context, LocationListener locationListener) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.locationListener = locationListener;
		if (locationManager == null) {
			return null;
		}
		Location best = null;
		try {
			List<String> providers = locationManager.getProviders(true);
			for (String provider : providers) {
				Location l = locationManager.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			for (String provider : providers) {
				if (locationListener != null) {
					locationManager.requestLocationUpdates(provider, 60 * 1000, 100, locationListener);
				}
			}
		} catch (SecurityException e) {
			Log.i("LocationUitl", "没有定位权限");
		} catch (Exception e) {
			Log.i("LocationUitl", "获取定位异常 " + e.getMessage());
		}
		return best;
	}

	/**
	 * Stops the updates that getGPS asked for.
	 */
	public void removeUpdates() {
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
	}
}
