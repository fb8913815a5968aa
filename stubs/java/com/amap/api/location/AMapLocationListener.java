// Stand-in for the AMap location SDK's AMapLocationListener: a LocationListener that also receives
// AMapLocation fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
