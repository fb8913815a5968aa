// Stand-in for the Baidu map SDK's GeoCodeResult: the result of a forward geocode. This stand-in
// only answers reverse geocodes, so only the type exists (the listener names it).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {

	private GeoCodeResult() {
	}
}
