// Stand-in for the Baidu map SDK's MapPoi: a labelled place of the base map that was tapped. The
// stand-in map draws no base-map places, so none is ever passed; only the type exists.
package com.baidu.mapapi.map;

public class MapPoi {

	private MapPoi() {
	}
}
