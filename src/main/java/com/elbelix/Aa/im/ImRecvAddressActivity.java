/*
 * Shows a received location on a Baidu map. initData reads latitude, longitude and address strings
 * from the launching Intent, puts a marker there and opens an info window with the address. A
 * LocationClient separately gets the device's own position once, shows it as the my-location dot
 * and moves the map to it. Both paths animate the map centre, so the last one to run decides where
 * the map ends up. The location client and map view are released in onDestroy.
 */
package com.elbelix.Aa.im;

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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class ImRecvAddressActivity extends BaseActivity implements
		View.OnClickListener {
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private MapView mMapView;
	private String longitude;
	private String latitude;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_send_map_location);
		findViewById(R.id.top_title_left_iv).setOnClickListener(this);
		findViewById(R.id.imageView1).setVisibility(View.GONE);
		initView();
		initData();
	}

	private MyBDLocationListener listener = new MyBDLocationListener();

	private void initView() {
		// Zoom 17 with no tilt. The map view is built in code and added to the bmapView frame
		// rather than taken from the layout.
		MapStatus mapStatus = new MapStatus.Builder().overlook(0).zoom(17)
				.build();
		BaiduMapOptions mapoption = new BaiduMapOptions().mapStatus(mapStatus)
				.compassEnabled(false).zoomControlsEnabled(false);
		mMapView = new MapView(this, mapoption);
		FrameLayout frame = (FrameLayout) findViewById(R.id.bmapView);
		frame.addView(mMapView);
		mBaiduMap = mMapView.getMap();
		// Turns on the my-location layer so the data set in the listener shows as a dot, with
		// direction enabled and a null custom icon.
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL,
						true, null));
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Asks for bd09ll coordinates, the same system as the map, so a fix can be used directly
		// as a LatLng.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms, but the listener stops the client after the first valid
		// fix.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initData() {
		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		address = getIntent().getStringExtra("address");

		// Both coordinates must be present or nothing is drawn. They are parsed with
		// Double.parseDouble, so a non-numeric extra throws NumberFormatException in onCreate.
		if (longitude != null && latitude != null) {
			// LatLng takes latitude first: extras latitude "39.9" and longitude "116.4" give
			// LatLng(39.9, 116.4).
			LatLng ll = new LatLng(Double.parseDouble(latitude),
					Double.parseDouble(longitude));
			updateMapState(ll);
			// 创建InfoWindow展示的view
			TextView button = (TextView) LayoutInflater.from(
					ImRecvAddressActivity.this).inflate(
					R.layout.addr_text_info, null);
			button.setText(address);
			// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mBaiduMap.hideInfoWindow();
				}
			});
			// The negative y offset of 68 raises the window above the point, over the marker icon.
			InfoWindow mInfoWindow = new InfoWindow(button, ll, -68);
			// 显示InfoWindow
			mBaiduMap.showInfoWindow(mInfoWindow);
		}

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
			// Only GPS, network, offline and cached fixes count. Any other type is ignored, and
			// the client keeps scanning every second.
			if (location != null
					&& (location.getLocType() == BDLocation.TypeGpsLocation
							|| location.getLocType() == BDLocation.TypeNetWorkLocation
							|| location.getLocType() == BDLocation.TypeOffLineLocation
							|| location.getLocType() == BDLocation.TypeCacheLocation)) {
				mLocClient.stop();
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());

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
		// The listener is removed and the client stopped even if the first fix already stopped it.
		mLocClient.unRegisterLocationListener(listener);
		mLocClient.stop();
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
		mMapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_title_left_iv:
			finish();
			break;

		default:
			break;
		}

	}

}
