// Stand-in for the Baidu map SDK's OverlayOptions: the description of something to draw on a map.
package com.baidu.mapapi.map;

public interface OverlayOptions {
}
