/*
 * Lets the user pick a location to send back to the caller. The first valid device fix, and any
 * later tap on the map, sets currentPt, redraws a single marker there and starts a reverse geocode
 * whose result replaces address. Tapping the marker shows address in an info window. The confirm
 * view returns currentPt's latitude and longitude with address, using RESULT_OK.
 */
package com.elbelix.Aa.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbelix.Aa.tools.BaseActivity;
import com.cydafen.im.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class ImSendMapLocationActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, View.OnClickListener {
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private MapView mMapView;
	/**
	 * The chosen point. It stays null until the first fix or tap; the info window and the confirm
	 * result both read it.
	 */
	private LatLng currentPt;
	BDLocation mLocation;
	GeoCoder mSearch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_send_map_location);
		findViewById(R.id.top_title_left_iv).setOnClickListener(this);
		findViewById(R.id.imageView1).setOnClickListener(this);
		initView();
		initData();
	}

	private MyBDLocationListener listener = new MyBDLocationListener();
	/**
	 * Shown and returned as it stands until a reverse geocode succeeds. A failed or unfinished
	 * geocode leaves the earlier text, which may belong to an earlier point.
	 */
	String address = "定位中...";

	private void initView() {
		MapStatus mapStatus = new MapStatus.Builder().overlook(0).zoom(17)
				.build();
		BaiduMapOptions mapoption = new BaiduMapOptions().mapStatus(mapStatus)
				.compassEnabled(false).zoomControlsEnabled(false);
		mMapView = new MapView(this, mapoption);
		FrameLayout frame = (FrameLayout) findViewById(R.id.bmapView);
		frame.addView(mMapView);
		mBaiduMap = mMapView.getMap();
		// The dot is off here and again after every tap, so only the marker shows the chosen
		// point; the device fix is still handed to the layer below.
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL,
						true, null));

		mBaiduMap
				.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
					public boolean onMarkerClick(final Marker marker) {
						marker.getPosition();
						// 创建InfoWindow展示的view
						TextView button = (TextView) LayoutInflater.from(
								ImSendMapLocationActivity.this).inflate(
								R.layout.addr_text_info, null);
						button.setText(address);
						// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
						button.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								mBaiduMap.hideInfoWindow();
							}
						});
						// Anchored at currentPt, not at the clicked marker's position.
						// updateMapState leaves only the one marker at currentPt, so these are the
						// same point.
						InfoWindow mInfoWindow = new InfoWindow(button,
								currentPt, -68);
						// 显示InfoWindow
						mBaiduMap.showInfoWindow(mInfoWindow);
						// Returning true marks the marker click as handled.
						return true;
					}
				});

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		// Address data is requested from the location SDK, but the text shown and returned comes
		// from the GeoCoder.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initData() {
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// POI taps are not handled here and do not move currentPt.
				return false;
			}

			@Override
			public void onMapClick(LatLng ll) {
				// currentPt changes before the geocode starts, so confirming before the result
				// arrives sends the new point with the previous address.
				currentPt = ll;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
				mBaiduMap.setMyLocationEnabled(false);
				updateMapState(ll);
			}
		});

	}

	protected void updateMapState(LatLng ll) {
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.addr_point);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(ll).icon(bitmap)
				.zIndex(5);
		// 在地图上清除所有覆盖物，然后添加一个新的Marker
		mBaiduMap.clear();
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

		// 根据地图的状态更新信息构建MapStatusUpdate
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
		// 更新地图的状态
		mBaiduMap.animateMapStatus(status);
	}

	private class MyBDLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null
					&& (location.getLocType() == BDLocation.TypeGpsLocation
							|| location.getLocType() == BDLocation.TypeNetWorkLocation
							|| location.getLocType() == BDLocation.TypeOffLineLocation
							|| location.getLocType() == BDLocation.TypeCacheLocation)) {
				mLocation = location;
				// Stopped after the first valid fix; after that, only map taps change the point.
				mLocClient.stop();
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				currentPt = ll;
				updateMapState(currentPt);
				// The result comes back through onGetReverseGeoCodeResult and replaces address.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

				// Negative direction values are clamped to 0, e.g. -1 becomes 0.
				float f = location.getDirection();
				if (f <= 0) {
					f = 0;
				}
				MyLocationData data = new MyLocationData.Builder()//
						.accuracy(location.getRadius())// 设置定位精度
						.direction(f)// 设置方向
						.latitude(ll.latitude)// 设置纬度
						.longitude(ll.longitude)// 设置经度
						.build();
				mBaiduMap.setMyLocationData(data);

				// 根据地图的状态更新信息构建MapStatusUpdate
				MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
				// 更新地图的状态
				mBaiduMap.animateMapStatus(status);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocClient.unRegisterLocationListener(listener);
		mLocClient.stop();
		// mSearch is released here because it was created in initData and lives as long as the
		// activity.
		mSearch.destroy();
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
		mMapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;
		case R.id.imageView1:
			// currentPt stays null until the first fix or a tap. Until then there is no place to
			// send, and confirming does nothing.
			if (currentPt == null) {
				break;
			}
			Intent data = new Intent();
			// Latitude and longitude go into the result Intent as double extras.
			data.putExtra("latitude", currentPt.latitude);
			data.putExtra("longitude", currentPt.longitude);
			data.putExtra("address", address);
			setResult(RESULT_OK, data);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}


	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// Only a NO_ERROR result replaces address; null or failed results keep the previous text.
		if (arg0 != null && arg0.error == SearchResult.ERRORNO.NO_ERROR) {
			address = arg0.getAddress();
		}

	}

}
