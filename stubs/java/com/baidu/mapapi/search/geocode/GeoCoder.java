// Stand-in for the Baidu map SDK's GeoCoder. Reverse geocoding answers from the small local place
// list of stubs.support.StubPlaces: the address of the place nearest to the point, with that
// place's name when the point is within 100 m of it. The result reaches the listener on the main
// thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import stubs.support.StubPlaces;

public class GeoCoder {

	/** Within this distance (metres) the place's name is added to its address. */
	private static final double AT_PLACE = 100.0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Drops the listener, so no result arrives after this. */
	public void destroy() {
		listener = null;
	}

	/** Returns false when no point is given; the result arrives later through the listener. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		LatLng ll = option.location;
		StubPlaces.Place place = StubPlaces.nearest(ll.latitude, ll.longitude);
		String address = null;
		if (place != null) {
			address = place.address;
			if (StubPlaces.distance(ll.latitude, ll.longitude, place.lat, place.lon) <= AT_PLACE) {
				address = address + place.title;
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(ll, address);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
