// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the device's own position is drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	final LocationMode mode;
	final boolean directionEnabled;
	final BitmapDescriptor icon;

	/** A null icon means the default dot. */
	public MyLocationConfiguration(LocationMode mode, boolean directionEnabled, BitmapDescriptor icon) {
		this.mode = mode;
		this.directionEnabled = directionEnabled;
		this.icon = icon;
	}
}
