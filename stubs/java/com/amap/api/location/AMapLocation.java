// Stand-in for the AMap location SDK's AMapLocation: a position fix with the address found for it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String address;

	AMapLocation(String provider) {
		super(provider);
	}

	public String getAddress() {
		return address;
	}

	void setAddress(String address) {
		this.address = address;
	}
}
