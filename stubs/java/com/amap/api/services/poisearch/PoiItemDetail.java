// Stand-in for the AMap search SDK's PoiItemDetail: the detail of one PoiItem. This stand-in never
// looks details up, so only the type exists (the search listener names it).
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {

	PoiItemDetail(String title, String cityName, String adName, LatLonPoint point) {
		super(title, cityName, adName, point);
	}
}
