// Stand-in for the AMap search SDK's PoiItem: one place found by a PoiSearch.
package com.amap.api.services.core;

public class PoiItem {

	private final String title;
	private final String cityName;
	private final String adName;
	private final LatLonPoint point;

	public PoiItem(String title, String cityName, String adName, LatLonPoint point) {
		this.title = title;
		this.cityName = cityName;
		this.adName = adName;
		this.point = point;
	}

	public String getTitle() {
		return title;
	}

	public String getCityName() {
		return cityName;
	}

	/** District name. */
	public String getAdName() {
		return adName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
