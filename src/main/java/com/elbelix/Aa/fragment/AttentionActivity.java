/*
 * Shows one topic's page: a header with the topic's name, location, notice and background picture,
 * a list of posts with pull-to-refresh and load-more, and a bottom bar for following, publishing
 * and signing in. Work runs as tasks submitted to TApplication.poolProxy, each given the shared
 * handler. handleMessage switches on msg.what and reads each task's static result code before it
 * updates views. A topic load chains onward: the GetTopic result fills the fields and header, then
 * starts the post fetch and TopicHomeGet. onLoadMore reuses that post fetch with the last content
 * id. The topic's owner can long-press the header to pick a camera or gallery image, which is
 * cropped to 150x150, saved as a cache PNG and uploaded; the returned URL then becomes the topic's
 * home picture.
 */
package com.elbelix.Aa.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbelix.Aa.activity.ActionActivity;
import com.elbelix.Aa.activity.CrazyPersonActivity;
import com.elbelix.Aa.activity.MyFriendACActivity;
import com.elbelix.Aa.activity.PhotoBrowseActivity;
import com.elbelix.Aa.activity.QianDao;
import com.elbelix.Aa.adapter.AttentionAdapter;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.bean.TopicBean;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.TopicPublishContentActivity;
import com.elbelix.Aa.dialog.CyShoolDialog;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.Const;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.LocationUitl;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AddAttention;
import com.elbelix.Aa.zone.GetTopic;
import com.elbelix.Aa.zone.HeadImgUpload;
import com.elbelix.Aa.zone.TopicContentClist;
import com.elbelix.Aa.zone.TopicHomeGet;
import com.elbelix.Aa.zone.TopicHomeSet;
import com.elbelix.Aa.zone.TopicTopicReach;
import com.cydafen.im.R;
import com.vallarex.db.CountNumUtil;
import com.tencent.view.db.util.Blur;
import com.tencent.view.util.MyToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class AttentionActivity extends BaseActivity implements
		CustomListView.ICustomListViewListener {
	private TextView centerTitle;
	private ImageView top_bg_iv;
	// Request codes matched in onActivityResult. The camera and gallery results both lead to a
	// crop request, and the crop result leads to the upload.
	private static final int LOCAL_PHOTO_CODE = 105;
	private static final int TALK_PHOTO_CODE = 104;
	private static final int GET_PICKED_WITH_DATA = 106;
	// CMD_IMG_START and CMD_IMG_CHANGE are the what values of the blur pipeline, 2 then 1. They
	// differ from every other what value the handler tests (1030, 1031, 1034, 1537, 1539, 2061,
	// 2062).
	private static int CMD_IMG_CHANGE = 1;
	private static int CMD_IMG_START = 2;
	private TextView tname_tv;
	private TextView location_tv;
	private TextView notice_tv;
	private ImageView iv_right;
	private String schoolName;

	private ImageView bottom_im;
	private LinearLayout show_layout, btn_all_attention_tv, btn_all_visit_tv,
			btn_all_photo_tv, btn_my_attention_tv;
	private TextView about_attention_tv;
	private RelativeLayout dongtai_layout;
	/**
	 * 主题帖的列表显示
	 */
	private CustomListView list_view;
	/**
	 * 显示/隐藏 show_layout
	 */
	private ImageView btn_show_layout;
	/** 主题帖ID */
	public static String TOPIC_ID = "topic_id";
	// Starts as the "topic_id" intent extra. It is then replaced by the id from each loaded
	// TopicBean, or by the id chosen in CyShoolDialog, and passed to every child screen.
	protected String topic_id;
	/**
	 * 专题名称
	 */
	protected String tname;
	/**
	 * 专题地址
	 */
	protected String location;
	/**
	 * 专题介绍
	 */
	protected String notice;

	protected String user;
	private AttentionAdapter adapter;

	private Dialog onDialog;
	private Button TakingPic;
	private Button exitBtn;
	private Button photoPic;
	private Button localPic;
	// Holds the TopicBean from the latest successful 1031 message. It is null until then, which is
	// why the follow button and the long-press check it first.
	private TopicBean f;
	private Location cation;
	String uid;
	private LinearLayout bottom_layout;
	private Button paga1_bottom_center;
	private ImageView paga1_bottom_left;
	private ImageView paga1_bottom_right;
	private LocationUitl locationUtil;
	// Stays null until the first non-append 1539 result replaces it. Append results add to it, and
	// onLoadMore reads its last element.
	private ArrayList<TopicContentClistBean> list;
	private TopicContentClist contentClist;
	private Bitmap windowBackground;// 屏幕截图
	private GetTopic getTopicThread;
	private String topic_ID;
	public static AttentionActivity instance = null;
	private Bitmap enlarged;// 模糊并缩放后的图片
	private File tempFile;
	private HeadImgUpload load;
	private Dialog Mydialog;
	private View parent_view;
	private View view;
	private int version, versionCode;
	private String version_host, versionCode_1, ntitle;

	private boolean mMoreDataFlag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attent_activity);
		uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		getIntentData();
		instance = this;
		// The topic fetch starts before any view exists. handler was created on the main thread,
		// so handleMessage cannot run until onCreate returns, and by then initView and initData
		// have set the views and Mydialog it touches.
		initThread();
		initView();
		initData();
		InitEven();

	}

	/**
	 * 获得主题的topic_id
	 */
	public void getIntentData() {
		Intent intent = getIntent();
		// Is null when the extra is absent. The attention and visit cases in jumpListener then do
		// nothing.
		topic_id = intent.getStringExtra("topic_id");
		schoolName = intent.getStringExtra("name");
		Log.i("lele", "topic_id=" + topic_id);
	}

	/**
	 * 获得主题的各种信息
	 */
	private void initThread() {
		// A new GetTopic is built on every call: at start, on refresh and after a CyShoolDialog
		// choice. The 1031 branch reads getTopicThread, so this field must point at the latest
		// task.
		getTopicThread = new GetTopic(uid, topic_id, handler);
		TApplication.poolProxy.execute(getTopicThread);
	}

	private void InitEven() {
		// The jump targets, scrolling, sign-in and the dynamics row share jumpListener. Follow,
		// publish and the header tap use clickListener2, and the header long press uses
		// clickListener.
		btn_all_attention_tv.setOnClickListener(jumpListener);
		btn_all_photo_tv.setOnClickListener(jumpListener);
		btn_all_visit_tv.setOnClickListener(jumpListener);
		btn_my_attention_tv.setOnClickListener(jumpListener);
		btn_show_layout.setOnClickListener(jumpListener);
		list_view.setOnScrollListener(onScrollListener);
		paga1_bottom_right.setOnClickListener(jumpListener);
		dongtai_layout.setOnClickListener(jumpListener);
		/** 发布话题 关注 改变背景 */
		paga1_bottom_center.setOnClickListener(clickListener2);
		paga1_bottom_left.setOnClickListener(clickListener2);
		top_bg_iv.setOnClickListener(clickListener2);
		top_bg_iv.setOnLongClickListener(clickListener);
	}

	/**
	 * 初始化
	 */
	private void initData() {
		// The adapter starts empty and gets its list and topic id from the 1539 branch.
		adapter = new AttentionAdapter(null, null, this);
		list_view.setPullLoadEnable(true);
		list_view.setCustomListViewListener(this, 101);
		list_view.setAdapter(adapter);
		Mydialog = DialogUtil.createLoadingDialog(this, "");
		// An empty attention flag makes setTopic show the unselected follow icon until a topic
		// arrives.
		setTopic(getResources().getString(R.string.loading), getResources()
				.getString(R.string.loading_faile), "", "", "");
		top_bg_iv.setOnLongClickListener(clickListener);
		DisplayMetrics dm = new DisplayMetrics();
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		Display display = getWindowManager().getDefaultDisplay();
		// Publishes the default display size in the static Const fields.
		Const.WIDTH = display.getWidth();
		Const.HEIGHT = display.getHeight();

	}

	@Override
	public void onResume() {
		super.onResume();

		// When CountNumUtil.isMeet is true, the center button shows R.string.meeted; the publish
		// click is then ignored as well.
		if (CountNumUtil.isMeet(this))
			paga1_bottom_center.setText(R.string.meeted);

		// TApplication.hasTopic_id is set outside this class. Resetting it here makes each request
		// trigger only one reload, which clears the shown posts and fetches TApplication.topic_id.
		if (TApplication.hasTopic_id) {
			Log.i("info", "TApplication.hasTopic_id = false");
			TApplication.hasTopic_id = false;
			if (list != null)
				list.clear();
			adapter.setList(list);
			adapter.notifyDataSetChanged();

			getTopicThread = new GetTopic(uid, TApplication.topic_id, handler);
			TApplication.poolProxy.execute(getTopicThread);

		}
	}

	private void initView() {

		iv_right = (ImageView) findViewById(R.id.imageView1);
		iv_right.setVisibility(View.GONE);

		ImageView top_title_left_iv = (ImageView) findViewById(R.id.top_title_left_iv);
		top_title_left_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		centerTitle = (TextView) findViewById(R.id.top_title_center_tv);
		centerTitle.setText(schoolName);

		parent_view = findViewById(R.id.parent_view);

		list_view = (CustomListView) findViewById(R.id.attention_lv);

		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		bottom_im = (ImageView) findViewById(R.id.bottom_im);

		paga1_bottom_left = (ImageView) findViewById(R.id.paga1_bottom_left);
		paga1_bottom_center = (Button) findViewById(R.id.paga1_bottom_center);
		paga1_bottom_right = (ImageView) findViewById(R.id.paga1_bottom_right);

		getLayoutInflater();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Both inflated layouts become list headers, top info first and then center info, so they
		// scroll with the posts instead of staying fixed.
		RelativeLayout view = (RelativeLayout) inflater.inflate(
				R.layout.attention_layout_top_info, null);
		top_bg_iv = (ImageView) view.findViewById(R.id.top_bg_iv);

		tname_tv = (TextView) view.findViewById(R.id.tname);
		location_tv = (TextView) view.findViewById(R.id.location);
		notice_tv = (TextView) view.findViewById(R.id.notice);

		list_view.addHeaderView(view);

		LinearLayout view1 = (LinearLayout) inflater.inflate(
				R.layout.attention_layout_center_info, null);
		dongtai_layout = (RelativeLayout) view1
				.findViewById(R.id.dongtai_layout);
		btn_show_layout = (ImageView) view1.findViewById(R.id.btn_show_layout);
		show_layout = (LinearLayout) view1.findViewById(R.id.show_layout);
		btn_all_attention_tv = (LinearLayout) view1
				.findViewById(R.id.btn_all_attention_tv);
		btn_all_visit_tv = (LinearLayout) view1
				.findViewById(R.id.btn_all_visit_tv);
		about_attention_tv = (TextView) view1
				.findViewById(R.id.about_attention_tv);

		btn_all_photo_tv = (LinearLayout) view1
				.findViewById(R.id.btn_all_photo_tv);
		btn_my_attention_tv = (LinearLayout) view1
				.findViewById(R.id.btn_my_attention_tv);
		list_view.addHeaderView(view1);

	}

	/**
	 * 滚动时隐藏底部栏，停止时显示
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The bottom bar and its image are hidden while the finger drags or the list flings,
			// and shown again once scrolling stops.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				bottom_layout.setVisibility(View.GONE);
				bottom_im.setVisibility(View.GONE);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				bottom_layout.setVisibility(View.VISIBLE);
				bottom_im.setVisibility(View.VISIBLE);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				bottom_layout.setVisibility(View.GONE);
				bottom_im.setVisibility(View.GONE);
				break;

			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	/**
	 * 签到及跳转到各子页面
	 */
	View.OnClickListener jumpListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.paga1_bottom_right:
				// QianDao opens only while CountNumUtil.isSign reports not signed; otherwise a
				// toast is shown.
				if (!CountNumUtil.isSign(AttentionActivity.this)) {
					Intent intent = new Intent();
					intent.putExtra("topic_id", topic_id);
					intent.setClass(AttentionActivity.this, QianDao.class);
					startActivity(intent);
				}else{
				new MyToast(getApplicationContext(), "已签到");
				}
				break;
			case R.id.btn_show_layout:
				// Toggles the expandable row between GONE and VISIBLE.
				if (show_layout.getVisibility() == View.GONE) {
					show_layout.setVisibility(View.VISIBLE);
				} else {
					show_layout.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_all_attention_tv:
				if (topic_id != null) {
					Intent intent = new Intent();
					intent.putExtra(TOPIC_ID, topic_id);
					intent.setClass(getApplicationContext(),
							ActionActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.btn_all_visit_tv:
				if (topic_id != null) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							CrazyPersonActivity.class);
					intent.putExtra("topic_id", topic_id);
					startActivity(intent);
				}
				break;
			case R.id.btn_all_photo_tv:
				Intent intent = new Intent();
				intent.putExtra("topic_id", topic_id);
				intent.putExtra("uid", UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount));
				intent.setClass(getApplicationContext(),
						PhotoBrowseActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_my_attention_tv:
				Intent intent1 = new Intent();
				// This case sends the literal "att" as uid, while the photo case sends the stored
				// account id.
				intent1.putExtra("uid", "att");
				intent1.putExtra("topic_id", topic_id);
				intent1.setClass(getApplicationContext(),
						MyFriendACActivity.class);
				startActivity(intent1);
				break;

			}
		}
	};
	/**
	 * 关注、发布话题、选择专题
	 */
	@SuppressLint("NewApi")
	View.OnClickListener clickListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.paga1_bottom_left:
				// Does nothing until a topic has loaded.
				if (f == null)
					break;
				// "1" means already followed. Otherwise an AddAttention task is submitted, and its
				// result arrives as message 1034.
				if (!f.getAttention_f().equals("1")) {
					TApplication.poolProxy.execute(new AddAttention(f
							.getTopic_id(), UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.AaCount), handler));
				} else {
					new MyToast(getApplicationContext(), "已关注");
				}
				break;
			case R.id.paga1_bottom_center:
				if (!CountNumUtil.isMeet(AttentionActivity.this)) {
					Intent intent = new Intent();
					intent.putExtra("topic_id", topic_id);
					intent.setClass(AttentionActivity.this,
							TopicPublishContentActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.top_bg_iv:
				// The dialog callback replaces topic_id and reruns initThread, so the whole page
				// reloads for the chosen topic through the 1031 chain.
				CyShoolDialog star = new CyShoolDialog(AttentionActivity.this,
						new com.elbelix.Aa.dialog.CyShoolDialog.OnDismissListener() {

							@Override
							public void dismiss(String topicId) {

								AttentionActivity.this.topic_id = topicId;

								initThread();

							}
						});
				star.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);

				Window win = star.getWindow();
				// A fresh LayoutParams replaces the window attributes, moving the dialog 120
				// pixels up from its default position.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.y = -120; // 设置y坐标
				win.setAttributes(params);
				star.setCanceledOnTouchOutside(true);
				star.show();
				break;

			}
		}
	};
	/**
	 * 长按换图片
	 */
	View.OnLongClickListener clickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {

			case R.id.top_bg_iv:
				// Only the topic's owner gets the picker: the topic user must equal the stored
				// account. Returning true consumes the long press, so clickListener2 does not also
				// fire.
				if (f != null && f.getUser().equals(
						UserSharedPreferencesUitl
								.get(UserSharedPreferencesUitl.AaCount))) {
					onCreateDialog(1).show();
				}
				break;
			}

			return true;
		}
	};

	Handler handler = new Handler() {
		// Filled from the upload result in the 1030 branch and passed to TopicHomeSet.
		private String headimg_url;
		private String home_pic_640500;
		private String home_pic_640320;
		private String home_pic_480320;
		private String home_pic_320320;
		private String home_pic;

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1031) {
				// The loading dialog closes whatever the result. getRecode is static, so it
				// reflects the most recently finished GetTopic. 0 fills the page, -1 also shows a
				// failure toast, and any other code only restores the placeholders.
				Mydialog.dismiss();
				if (GetTopic.getRecode() == 0) {
					Log.i("lele", "handler=0");
					TopicBean topic = getTopicThread.getTopic();
					f = topic;
					TApplication.topic = topic;
					// The server's id replaces the local one, so later requests and child screens
					// use it.
					topic_id = topic.getTopic_id();
					tname = topic.getTname();
					location = topic.getLocation();
					notice = topic.getNotice();
					user = topic.getUser();
					home_pic = topic.getHome_pic();

					home_pic_640500 = topic.getHome_pic_640500();
					home_pic_640320 = topic.getHome_pic_640320();
					home_pic_480320 = topic.getHome_pic_480320();
					home_pic_320320 = topic.getHome_pic_320320();
					try {
						// Only home_pic is loaded. If decoding runs out of memory, the error is
						// caught and the header keeps its previous background.
						AsyncImageLoader.getInstance().loadDrawable(home_pic,
								new AsyncImageLoader.ImageCallback() {

									@Override
									public void imageLoaded(
											Drawable imageDrawable,
											String imageUrl) {
										top_bg_iv
												.setBackgroundDrawable(imageDrawable);
									}
								});
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
					setTopic(tname, location, notice, topic.getAttention_f(), f
							.getReach_f());
					// Replaces contentClist, so later onLoadMore calls page through this topic's
					// posts.
					contentClist = new TopicContentClist(topic_id,
							UserSharedPreferencesUitl
									.get(UserSharedPreferencesUitl.AaCount),
							"3", "", "", handler);

					TApplication.poolProxy.execute(contentClist);
					TApplication.poolProxy.execute(new TopicHomeGet(topic_id,
							handler));
				} else if (GetTopic.getRecode() == -1) {
					Log.i("lele", "handler=-1");
					new MyToast(getApplicationContext(), "专题请求失败！");
					setTopic(getResources().getString(R.string.loading),
							getResources().getString(R.string.loading_faile),
							"", "", "");

				} else {
					Log.i("lele", "handler=22");
					setTopic(getResources().getString(R.string.loading),
							getResources().getString(R.string.loading_faile),
							"", "", "");
				}

			} else if (msg.what == 1539) {
				Mydialog.dismiss();
				// Both indicators are stopped because this one message ends either a refresh or a
				// load-more.
				list_view.stopRefresh();
				list_view.stopLoadMore();

				if (TopicContentClist.getRcode() == 0) {
					// In append mode the new beans are added to the existing list. For example, 10
					// loaded posts plus 10 more gives 20, and the next onLoadMore starts after the
					// 20th. list is non-null here because onLoadMore only runs with a non-empty
					// list.
					if (TopicContentClist.getLoadMore()) {
						// true
						if (contentClist.getBeans() != null) {
							list.addAll(contentClist.getBeans());
							adapter.setTopic_id(topic_id);
							adapter.setList(list);
							adapter.notifyDataSetChanged();

						} else {
							Toast.makeText(getApplicationContext(),
									"没有数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						// false
						list = contentClist.getBeans();
						adapter.setTopic_id(topic_id);
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
				} else {
					new MyToast(getApplicationContext(), "没有动态");
				}

			} else if (msg.what == CMD_IMG_CHANGE) {
				bottom_layout.setBackgroundDrawable(new BitmapDrawable(
						enlarged));
				bottom_layout.setVisibility(View.VISIBLE);
				bottom_im.setVisibility(View.VISIBLE);
			} else if (msg.what == CMD_IMG_START) {
				// Crops the screenshot at the bar's screen position and size, blurs it, and scales
				// it back to the bar's size. CMD_IMG_CHANGE then applies it as the bar's
				// background in a separate message. windowBackground must already hold the
				// screenshot.
				int[] location = new int[2];
				bottom_layout.getLocationOnScreen(location);
				Bitmap b1 = Bitmap.createBitmap(windowBackground, location[0],
						location[1], bottom_layout.getWidth(),
						bottom_layout.getHeight());

				Bitmap b2 = Blur.apply(getApplicationContext(), b1);
				enlarged = Bitmap.createScaledBitmap(b2,
						bottom_layout.getWidth(), bottom_layout.getHeight(),
						false);
				Message message = Message
						.obtain(handler, AttentionActivity.CMD_IMG_CHANGE);
				handler.sendMessage(message);
			} else if (msg.what == 1034) {// 关注
				if (AddAttention.getRcode() == 0) {
					// Marks the topic followed locally, so the next follow tap shows a toast
					// instead of sending again.
					f.setAttention_f("1");
					paga1_bottom_left
							.setImageResource(R.drawable.page1_bottom_left_seled);
				}
			} else if (msg.what == 1537) {
				
				if(TopicTopicReach.getRcode()==0){
					// On success the local reach flag becomes "1".
					f.setReach_f("1");
					new MyToast(getApplicationContext(), "到此一游");
				}
				
			} else if (msg.what == 1030) {
				// The upload finished. Its returned URL is sent to TopicHomeSet, whose result
				// arrives as 2062.
				Mydialog.dismiss();
				if (load != null) {
					headimg_url = load.getHeadimg_url();
					TApplication.poolProxy.execute(new TopicHomeSet(
							headimg_url, topic_id, UserSharedPreferencesUitl
									.get(UserSharedPreferencesUitl.AaCount),
							handler));
				}
			} else if (msg.what == 2061) {

			} else if (msg.what == 2062) {
				if (TopicHomeSet.getrcode() == 0) {
					new MyToast(getApplicationContext(), "图片设置成功");
				} else {
					new MyToast(getApplicationContext(), "图片设置失败");

				}
			}
		};
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Shows the bar again on every focus change, gained or lost, in case a scroll left it
		// hidden.
		bottom_layout.setVisibility(View.VISIBLE);
		bottom_im.setVisibility(View.VISIBLE);
	}

	public void makeClassAction(View peren_view, LinearLayout view) {
		// The screenshot must be stored before CMD_IMG_START is handled, since that branch crops
		// windowBackground.
		windowBackground = takeScreenShot(this);
		handler.sendEmptyMessage(CMD_IMG_START);
	}

	private static Bitmap takeScreenShot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Returns the decor view's drawing cache bitmap, which the view owns, not a separate copy.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();
		return b1;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The dialog is built once and cached, so every later call returns the same dialog
		// whatever id is passed. It sits at the bottom at full width and dims what is behind it.
		// Hiding localPic leaves two sources: the camera and the gallery.
		if (onDialog == null) {
			onDialog = new Dialog(AttentionActivity.this,
					R.style.CustomDialogStyle);
			onDialog.setContentView(R.layout.user_head);
			Window wind = onDialog.getWindow();
			WindowManager.LayoutParams l = wind.getAttributes();
			l.gravity = Gravity.BOTTOM;
			l.width = WindowManager.LayoutParams.MATCH_PARENT;
			wind.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			wind.setWindowAnimations(android.R.style.Animation_InputMethod);
			TakingPic = (Button) onDialog.findViewById(R.id.taking_pictures);
			photoPic = (Button) onDialog.findViewById(R.id.taking_img);
			localPic = (Button) onDialog.findViewById(R.id.local_img);
			exitBtn = (Button) onDialog.findViewById(R.id.exit_img);
			TakingPic.setOnClickListener(onclick);
			photoPic.setOnClickListener(onclick);
			exitBtn.setOnClickListener(onclick);
			localPic.setVisibility(View.GONE);
		}
		return onDialog;
	}

	public void setTopic(String tname, String location, String notice,
			String bottom_1, String bottom_2) {
		tname_tv.setText(tname);
		location_tv.setText(location);
		notice_tv.setText(notice);
		// bottom_1 must be non-null. "1" selects the followed icon, and any other value, ""
		// included, shows the normal selector.
		if (bottom_1.equals("1")) {
			paga1_bottom_left
					.setImageResource(R.drawable.page1_bottom_left_seled);
		} else {
			paga1_bottom_left.setImageResource(R.drawable.page1_bottom_left_selector);
		}

	}

	@Override
	public void onRefresh() {
		// A refresh reloads the whole topic. The post list then refreshes through the fetch
		// chained from the 1031 branch.
		initThread();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {

		if (list != null && list.size() > 0) {
			// Resubmits the same contentClist task with the last post's content id and updown "1",
			// asking for posts after that one. With no posts, the load-more indicator is simply
			// stopped.
			String content_id = list.get(list.size() - 1).getContentid();

			contentClist.setContentId(content_id);
			contentClist.setUpdown("1");
			TApplication.poolProxy.execute(contentClist);
		} else {
			list_view.stopLoadMore();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, leaving the picker dialog open.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			/** 拍照获取图片 */
			case TALK_PHOTO_CODE:
				Intent intent2 = null;
				try {
					// Uses the camera's thumbnail from the "data" extra, or the result URI when no
					// thumbnail comes back, as crop input.
					Bitmap bitmap = data.getParcelableExtra("data");
					Uri uri = null;
					if (bitmap == null) {
						uri = data.getData();
					}
					intent2 = getCropImageIntent(bitmap, uri);
					startActivityForResult(intent2, GET_PICKED_WITH_DATA);

				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

				break;
			/** 本地获取图片 */
			case LOCAL_PHOTO_CODE:
				// A gallery result without data closes the picker.
				if (data == null) {
					onDialog.dismiss();

				} else {

					Uri originalUri = data.getData();

					Intent intent = getCropImageIntent(null, originalUri);
					startActivityForResult(intent, GET_PICKED_WITH_DATA);
				}
				break;
			/** 根据拿到的图片进行处理 */
			case GET_PICKED_WITH_DATA:
				if (data == null) {
					onDialog.dismiss();

				} else {
					try {
						// The crop intent asked for return-data, so the 150x150 result comes back
						// as the "data" bitmap.
						Bitmap photo = data.getParcelableExtra("data");
						if (photo != null) {
							ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.PNG, 100,
									outputstream);

							// The same cache file name is overwritten on each upload.
							tempFile = new File(getCacheDir(), "temp.png");
							try {
								// 将bitmap转换成byte存到缓存中
								byte[] bitmap = outputstream.toByteArray();
								FileOutputStream outStream = new FileOutputStream(
										tempFile);
								outStream.write(bitmap);
								outStream.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								// On a write failure the file is deleted, so the exists check
								// below skips the upload.
								tempFile.delete();
							} catch (IOException e) {
								e.printStackTrace();
								tempFile.delete();
							}
							if (tempFile.exists()) {
								load = new HeadImgUpload(tempFile, handler);
								TApplication.poolProxy.execute(load);
								// The loading dialog stays up until the 1030 message dismisses it.
								Mydialog.show();
							}
							// The picker closes only when a cropped bitmap was received.
							onDialog.dismiss();

						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
				break;
			}
	}

	private Intent getCropImageIntent(Bitmap bitmap, Uri uri) {
		// Sets the bitmap as an extra, the URI as data, or both when both are given. The crop is
		// asked for 1:1 at 150x150 and returned in the result's extras, with face detection off.
		Intent intent = new Intent("com.android.camera.action.CROP");

		{
			if (bitmap != null) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("data", bitmap);

				intent.putExtras(bundle);
				intent.setType("image/*");
			}
			if (uri != null) {
				intent.setDataAndType(uri, "image/*");
			}

			intent.putExtra("crop", "true");
			// X方向上的比例
			intent.putExtra("aspectX", 1);
			// Y方向上的比例
			intent.putExtra("aspectY", 1);
			// 裁剪区的宽
			intent.putExtra("outputX", 150);
			// 裁剪区的高
			intent.putExtra("outputY", 150);
			// 在Intent对象当中添加一个键值对
			intent.putExtra("return-data", true);

			intent.putExtra("noFaceDetection", true);

		}
		return intent;
	}

	// Returns null for a null bitmap or on OutOfMemoryError; otherwise JPEG at quality 100 encoded
	// with Base64.DEFAULT, which inserts line breaks. Closing a ByteArrayOutputStream twice has no
	// effect.
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

		} finally {
			if (baos != null) {
				try {
					baos.flush();
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.taking_pictures:
				// Without EXTRA_OUTPUT, the camera result carries only a small thumbnail in its
				// "data" extra, which is what TALK_PHOTO_CODE reads.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, TALK_PHOTO_CODE);
				break;
			case R.id.taking_img:
				try {
					// If no app handles GET_CONTENT for images, the failure is caught and a toast
					// is shown instead of crashing.
					Intent gallery = new Intent("android.intent.action.GET_CONTENT");
					gallery.setType("image/*");
					startActivityForResult(gallery, LOCAL_PHOTO_CODE);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					new MyToast(getApplicationContext(), "没有找到照片");
				}
				break;
			case R.id.exit_img:
				onDialog.dismiss();
				break;

			}

		}
	};

}
