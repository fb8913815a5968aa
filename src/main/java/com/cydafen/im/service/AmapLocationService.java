/*
 * Bound service that gets the device position from the AMap location manager and, on request, runs
 * nearby POI searches around it. A client binds, calls setPoiCallBack and then startLocation. Each
 * location update stores the coordinates and address. When a search was requested, an idle fix
 * starts either one keyword search or a chain of seven category searches, one per entry of poi.
 * Each reply is appended to poiResult and the next search is started from the result callback.
 * After the last one, stopLocation removes the updates and hands poiResult to the callback;
 * recycle is the shared progress marker, -1 for idle and 6 for done.
 */
package com.cydafen.im.service;

import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用高德api发送定位请求
 *
 */
public class AmapLocationService extends BaseService {
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocationListener locListener;//地图定位回调接口
	private final IBinder binder = new MyBinder();//定义服务链接接口的一个实例
	private static String SEARCH_TYPE = "娱乐";//搜索关键字
	private static int SEARCH_NUM = 10;//搜索数量
	private static int SEARCH_DIST = 500;//半径 单位米
	/**
	 * The three arrays are parallel: index recycle picks the category, page size and radius, e.g.
	 * index 2 searches 银行 for up to 3 results within 700 m.
	 */
	public static String [] poi = {"餐饮","购物","银行","景点","站点","娱乐","KTV"};//搜索类型
	public static int [] poiSearchNum = {15,15,3,3,5,10,10};//搜索上限
	public static int [] poiSearchDist = {500,500,700,1000,500,500,500};//搜索距离 单位 米
	/**
	 * Is -1 when no search is running; startPoiSearch raises it before each search and it stops at
	 * poi.length-1, which is 6.
	 */
	private int recycle = -1;//poi表索引
	private double geoLat;//纬度
	private double geoLon;//经度
	private String myLocation;//地址
	private List<PoiItem> list ;//搜索结果列表
	/**
	 * The same list instance is handed to the callback and is cleared when the next run starts, so
	 * a holder of it sees it change.
	 */
	private List<PoiItem> poiResult = new ArrayList<PoiItem>();//搜索结果返回列表
	private LatLonPoint myPosition;//中心点坐标
	private PoiSearch poiSearch;
	private PoiSearch.Query poiQuery;
	private PoiSearch.OnPoiSearchListener poiListener;
	private boolean searchPoi;
	BufferedWriter writer;
	/**
	 * Lets a bound client reach this service instance directly, to call startLocation and
	 * setPoiCallBack.
	 */
	public class MyBinder extends Binder{//内部类写法
		public AmapLocationService getGpsService(){
			return AmapLocationService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		//初次启动服务，开启定位
		startLocation(null,false);
	}

	@Override
	public void onDestroy() {
		LogUtil.debug("服务关闭", "");
		// Same teardown as stopLocation, but pending POI results are not delivered.
		if (null != aMapLocManager){
			aMapLocManager.removeUpdates(locListener);
			aMapLocManager.destory();
			aMapLocManager=null;
		}
		super.onDestroy();
	}
	/**
	 * 终止定位
	 */
	private void stopLocation(){
		if (null != aMapLocManager){
			aMapLocManager.removeUpdates(locListener);
			aMapLocManager.destory();
			aMapLocManager=null;
			LogUtil.debug("定位终止", "");
		}
		// The callback fires only when the last index was reached during a POI run; resetting
		// recycle to -1 lets the next fix start a new run.
		if (recycle == poi.length-1 & searchPoi){//最后一次poi检索 结束通知回调
			recycle = -1;
			if (poiCallBack!=null)
			poiCallBack.getPoiList(poiResult);
		}
	}
	/**
	 * 开始定位请求
	 * @param searchContent poi搜索关键字
	 * @param searchPoi isBegin 是否开始poi搜索
	 */
	public void startLocation(String searchContent,boolean searchPoi){
		this.searchContent = searchContent;
		this.searchPoi = searchPoi;
		// Listener and manager are created once and reused, so a repeated call only re-requests
		// updates with the new search settings.
		if (null == locListener){
			locListener = new MyLocationListener();
		}
		if(aMapLocManager ==null){
			aMapLocManager = LocationManagerProxy.getInstance(this);
		}
		// Updates come from the lbs provider with a 2000 ms minimum interval and a 10 m minimum
		// distance.
		aMapLocManager.requestLocationUpdates(
				"lbs", 2000, 10, locListener);
	}
	/**
	 * 开始poi搜索
	 */
	private void startPoiSearch (PoiSearch.OnPoiSearchListener poiListener){
		// Moves to the next category but never past the last index, so a call after the chain has
		// ended reuses index 6.
		if (recycle < poi.length - 1){
			recycle ++;
		}
		// Empty searchContent selects category mode with poi[recycle]; otherwise a keyword search
		// with no category is run, still sized and bounded by the current index.
		if (TextUtils.isEmpty(searchContent)){
			try {
				poiQuery = new PoiSearch.Query("",poi[recycle], myLocation);//poi
			} catch (ArrayIndexOutOfBoundsException e) {
				poiQuery = new PoiSearch.Query("",SEARCH_TYPE, myLocation);//poi
				writeLog("异常,"+recycle);
				e.printStackTrace();
			}
		}else{
			poiQuery = new PoiSearch.Query(searchContent,"", myLocation);//poi
		}
		try {
			poiQuery.setPageSize(poiSearchNum[recycle]);// 设置每页最多返回多少条poiitem
		} catch (ArrayIndexOutOfBoundsException e) {
			poiQuery.setPageSize(SEARCH_NUM);// 设置每页最多返回多少条poiitem
			e.printStackTrace();
		}
		poiQuery.setPageNum(0);// 设置查第一页
		poiQuery.setLimitDiscount(false);//是否限制折扣
		poiQuery.setLimitGroupbuy(false);//不限制团购
		// The centre is the latest fix stored by onLocationChanged.
		myPosition = new LatLonPoint(geoLat, geoLon);
		poiSearch = new PoiSearch(this, poiQuery);
		// A null argument gets a fresh MyPOIListener; this assigns the parameter, not the
		// poiListener field.
		poiListener = poiListener == null ?new MyPOIListener():poiListener;
		poiSearch.setOnPoiSearchListener(poiListener);
		try {
			poiSearch.setBound(new PoiSearch.SearchBound(myPosition, poiSearchDist[recycle], true));// 设置搜索区域(点坐标为中心点，搜索半径)
		} catch (ArrayIndexOutOfBoundsException e) {
			poiSearch.setBound(new PoiSearch.SearchBound(myPosition, SEARCH_DIST, true));// 设置搜索区域(点坐标为中心点，搜索半径)
			e.printStackTrace();
		}	
		// The reply arrives in MyPOIListener.onPoiSearched, which decides the next step.
		poiSearch.searchPOIAsyn();// 异步搜索
	}
	/**
	 * 位置更新回调接口
	 *
	 */
	public class MyLocationListener implements AMapLocationListener{
		/**
		 * Only the AMapLocation overload below does any work; these callbacks are left empty.
		 */
		@Override
		public void onLocationChanged(Location location) {

		}
		
