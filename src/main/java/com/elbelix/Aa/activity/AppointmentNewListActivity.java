/*
 * Shows a paged list of appointment posts under a header with the user's nickname, major, avatar,
 * background picture and a "single for N days" counter. Background tasks run on
 * TApplication.poolProxy and report back through mHandler by message code. Page one is cached in
 * preferences under "first" and shown at once on the next start. A post passed in by intent
 * appears immediately as a local bean while it is uploaded (images first, then text), and each
 * arriving page decides whether that bean is dropped or kept on top. loadingState arms a 15-second
 * timer that shows a network toast unless a reply has cleared the loading state first.
 */
package com.elbelix.Aa.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.adapter.AppointmentNewListAdapter;
import com.elbelix.Aa.component.CameraAlbumTools;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.CustomListViewX;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.AnimUtil;
import com.elbelix.Aa.util.Const;
import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.util.FontUtils;
import com.elbelix.Aa.util.LogUtils;
import com.elbelix.Aa.util.OffLineAvaterUtils;
import com.elbelix.Aa.util.PublicActivityUtil;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.ApointmentBackHttp;
import com.elbelix.Aa.zone.AppointmentList;
import com.elbelix.Aa.zone.HeadImgUpload;
import com.elbelix.Aa.zone.SetDefautbcHttp;
import com.elbelix.Aa.zone.SpaceControllerUploadMultiImage;
import com.elbelix.Aa.zone.TopicControllerPostBlog;
import com.elbelix.Aa.zone.UserSpaceInfo;
import com.elbelix.Aa.zone.util.ComparatorUser2;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.liu.zoom.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AppointmentNewListActivity extends BaseActivity implements
		android.view.View.OnClickListener ,CustomListView.ICustomListViewListener{
	/**
	 * Backing list shared with the adapter by reference, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<AppointmentList.AppointmentBean> list;
	private CustomListViewX listview;
	private ImageView ivleft, ap_iv_bg, ap_iv_bg_iv;
	private ComparatorUser2 comp;
	public int datanum;
	private View headView, topView;
	private Date curDate;
	/**
	 * Next page to request: 1 on a fresh load, 2 when page one came from the cache, and
	 * incremented after each page reply.
	 */
	public int pagecurrent;
	private TextView title_head, ap_iv_bg_tvdate, ap_iv_bg_tvname,
			ap_iv_bg_tvinfo;
	AppointmentNewListAdapter mAdapter;
	private RoundImageView appnew_iv_head;
	private static DisplayImageOptions options;
	/**
	 * Last page handed to onLoadMore, so the same page is not requested twice; onRefresh resets it
	 * to 0.
	 */
	private int i;
	private AppointmentList getAppointmentList;
	private ImageView loading_pic;
	private String topic_id,content,tvFlag,address,themeTag,themeTime;
	/**
	 * Locally built post from the intent, shown before the server returns it; removalBean compares
	 * it against each incoming page.
	 */
	private AppointmentList.AppointmentBean bean;
	private String uid;
	private ImageView ivRight;
	private CameraAlbumTools mCameraAlbumTools;
	private ArrayList<String> tempFileList;
	private String str;
	/**
	 * True from loadingState until stopLoadingState; the 15-second timer message only shows its
	 * toast while this is still true.
	 */
	private boolean isReceive = false;
	/**
	 * Runs on the main thread and dispatches background task replies by message code, so views can
	 * be touched here.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			String data = null;
			switch (msg.what) {
			// A page of appointments. Page one is saved under "first" before pagecurrent is
			// incremented, which is what lets initData show it next time and start paging at 2.
			case 121251:
				stopLoadingState();
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					ArrayList<AppointmentList.AppointmentBean> lists = (ArrayList<AppointmentList.AppointmentBean>) msg.obj;
					if(pagecurrent==1){
						UserSharedPreferencesUitl.saveObject(AppointmentNewListActivity.this, "first", lists);
					}
					list.addAll(lists);
					pagecurrent++;
					// Matching runs only against the newly arrived page; the bean is either
					// dropped or moved back to index 0, above the appended rows.
					if (bean != null) {
						removalBean(lists);
					}
					mAdapter.notifyDataSetChanged();
				}
				// ref is set back to true when any page reply arrives, with or without a list;
				// until then onRefresh skips its reload.
				ref = true;
				break;
			case 4101:
				if (msg.obj != null) {
				}
				break;
			// User info JSON; its "data" object fields are stored and shown in order, so a missing
			// field throws, is caught, and leaves the later fields untouched.
			case 1304:
				data = (String) msg.obj;
				if (data != null) {
					try {
						JSONObject jobj = new JSONObject(data)
								.getJSONObject("data");
						UserSharedPreferencesUitl.save("u_nickname",
								jobj.getString("u_nickname"));
						UserSharedPreferencesUitl.save("u_major",
								jobj.getString("u_major"));
						UserSharedPreferencesUitl.save("u_avtar",
								jobj.getString("u_avtar"));
						ap_iv_bg_tvname
								.setText(jobj.getString("u_nickname"));
						ap_iv_bg_tvinfo.setText(jobj.getString("u_major"));
						if (options == null) {
							options = new DisplayImageOptions.Builder()
									.cacheInMemory(true).cacheOnDisc(true)
									.build();
						}
						ImageLoader.getInstance().displayImage(
								jobj.getString("u_avtar"), appnew_iv_head,
								options);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// The reply string is stored as "datec" and turned into a day count; the shown number
			// is one more, so a start date of today reads as day 1. A null reply leaves the
			// loading state running.
			case 121252:
				if(msg.obj!=null){
					stopLoadingState();
					UserSharedPreferencesUitl.save("datec", (String) msg.obj);
					Const.datec="";
					Const.datec = (String) msg.obj;
					String days = getTwoDay(Const.datec, curDate);
					if (!TextUtils.isEmpty(days)) {
						ap_iv_bg_tvdate.setText("我的单身第"
								+ (Integer.valueOf(days) + 1)
								+ "天");
					}
					mAdapter.notifyDataSetChanged();
				}
					
				break;
			// The upload result is read from the static state of SpaceControllerUploadMultiImage,
			// not from the message; only code 0 goes on to post the text with the returned URLs.
			case 1301:
				int result = SpaceControllerUploadMultiImage.getRecode();
				switch (result) {

				case 0:
					imgList = (ArrayList<String>) SpaceControllerUploadMultiImage.getImgurlList();
					releaseTopicContent();
					break;
				}
				break;
		// Sent by the timer in loadingState; ignored when a reply has already called
		// stopLoadingState.
		case 1000112:
			if(isReceive){
				stopLoadingState();
				Toast.makeText(AppointmentNewListActivity.this, "对不起，网络连接不畅通...",Toast.LENGTH_LONG).show();
			}
			break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_list);
		mCameraAlbumTools=new CameraAlbumTools(this);
		// curDate becomes today at midnight: the date is formatted to yyyy-MM-dd and parsed back,
		// dropping the time of day, so getTwoDay counts whole days.
		Calendar cal = Calendar.getInstance();
		pagecurrent = 1;
		i = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String szBeginTime = sdf.format(cal.getTime());
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		try {
			curDate = sd.parse(szBeginTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		list = new ArrayList<AppointmentList.AppointmentBean>();
		list.clear();
		mAdapter = new AppointmentNewListAdapter(this, list, mHandler);
		// Order matters: initView adds headView to the list, loadingState uses views from both,
		// initData writes into header views, and getIntentData needs listview for setSelection.
		inithead();
		initView();
		loadingState();
		initData();
		getIntentData();
	}

	private void inithead() {
		headView = View.inflate(this, R.layout.appointment_head, null);
		FontUtils.changeFonts(headView, getApplicationContext());
		ap_iv_bg = (ImageView) headView.findViewById(R.id.ap_iv_bg);
		ap_iv_bg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.defuat_msg_bg));
		ap_iv_bg_iv = (ImageView) headView.findViewById(R.id.ap_iv_bg_iv);
		appnew_iv_head = (RoundImageView) headView
				.findViewById(R.id.appnew_iv_head);
		appnew_iv_head
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(AppointmentNewListActivity.this,
								PersonUserInfoActivity.class);
						startActivity(intent);
					}
				});
		ap_iv_bg_tvdate = (TextView) headView.findViewById(R.id.ap_iv_bg_tvdate);
		ap_iv_bg_tvname = (TextView) headView.findViewById(R.id.ap_iv_bg_tvname);
		ap_iv_bg_tvinfo = (TextView) headView.findViewById(R.id.ap_iv_bg_tvinfo);
		// Opens the content screen with a fixed topic id and closes this screen.
		ap_iv_bg_iv.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(AppointmentNewListActivity.this, AppointmentContentActivity.class);
				it.putExtra("topic_id", "10000000000");
				startActivity(it);
				finish();
			}
		});
	}
	
	/**
	 * Intent extras for a post just written elsewhere; with no content nothing is added.
	 */
	private void getIntentData() {
		Intent in = getIntent();
		tempFileList = in.getStringArrayListExtra("extra_image");
		topic_id = in.getStringExtra("topic_id");
		content = in.getStringExtra("content");
		tvFlag = in.getStringExtra("tvFlag");
		address = in.getStringExtra("address");
		themeTag = in.getStringExtra("themeTag");
		themeTime = in.getStringExtra("themeTime");
		if (in != null) {
			addCacheTopicContent();
		}
	}
	
	/**
	 * The local bean copies the current user's avatar, nickname and id from preferences, takes the
	 * current time, and stores the image path list as JSON in extend, which removalBean later
	 * compares.
	 */
	private void addCacheTopicContent() {
		if (!TextUtils.isEmpty(content)) {
			bean = new AppointmentList.AppointmentBean();
			bean.setContent(content);
			bean.setCtime(DateUtil.getPhpTime());
			bean.setCtype("blog");
			bean.setExtend(PublicActivityUtil.getJsonByList(tempFileList));
			bean.setU_avtar(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.headimg));
			bean.setU_nickname(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.Nick_name));
			bean.setUid(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount));
			list.add(0,bean);
			releaseTopic();
			mAdapter.notifyDataSetChanged();
			listview.setSelection(2);
		}
	}
	
	/**
	 * Publish state 1 marks the bean as being sent. With images, the upload runs first and its
	 * 1301 reply posts the text; without images the text is posted at once with an empty URL list.
	 */
	private void releaseTopic() {
		if (bean != null) {
			bean.setPublishState(1);
			if (tempFileList != null && !tempFileList.isEmpty()) {
				uploadImage();
			} else {
				imgList = new ArrayList<String>();
				releaseTopicContent();
			}
		}
	}
	
	/**
	 * Image URLs returned by the multi-image upload, serialized to JSON by releaseTopicContent.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();
	private Handler Handler4 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null) {
				String str = (String) msg.obj;
				if (str.startsWith("http://")) {
					if (options == null) {
						options = new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisc(true).build();
					}
					UserSharedPreferencesUitl.saveSetDefautbcHttp(str);
					ImageLoader.getInstance().displayImage(str, ap_iv_bg,
							options);
				}else{
					ap_iv_bg.setBackgroundResource(R.drawable.defuat_msg_bg);
				}
			}else{
				ap_iv_bg.setBackgroundResource(R.drawable.defuat_msg_bg);
				}

		};
	};

	private void initData() {
		uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		Const.datec = UserSharedPreferencesUitl.get("datec");
		ArrayList<AppointmentList.AppointmentBean> alist = (ArrayList<AppointmentList.AppointmentBean>) UserSharedPreferencesUitl.readObject(this, "first");
		if(alist!=null){
			// Page one is already shown, so the next load-more asks for page 2.
			pagecurrent=2;
			try {
				list.addAll((Collection<? extends AppointmentList.AppointmentBean>) UserSharedPreferencesUitl.readObject(this, "first"));
				String days = getTwoDay(Const.datec, curDate);
				if (!TextUtils.isEmpty(days)) {
					ap_iv_bg_tvdate.setText("我的单身第"
							+ (Integer.valueOf(days) + 1)
							+ "天");
				}
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}else{
			getAppointmentList = new AppointmentList(uid, pagecurrent, mHandler);
			TApplication.poolProxy.execute(getAppointmentList);
		}
		if (TApplication.instance.u_header_upload == null) {
			if (UserSharedPreferencesUitl.get("ap_iv_bg_tvname") != null) {
				String vname = UserSharedPreferencesUitl
						.get("u_nickname");
				String tvinfo = UserSharedPreferencesUitl.get("u_major");
				String avtar = UserSharedPreferencesUitl.get("u_avtar");
				ap_iv_bg_tvname.setText(vname);
				ap_iv_bg_tvinfo.setText(tvinfo);
				if (options == null) {
					options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisc(true).build();
				}
				ImageLoader.getInstance().displayImage(avtar, appnew_iv_head,
						options);
			} else {
				TApplication.poolProxy.execute(new UserSpaceInfo(uid,"",
						mHandler));
			}
			TApplication.poolProxy.execute(new UserSpaceInfo(uid,"",
					mHandler));
		} else {
			ap_iv_bg_tvname.setText(TApplication.instance.Nick_name);
			ap_iv_bg_tvinfo.setText(TApplication.instance.u_major);
			OffLineAvaterUtils.getInstance().decodeBitmapByUri(
					TApplication.instance.u_header_upload, appnew_iv_head);
		}
		if (UserSharedPreferencesUitl.get("SetDefautbcHttp") != null) {
			if (UserSharedPreferencesUitl.get("SetDefautbcHttp").startsWith(
					"http://")) {
				if (options == null) {
					options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisc(true).build();
				}
				ImageLoader.getInstance().displayImage(
						UserSharedPreferencesUitl.get("SetDefautbcHttp"),
						ap_iv_bg, options);
			} else {
				TApplication.poolProxy.execute(new SetDefautbcHttp(
						uid, "1", Handler4));
			}
		} else {
			TApplication.poolProxy.execute(new SetDefautbcHttp(
					uid, "1", Handler4));
		}
	}

	private void initView() {
		topView = findViewById(R.id.zone_top_ll);
		ivleft = (ImageView) findViewById(R.id.top_title_left_iv);
		ivleft.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_head = (TextView) findViewById(R.id.top_title_center_tv);
		ivRight=(ImageView) findViewById(R.id.imageView1);
		ivRight.setVisibility(View.VISIBLE);
		// Opens the camera or album dialog with cropping on; the result arrives in
		// onActivityResult.
		ivRight.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCameraAlbumTools.setCrop(true);
				mCameraAlbumTools.cameraAlbumDialog();
			}
		});

		listview = (CustomListViewX) findViewById(R.id.listView);
		listview.addHeaderView(headView);
		mAdapter = new AppointmentNewListAdapter(this, list, mHandler);
		listview.setAdapter(mAdapter);
		
		//下拉刷新事件
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setCustomListViewListener(this,
				12289);
		
		loading_pic = (ImageView) findViewById(R.id.loading_pic);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Clearing isReceive makes any pending timer message do nothing.
	 */
	public void stopLoadingState() {
		isReceive = false;
		AnimUtil.clearAnimation(loading_pic);
		loading_pic.setVisibility(View.GONE);
		title_head.setText("约会时光");
	}

	/**
	 * Each call schedules its own 1000112 message after 15 seconds on a pool thread; the check
	 * happens only when it arrives.
	 */
	public void loadingState() {
		TApplication.poolProxy.execute(new BaseTask(){

			@Override
			public void run() {
				try {
					Thread.sleep(15000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(1000112);
			}
			
		});
		isReceive = true;
		loading_pic.setVisibility(View.VISIBLE);
		AnimUtil.setRotateAnim(loading_pic);
		title_head.setText("收取中...");
	}

	/**
	 * sj1 must parse as a long; it is formatted to a yyyy-MM-dd day and parsed back, so only the
	 * calendar day counts. The millisecond difference is divided by one day and rounded, so 23
	 * hours (a daylight-saving day) still counts as 1. Any exception, including a null or
	 * non-numeric sj1, returns "", which callers treat as "leave the text unchanged".
	 */
	public String getTwoDay(String sj1, Date sj2) {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		long day = 0;
		try {
			java.util.Date date = myFormatter.parse(DateUtil.formLongDate1(
					Long.parseLong(sj1), "yyyy-MM-dd"));
			Date mydate = sj2;
			day = Math.round((mydate.getTime() - date.getTime()) / (24d * 60 * 60 * 1000));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return day + "";
	}

	private void uploadImage() {
		LogUtils.i("yyy", "uploadImage() tempFileList:"+tempFileList);
		// The upload reply comes back to mHandler as message 1301.
		SpaceControllerUploadMultiImage spaceControllerUploadImage=new SpaceControllerUploadMultiImage("portrait", tempFileList, mHandler);
		TApplication.poolProxy.execute(spaceControllerUploadImage);
	}
	
	private void releaseTopicContent() {
		String imgURL=PublicActivityUtil.getJsonByList(imgList);
		TopicControllerPostBlog topicControllerPostBlog;
		topicControllerPostBlog=new TopicControllerPostBlog(topic_id, content, "", imgURL, tvFlag, "0", uid, address, "", themeTag, themeTime, true, mHandler);
		TApplication.poolProxy.execute(topicControllerPostBlog);
	}

	/**
	 * A server post matches the local bean when content and ctime day agree and then, if either
	 * extend is empty, the ctime values differ by less than 120 after dividing by 1000 (a
	 * difference of 119999 matches, 120000 does not); otherwise the extend strings must be equal.
	 * A parse failure stops the search and counts as no match, and an unmatched bean is put back
	 * at index 0.
	 */
	private void removalBean(List<AppointmentList.AppointmentBean> aList){
		if(bean!=null){
			boolean isFlag=false;
			try {
				for(AppointmentList.AppointmentBean apBean:aList){
					if(bean.getContent().equals(apBean.getContent()) && DateUtil.formLongDate1(Long.parseLong(bean.getCtime()), "yyyy-MM-dd").equals(DateUtil.formLongDate1(Long.parseLong(apBean.getCtime()), "yyyy-MM-dd"))){
						if(TextUtils.isEmpty(bean.getExtend()) || TextUtils.isEmpty(apBean.getExtend())){
							if(Math.abs(Long.parseLong(apBean.getCtime())-Long.parseLong(bean.getCtime()))/1000<120){
								isFlag=true;
								list.remove(bean);
								break;
							}
						} else if(bean.getExtend().equals(apBean.getExtend())){
							isFlag=true;
							list.remove(bean);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(!isFlag){
				list.remove(bean);
				list.add(0, bean);
			}
		}
	}
	
	/**
	 * False while a pull-to-refresh reload runs; a second pull meanwhile shows the spinner but
	 * sends no new request.
	 */
	private boolean ref = true;
	
	@Override
	public void onRefresh() {
		loadingState();
		if(isNetworkConnected() && ref){
			i=0;
			pagecurrent = 1;
			TApplication.poolProxy.execute(new UserSpaceInfo(uid,"",
					mHandler));
			if(list!=null)
			list.clear();
			if(bean!=null)
				bean = null;
			final AppointmentList refresh = new AppointmentList(uid, 1, mHandler);
			ref = false;
			// A failed request sends no 121251, so ref is also set back once the task has run.
			TApplication.poolProxy.execute(new Runnable() {
				@Override
				public void run() {
					// Runs the page request on this pool thread so that ref can be restored on the
					// main thread after it finishes.
					refresh.run();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							ref = true;
						}
					});
				}
			});
		}
		listview.stopRefresh();
	}

	/**
	 * 检查网络的有效性,true表示连接正常可用
	 */
	public boolean isNetworkConnected() {
		// 得到网络连接信息
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// 去进行判断网络是否连接
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
	
	@Override
	public void onLoadMore() {
		// After page 3 is requested i is 3, and further calls send nothing until the 121251 reply
		// moves pagecurrent to 4; a failed request leaves that page unrequested until a refresh
		// resets i.
		if(i!=pagecurrent){
			TApplication.poolProxy.execute(new AppointmentList(uid,pagecurrent,
					mHandler));
			i=pagecurrent;
		}
		listview.stopLoadMore();
	}
	
	/**
	 * On upload reply 1030 the uploaded URL is read from HeadImgUpload's static state and
	 * registered with ApointmentBackHttp; handler3 then, on any reply, asks SetDefautbcHttp for
	 * the current background, which Handler4 shows.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1030 && msg.obj!=null) {
				String iuu=HeadImgUpload.getHead();
				TApplication.poolProxy.execute(new ApointmentBackHttp(
						uid, iuu, "1", handler3));
			}
		};
	};
	Handler handler3 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			TApplication.poolProxy.execute(new SetDefautbcHttp(
					uid, "1", Handler4));
		};
	};
	
	/**
	 * Re-encodes as JPEG starting at quality 100 and lowers it by 10 while the result is at least
	 * 101 KB by integer division, stopping at quality 10. A 300 KB image retries at 90, 80 and so
	 * on. A null image returns null.
	 */
	private Bitmap compressImage(Bitmap image) {  
		Bitmap bitmap=null;
		if(image!=null){
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中  
	        int options = 100;  
	        while ( baos.toByteArray().length / 1024>100) {     //循环判断如果压缩后图片是否大于100kb,大于继续压缩  
	            baos.reset();//重置baos即清空baos  
	            options -= 10;//每次都减少10  
	            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
	            if(options<=10)  
	            	break;
	        }  
	        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
	         bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
			} 
        return bitmap;  
    }  

    /**
     * 根据网络地址取得图片
     * @param url
     * @return
     */
    public static Bitmap GetLocalOrNetBitmap(String url){
        // Opens the URL and reads the whole response into memory before decoding, on the calling
        // thread, so it blocks while the download runs; an IOException returns null.
        Bitmap bitmap = null;
        InputStream in = null;
        try{
            in = new BufferedInputStream(new URL(url).openStream(),1024);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(dataStream, 1024);
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch(IOException e){
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException{
        // Copies in 1 KB chunks until end of stream; neither stream is closed here.
        byte[] b = new byte[1024];
        int read;
        while((read = in.read(b)) != -1){
            out.write(b,0,read);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A cancelled or failed pick uploads nothing, not even an earlier pick's file.
    	if (resultCode != RESULT_OK) {
    		return;
    	}
    	mCameraAlbumTools.onActivityResult(requestCode, resultCode, data);
    	// With cropping on, request 51 is passed over here; every other successful result, or any
    	// when cropping is off, uploads the chosen image as the new background.
    	if(!mCameraAlbumTools.isCrop() || requestCode!=51){
    		// A null path does nothing. The picked image is shown at once from its local file,
    		// then uploaded, and handler2 continues the chain.
    		String path=mCameraAlbumTools.getImagePath();
			if (path != null) {
				File tempFile = new File(path);
				ImageLoaderClass.getInstance().DisplayImage(path, ap_iv_bg,
						true);
				HeadImgUpload headImgUpload = new HeadImgUpload(tempFile,
						handler2);
				TApplication.poolProxy.execute(headImgUpload);
			}
    	}
    }
}
