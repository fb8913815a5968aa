/*
 * Drives a friends screen with three collapsible sections: people the user may know, a people list
 * shown in the "near" section, and topics, plus a Bluetooth toggle button. onCreateView queues
 * three loaders on TApplication.poolProxy, all reporting to the shared handler, then binds the
 * views, attaches adapters that start with null data, and registers listeners. The handler
 * dispatches on msg.what, reads the results from the loader objects and their static fields, and
 * pushes them into the matching adapter. chooseLine opens at most one of the two lists at a time.
 * The Bluetooth button keeps its on/off state as a numeric string in its view tag, asks the system
 * to enable Bluetooth when needed, and starts or stops a service by action name.
 */
package com.elbelix.Aa.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.activity.CjActivityNew;
import com.elbelix.Aa.adapter.MaybeKonwAdapter;
import com.elbelix.Aa.adapter.NearPeopleAdapter;
import com.elbelix.Aa.adapter.UserTopicAdapter;
import com.elbelix.Aa.bean.MaybeKnowBean;
import com.elbelix.Aa.bean.UserAttpeopleBean;
import com.elbelix.Aa.bean.UserTopBean;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.UserAttpeople;
import com.elbelix.Aa.zone.UserTopic;
import com.cydafen.im.R;

import index.UserMknow;

import java.util.ArrayList;

public class FriendFragment extends Fragment implements android.view.View.OnClickListener{
	private static final String TAG="FriendFragment";
	private ImageView ivCj;
	private RelativeLayout cjRelativeLayout;
	
	private ListView lvMay;
	private ImageView ivMay;
	private ImageView ivMayRight;
	private TextView tvFun_friend;
	private RelativeLayout mayRelativeLayout;
	private NearPeopleAdapter nearPeopleAdapter;
	private MaybeKonwAdapter maybeKonwAdapter;
	private UserAttpeople attpeople;
	private Thread attpeopleTh;
	private ArrayList<UserAttpeopleBean> attpeopleBeans;
	private ArrayList<MaybeKnowBean> mkownBeans;
	
	private ListView lvNear;
	private ImageView ivNear;
	private ImageView ivNearRight;
	private RelativeLayout nearRelativeLayout;
	private ImageView btn_cj_bluetooth_iv;
	
	private UserMknow mknow;
	private Thread mknowTh;
	
	private RelativeLayout layout_top;
	private ListView lv_top;
	private ImageView iv_top_may_right;
	private UserTopicAdapter userTopicAdapter;
	