		@Override
		public void onProviderDisabled(String provider) {
			
		}
		
		@Override
		public void onProviderEnabled(String provider) {
			
		}
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
		}
		/**
		 * 位置改变后的回调方法
		 */
		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location!=null){
				geoLat=location.getLatitude();
				geoLon=location.getLongitude();
				myLocation = location.getAddress();
				LogUtil.info("当前我的位置", "geoLat:"+geoLat+",geoLon:"+geoLon+",位置:"+myLocation);		
				poiListener = new MyPOIListener();
				// A run starts only from idle (recycle -1), so fixes that arrive during a search
				// chain only refresh the stored position.
				if (searchPoi && recycle == -1){
					LogUtil.debug("开始poi检索", "");
					if (poiResult==null)
					poiResult = new ArrayList<PoiItem>();
					else
					poiResult.clear();
					startPoiSearch(poiListener);
				}
				// Without a search one fix is enough; stopLocation then skips the callback because
				// searchPoi is false.
				if (!searchPoi){//不进行poi检索，终止定位
					stopLocation();
				}
			}		
		}		
	}
	/**
	 * 注册开始搜索回调接口
	 */
	private MyPoiCallBack poiCallBack;
	/**
	 * Receives the accumulated POI list once per completed search run.
	 */
	public interface MyPoiCallBack{
		void getPoiList(List<PoiItem> poiResult);
	}
	public void setPoiCallBack(MyPoiCallBack poiCallBack){
		this.poiCallBack = poiCallBack;
	}
	private String searchContent;
	public class MyPOIListener implements PoiSearch.OnPoiSearchListener{
		@Override
		public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
			
		}
		/**
		 * poi搜索完成回调方法
		 */
		@Override
		public void onPoiSearched(PoiResult result, int rCode) {
			// Code 0 is success; results are kept only if they answer the query now held in
			// poiQuery, so a late reply to an earlier query is dropped.
			if (rCode == 0) {
				if (result != null && result.getQuery() != null) {// 搜索poi的结果
					if (result.getQuery().equals(poiQuery)) {// 是否是同一条
						list = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
						if(list!=null&&list.size()>0){
							poiResult.addAll(list);
						}
					}
				}
			} else if (rCode == 27) {
				// Codes 27 and 32 only show a toast; the chain still continues below.
				ToastUtil.showMessage(AmapLocationService.this, "获取地理位置信息失败，请检查网络是否连接");
			} else if (rCode == 32) {
				ToastUtil.showMessage(AmapLocationService.this, "Key验证无效");	
			}
			// Failed searches still advance the chain. Keyword mode ends after one search.
			// Category mode ends at index 6, e.g. the seventh reply (KTV) sets recycle to 6 and
			// stopLocation delivers the list.
			if (recycle<poi.length-1 && TextUtils.isEmpty(searchContent)){
				startPoiSearch(poiListener);
			}else{
				recycle = poi.length-1;
				stopLocation();
			}
		}
	}	
	public String getMyLocation(){
		return myLocation;
	}

	/**
	 * Writes one line to temp/poi_search.log under FD_PATH; the stream opens without append, so
	 * each call replaces the previous content.
	 */
	public void writeLog(String string) {
		String path = Constant.Path.FD_PATH + File.separator
				+ "temp";
		File f = new File(path + File.separator + "poi_search.log");
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f)));
			writer.write(string);
			writer.newLine();
			writer.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
