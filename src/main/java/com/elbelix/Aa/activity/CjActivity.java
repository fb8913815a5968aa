/*
 * Sends the user's GPS position to the server and shows the records it returns in a horizontal
 * list. onResume asks LocationUitl for a position and registers a listener. The position returned
 * at once, and every later fix, each start an LbsLbsc upload on TApplication.poolProxy. When the
 * handler sees 2056 with a zero result code it chains an LbsCJ request, and on 2060 it puts the
 * returned list into the adapter. The bottom text toggles between two panels, and switching back
 * to the list panel uploads the stored location again.
 */
package com.elbelix.Aa.activity;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbelix.Aa.adapter.Cjadapter;
import com.elbelix.Aa.bean.LbsCJBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.LocationUitl;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.LbsCJ;
import com.elbelix.Aa.zone.LbsLbsc;
import com.cydafen.im.R;
import com.tencent.view.HorizontalListView;
import com.tencent.view.util.MyToast;

import java.util.ArrayList;

public class CjActivity extends BaseActivity{
private TextView top_title_center_tv,top_title_right_tv;
private ImageView top_title_left_iv,headimg;
private LinearLayout cj_center_ll,cj_center_ll_1;
private HorizontalListView cj_gv;
private TextView cj_bottom_tv; 
private LocationUitl locationUtil;
/**
 * Holds the position returned by getGPS in onResume. The listener's fixes use their own parameter
 * and never change this field, so the toggle re-uploads the position from the latest onResume.
 */
private Location location;
private String locationS;
private Cjadapter adapter;
private ArrayList<LbsCJBean> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cj_activity_layout);
		initView();
		initData();
		initEven();
	}
	@Override
	protected void onResume() {
		super.onResume();
		locationUtil = new LocationUitl();
		// Can return null when no position is known yet. In that case a toast is shown and the
		// upload waits for the listener.
		location = locationUtil.getGPS(this,new LocationListener() {
			
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				
			}
			
			@Override
			public void onProviderEnabled(String provider) {
				
			}
			
			@Override
			public void onProviderDisabled(String provider) {
				
			}
			
			@Override
			public void onLocationChanged(Location location) {
				if (location!=null) {		
					TApplication.poolProxy.execute(new LbsLbsc(location.getLongitude()+"", location.getLatitude()+"",UserSharedPreferencesUitl
		    				.get(UserSharedPreferencesUitl.AaCount), handler));
				}else {
					new MyToast(CjActivity.this, "获取GPS失败");
				}
				
			}
		});
		
	if (location!=null) {		
		TApplication.poolProxy.execute(new LbsLbsc(location.getLongitude()+"", location.getLatitude()+"",UserSharedPreferencesUitl
			.get(UserSharedPreferencesUitl.AaCount), handler));
	}else {
		new MyToast(CjActivity.this, "获取GPS失败");
	}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The updates asked for in onResume stop here; the next onResume asks again.
		locationUtil.removeUpdates();
	}
private void initEven() {
	cj_bottom_tv.setOnClickListener(clickListener);
	top_title_left_iv.setOnClickListener(clickListener);
}
private void initData() {
	// The adapter starts with a null list, and the handler supplies data once LbsCJ replies.
	adapter = new Cjadapter(null, this);
	cj_gv.setAdapter(adapter);
	top_title_center_tv.setText("擦肩");
	top_title_right_tv.setVisibility(View.GONE);
	// Loads the stored head image URL into headimg, setting the drawable in the callback.
	new AsyncImageLoader().loadDrawablePool(UserSharedPreferencesUitl
			.get(UserSharedPreferencesUitl.headimg), headimg,
			new AsyncImageLoader.ImageCallback1() {

				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl,
						ImageView imageView) {
					imageView.setImageDrawable(imageDrawable);
				}
			});
}
View.OnClickListener clickListener = new View.OnClickListener(){

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.top_title_left_iv:
			finish();
			break;
		case R.id.cj_bottom_tv:
			TextView tv=(TextView) view;
			// Panel state lives only in the label text. With the first label, the click shows
			// cj_center_ll and switches the label. Otherwise it shows cj_center_ll_1, restores the
			// first label and uploads the location again.
			if (tv.getText().toString().equals("> > 擦肩"))
			{
				tv.setText("< < 退出");
				cj_center_ll.setVisibility(View.VISIBLE);
				cj_center_ll_1.setVisibility(View.GONE);
			}
			else
			{
				tv.setText("> > 擦肩");
				cj_center_ll.setVisibility(View.GONE);
				cj_center_ll_1.setVisibility(View.VISIBLE);
				if (location!=null) {
					TApplication.poolProxy.execute(new LbsLbsc(location.getLongitude()+"", location.getLatitude()+"",UserSharedPreferencesUitl
		    				.get(UserSharedPreferencesUitl.AaCount), handler));
				}else {
					new MyToast(CjActivity.this, "获取GPS失败");
				}
			}
			break;
		}
	}
	
};
Handler handler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2056:
			// Upload and fetch are chained: only a zero static result code from LbsLbsc starts the
			// LbsCJ request, whose reply comes back as 2060 on this same handler.
			if (LbsLbsc.getRcode() == 0) {
				TApplication.poolProxy.execute(new LbsCJ(UserSharedPreferencesUitl
		    				.get(UserSharedPreferencesUitl.AaCount), handler));
			}
			break;
		case 2060:
			if (LbsCJ.getRcode() == 0) {
				// Reads the static list from LbsCJ. An empty list shows a toast but is still
				// passed to the adapter.
				list = LbsCJ.getlist();
				if (list.size() == 0)
				{
					new MyToast(CjActivity.this, "无擦肩记录");
				}
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
};
private void initView() {
	top_title_center_tv = (TextView) findViewById(R.id.top_title_center_tv);
	top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
	top_title_right_tv = (TextView) findViewById(R.id.top_title_right_tv);
	cj_center_ll = (LinearLayout) findViewById(R.id.cj_center_ll);
	cj_gv = (HorizontalListView) findViewById(R.id.cj_gv);
	headimg = (ImageView) findViewById(R.id.headimg);
	cj_center_ll_1 = (LinearLayout) findViewById(R.id.cj_center_ll_1);
	cj_bottom_tv = (TextView) findViewById(R.id.cj_bottom_tv);
}
}
