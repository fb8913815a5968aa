// Stand-in for the Baidu map SDK's BaiduMap: the state of one map (centre, zoom, markers, info
// window, own-position dot) and its listeners. There are no map tiles; MapView draws the markers
// and the dot on a plain background, and a tap on the MapView reaches the listeners with the
// point under the finger (simple Web-Mercator arithmetic around the centre).
package com.baidu.mapapi.map;

import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import stubs.support.StubLocation;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** How far from a marker's anchor a tap still hits it, in pixels. */
	private static final float MARKER_HIT = 40f;

	private final MapView view;
	LatLng center;
	float zoom;
	final List<Marker> markers = new ArrayList<Marker>();
	InfoWindow infoWindow;
	boolean myLocationEnabled;
	MyLocationConfiguration myLocationConfiguration;
	MyLocationData myLocationData;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view, MapStatus status) {
		this.view = view;
		this.zoom = status != null ? status.zoom : 12f;
		this.center = status != null && status.target != null ? status.target
				: new LatLng(StubLocation.DEFAULT_LAT, StubLocation.DEFAULT_LON);
	}

	/** Adds a marker for MarkerOptions; other overlays are not drawn by this stand-in. */
	public Marker addOverlay(OverlayOptions options) {
		if (!(options instanceof MarkerOptions) || ((MarkerOptions) options).position == null) {
			return null;
		}
		Marker marker = new Marker((MarkerOptions) options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		markers.clear();
		hideInfoWindow();
		view.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		if (update != null && update.target != null) {
			center = update.target;
			view.requestLayout();
			view.invalidate();
		}
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		if (window == null || window.view == null) {
			return;
		}
		infoWindow = window;
		view.showInfoView(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	private double metresPerPixel() {
		return 156543.03392 * Math.cos(Math.toRadians(center.latitude)) / Math.pow(2, zoom);
	}

	/** Screen position of a point in a view of the given size. */
	PointF toScreen(LatLng point, int width, int height) {
		double mpp = metresPerPixel();
		double dx = (point.longitude - center.longitude) * 111320.0
				* Math.cos(Math.toRadians(center.latitude)) / mpp;
		double dy = -(point.latitude - center.latitude) * 110540.0 / mpp;
		return new PointF((float) (width / 2.0 + dx), (float) (height / 2.0 + dy));
	}

	/** The point under a screen position of a view of the given size. */
	LatLng fromScreen(float x, float y, int width, int height) {
		double mpp = metresPerPixel();
		double dLon = (x - width / 2.0) * mpp / (111320.0 * Math.cos(Math.toRadians(center.latitude)));
		double dLat = -(y - height / 2.0) * mpp / 110540.0;
		return new LatLng(center.latitude + dLat, center.longitude + dLon);
	}

	/** A tap on the map: the topmost marker under it first, else the map click listener. */
	void onTap(float x, float y, int width, int height) {
		if (markerClickListener != null) {
			Marker hit = null;
			for (Marker m : markers) {
				PointF p = toScreen(m.position, width, height);
				if (Math.abs(p.x - x) <= MARKER_HIT && y <= p.y + MARKER_HIT / 2 && y >= p.y - 2 * MARKER_HIT
						&& (hit == null || m.zIndex >= hit.zIndex)) {
					hit = m;
				}
			}
			if (hit != null && markerClickListener.onMarkerClick(hit)) {
				return;
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(fromScreen(x, y, width, height));
		}
	}
}