	private ArrayList<UserTopBean> beans;
	/**
	 * The value is stored under "hello" and read back in onCreate.
	 */
	public static FriendFragment newInstance(String hello) {
		FriendFragment newFragment = new FriendFragment();

		Bundle args = new Bundle();
		args.putString("hello", hello);
		newFragment.setArguments(args);

		return newFragment;
	}
	
	
	private String defaultHello = "default value";
	private String hello;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "FriendFragment-----onCreate");
		Bundle args = getArguments();
		// Falls back to defaultHello when no arguments were set; the field initializer has already
		// run by the time onCreate is called.
		hello = args != null ? args.getString("hello") : defaultHello;

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "FriendFragment-----onCreateView");
		View view = inflater.inflate(R.layout.friends1, container, false);
		// The loaders are queued before setUpView and setData run, so the handler cases rely on
		// the adapters created in setData already existing when a result message is handled.
		initThread();
		setUpView(view);
		setData();
		setListener();
		return view;
	}
	
	
	private void initThread(){
		// The stored uid is passed to both user loaders; the topic loader gets only empty strings.
		String uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		mknow = new UserMknow(uid, "", "", "", handler);
		TApplication.poolProxy.execute(mknow);
		attpeople = new UserAttpeople(uid, handler);
		TApplication.poolProxy.execute(attpeople);
		UserTopic userTopic = new UserTopic("", "", handler);
		TApplication.poolProxy.execute(userTopic);
	}
	private void setListener() {
		cjRelativeLayout.setOnClickListener(this);
		mayRelativeLayout.setOnClickListener(this);
		nearRelativeLayout.setOnClickListener(this);
		btn_cj_bluetooth_iv.setOnClickListener(listener);
		lv_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								
			}
				});
		layout_top.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Arrow visibility serves as the topic section's open flag: visible means open, so
				// a click collapses the list and hides the arrow, and the next click reopens both.
				if(iv_top_may_right.getVisibility() == View.VISIBLE){
					iv_top_may_right.setImageResource(R.drawable.friend_arrow_above_selector);
					lv_top.setVisibility(View.GONE);
					iv_top_may_right.setVisibility(View.GONE);
				}else{
					iv_top_may_right.setImageResource(R.drawable.friend_arrow_below_selector);
					lv_top.setVisibility(View.VISIBLE);
					iv_top_may_right.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
	}


	private void setUpView(View view) {
		cjRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_friends_cj);
		ivCj = (ImageView) view.findViewById(R.id.iv_friends_cj);
		btn_cj_bluetooth_iv=(ImageView) view.findViewById(R.id.btn_cj_bluetooth_iv);
		mayRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_friends_may);
		lvMay = (ListView) view.findViewById(R.id.lv_friends_may);
		ivMay = (ImageView) view.findViewById(R.id.iv_friends_may);
		ivMayRight = (ImageView) view.findViewById(R.id.iv_friends_may_right);
		tvFun_friend=(TextView) view.findViewById(R.id.tvFun_friend);
		nearRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_friends_near);
		lvNear = (ListView) view.findViewById(R.id.lv_friends_near);
		ivNear = (ImageView) view.findViewById(R.id.iv_friends_near);
		ivNearRight = (ImageView) view.findViewById(R.id.iv_friends_near_right);
		layout_top = (RelativeLayout) view.findViewById(R.id.rl_friends_top);
		lv_top = (ListView)view.findViewById(R.id.lv_top);
		iv_top_may_right = (ImageView)view.findViewById(R.id.iv_top_may_right);		
	}

	private void setData() {
		// Adapters start with null bean lists; the handler fills them once the loaders report.
		nearPeopleAdapter = new NearPeopleAdapter(null, getActivity());
		maybeKonwAdapter = new MaybeKonwAdapter(null, getActivity());
		lvMay.setAdapter(maybeKonwAdapter);
		lvNear.setAdapter(nearPeopleAdapter);
		
		
		// Tag "2" (bluetooth_on) marks that the next click should turn Bluetooth on; the click
		// listener parses this string back to an int.
		btn_cj_bluetooth_iv.setTag(""+bluetooth_on);
		//添加头部t
		userTopicAdapter = new UserTopicAdapter(null, getActivity());
		lv_top.setAdapter(userTopicAdapter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/** 处理返回消息 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2053:
				// A null bean list or a nonzero static result code leaves the adapter showing
				// whatever it had before.
				if(attpeople.getBeans()==null||UserAttpeople.getRcode()!=0) {
					
					return;
				}else {
				// On load-more the beans are copied into a new list; otherwise the adapter
				// receives the loader's own list object.
				if (UserAttpeople.getLoadMore()) {
					attpeopleBeans = new ArrayList<UserAttpeopleBean>();
						attpeopleBeans.addAll(attpeople.getBeans());
						nearPeopleAdapter.setBeans(attpeopleBeans);
						nearPeopleAdapter.notifyDataSetChanged();
				} else {
					attpeopleBeans = attpeople.getBeans();
					nearPeopleAdapter.setBeans(attpeopleBeans);
					nearPeopleAdapter.notifyDataSetChanged();
				}}
				
				break;
				
			case 2054:
				if(mknow.getBeans()!=null){
					// The count is shown before the result code is checked, so it updates even
					// when the code is nonzero and the list does not.
					tvFun_friend.setText(mknow.getBeans().size()+"");
					if (UserMknow.getRcode() == 0) {
						
						if (UserMknow.getLoadMore()) {
							mkownBeans = new ArrayList<MaybeKnowBean>();
								mkownBeans.addAll(mknow.getBeans());
								maybeKonwAdapter.setBeans(mkownBeans );
								maybeKonwAdapter.notifyDataSetChanged();
						} else {
								mkownBeans = mknow.getBeans();
							maybeKonwAdapter.setBeans(mkownBeans);
							maybeKonwAdapter.notifyDataSetChanged();
						}
					}
				}
				
				break;
				
			case 32784:
				// A fresh list is built for each message; when the static bean list is null the
				// adapter keeps its old data.
				if (UserTopic.getRcode() == 0) {
				ArrayList<UserTopBean> userTopbeans = new ArrayList<UserTopBean>();
				
					if (UserTopic.getBeans() != null) {
						userTopbeans.addAll(UserTopic.getBeans());
						userTopicAdapter.setBeans(userTopbeans);
						userTopicAdapter.notifyDataSetChanged();
					}
				}
			}
		};
	};
	
	public static String CMD_SERVICE_BLUETOOTH = "com.aa.service.BLUETOOTH_SERVICE";
	/**
	 * These values 1 and 2 are the case labels the Bluetooth click listener switches on.
	 */
	private int bluetooth_off = 0x01;
	private int bluetooth_on = 0x02;
	private int bluetoothTag = 0x01;
	CustomListView.ICustomListViewListener customListViewListener1 = new CustomListView.ICustomListViewListener(){
		@Override
		public void onRefresh() {
			// A refresh reruns the same loader object only after a first result has arrived.
			if(attpeopleBeans!=null){
				TApplication.poolProxy.execute(attpeople);
			}
		}

		@Override
		public void onLoadMore() {
			if(attpeopleBeans==null||attpeopleBeans.size()<=0){
				return;
			}
			// The uid of the last bean becomes the paging key, e.g. a last bean with uid "u42"
			// gives setUid("u42"); the same runnable is resubmitted, so later refreshes also run
			// with that uid.
			String lastId = attpeopleBeans.get(attpeopleBeans.size() - 1).getUid();
			attpeople.setUid(lastId);
			TApplication.poolProxy.execute(attpeople);
		}
	};
	
	CustomListView.ICustomListViewListener customListViewListener2 = new CustomListView.ICustomListViewListener(){
		@Override
		public void onRefresh() {
			if(mkownBeans!=null){
				TApplication.poolProxy.execute(mknow);
			}
		}

		@Override
		public void onLoadMore() {
			if(mkownBeans==null||mkownBeans.size()<=0){
				return;
			}
			// Same paging scheme as above, but the key is passed through setSinceuid on the
			// maybe-know loader.
			String lastId = mkownBeans.get(mkownBeans.size() - 1).getUid();
			mknow.setSinceuid(lastId);
			TApplication.poolProxy.execute(mknow);
		}
	};
	
	View.OnClickListener listener = new View.OnClickListener() { 
		@Override
		public void onClick(View view) { 
			// The tag must be a numeric string, as set in setData and below; any other tag makes
			// Integer.valueOf throw NumberFormatException.
			int tag = Integer.valueOf((String) view.getTag());
			switch (tag) {
			// The icon turns on only when the device has an adapter, but the tag switches to "1"
			// either way, so the next click takes the off path.
			case 2:
				if(checkBluetooth())
				{		
					((ImageView)view).setImageResource(R.drawable.bluetooth_on);
				}
				view.setTag(""+bluetooth_off);
				break;
			// Switches the icon off, stops the service by its action name, disables the adapter,
			// and resets the tag so the next click tries to turn Bluetooth on again.
			case 1:
				((ImageView)view).setImageResource(R.drawable.bluetooth_off);
				Intent intent = new Intent(); 
				intent.setAction(CMD_SERVICE_BLUETOOTH);
				getActivity().stopService(intent);
				if(TApplication.instance.bluetoothAdapter!=null){
				bluetoothAdapter.disable();
				}
				view.setTag(""+bluetooth_on);
				break;
			}
		}
	};
	
	/**
	 * Index 0 collapses both lists; 1 and 2 toggle the maybe-know and near lists, and opening one
	 * closes the other. The section whose list is open has its header icon hidden and its arrow
	 * flipped. The near row gets the dark translucent background only while the maybe-know list is
	 * open. OutOfMemoryError from loading images is caught after the visibility changes have
	 * already been applied.
	 */
	public void chooseLine(int partIndex) {
		switch (partIndex) {
		case 0:
			ivCj.setVisibility(View.VISIBLE);
			ivMay.setVisibility(View.VISIBLE);
			ivNear.setVisibility(View.VISIBLE);
			lvMay.setVisibility(View.GONE);
			lvNear.setVisibility(View.GONE);
			try{
			ivMayRight.setImageResource(R.drawable.friend_arrow_below_selector);
			ivNearRight.setImageResource(R.drawable.friend_arrow_below_selector);
			nearRelativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			} catch (java.lang.OutOfMemoryError e) {  
		        e.printStackTrace();  
			}
			break;
		case 1:
			if (lvMay.getVisibility() == View.GONE) {
				ivCj.setVisibility(View.VISIBLE);
				ivMay.setVisibility(View.GONE);
				ivNear.setVisibility(View.VISIBLE);
				lvMay.setVisibility(View.VISIBLE);
				lvNear.setVisibility(View.GONE);
				try{
				ivMayRight.setImageResource(R.drawable.friend_arrow_above_selector);
				ivNearRight.setImageResource(R.drawable.friend_arrow_below_selector);
				nearRelativeLayout.setBackgroundColor(Color.parseColor("#99000000"));
				} catch (java.lang.OutOfMemoryError e) {  
			        e.printStackTrace();  
				}}else {
					ivCj.setVisibility(View.VISIBLE);
					ivMay.setVisibility(View.VISIBLE);
					ivNear.setVisibility(View.VISIBLE);
					lvMay.setVisibility(View.GONE);
					lvNear.setVisibility(View.GONE);
					try{
					ivMayRight.setImageResource(R.drawable.friend_arrow_below_selector);
					ivNearRight.setImageResource(R.drawable.friend_arrow_below_selector);
					nearRelativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					} catch (java.lang.OutOfMemoryError e) {  
				        e.printStackTrace();  
					}
				}
			break;
		case 2:
			if (lvNear.getVisibility() == View.GONE) {
				ivCj.setVisibility(View.VISIBLE);
				ivMay.setVisibility(View.VISIBLE);
				ivNear.setVisibility(View.GONE);
				lvMay.setVisibility(View.GONE);
				lvNear.setVisibility(View.VISIBLE);
				try{
				ivMayRight.setImageResource(R.drawable.friend_arrow_below_selector);
				ivNearRight.setImageResource(R.drawable.friend_arrow_above_selector);
				nearRelativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				} catch (java.lang.OutOfMemoryError e) {  
			        e.printStackTrace();  
				}}else {
					ivCj.setVisibility(View.VISIBLE);
					ivMay.setVisibility(View.VISIBLE);
					ivNear.setVisibility(View.VISIBLE);
					lvMay.setVisibility(View.GONE);
					lvNear.setVisibility(View.GONE);
					try{
					ivMayRight.setImageResource(R.drawable.friend_arrow_below_selector);
					ivNearRight.setImageResource(R.drawable.friend_arrow_below_selector);
					nearRelativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
					} catch (java.lang.OutOfMemoryError e) {  
				        e.printStackTrace();  
					}
				}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_friends_cj:
			chooseLine(0);
			// Both lists are collapsed before CjActivityNew is launched.
			getActivity().startActivity(new Intent(getActivity(),CjActivityNew.class));
			break;
		case R.id.rl_friends_may:
			chooseLine(1);
			break;
		case R.id.rl_friends_near:
			chooseLine(2);
			break;
		default:
			break;
		}

	}
	
	private final int REQUEST_ENABLE_BT = 1;
	private boolean isbluetoothopen = false;
	BluetoothAdapter bluetoothAdapter;
	@SuppressLint("NewApi")
	private boolean checkBluetooth() {
	    // The flag is true whenever the device has an adapter, even when the user still has to
	    // accept the enable request.
	    boolean flag = false;
	    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	    // Checks if Bluetooth is supported on the device.
	    if (mBluetoothAdapter == null) {
	        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.bluetooth_no_supported), Toast.LENGTH_LONG).show();
	        return flag;
	    }else {
	    	flag = true;
	    	bluetoothAdapter = mBluetoothAdapter;
	    }
	    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
	    	startService();
		}else {
			 Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		     // The user's answer comes back in onActivityResult under REQUEST_ENABLE_BT.
		     startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}	    
        return flag;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ENABLE_BT) {
			
            //没有启动蓝牙
             if (resultCode == Activity.RESULT_CANCELED) {
                 Toast.makeText(getActivity(), "用户木有打开蓝牙", Toast.LENGTH_LONG).show();
                 isbluetoothopen = false;
                 
                 return;
             }
             startService();
        }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void startService() {
		isbluetoothopen =true;
		// The adapter is published on TApplication.instance, where the off path of the click
		// listener checks for it; the service is started by the action string alone.
		TApplication.instance.bluetoothAdapter = bluetoothAdapter;
		Intent intent = new Intent();   
		intent.setAction(CMD_SERVICE_BLUETOOTH);   
	    getActivity().startService(intent);   
	       
	}

}
