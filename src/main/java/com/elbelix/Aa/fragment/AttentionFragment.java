/*
 * Shows one topic (name, location, notice, cover image) above a paged list of its content entries,
 * and lets the user follow it, post to it, switch topics and replace its cover picture. Work runs
 * as tasks on TApplication.poolProxy, and each task reports back to the single handler by message
 * code. A topic reply on 1031 fills the fields and TApplication.topic, then starts the first
 * content page, which arrives on 1539. Static state is shared with other screens:
 * TApplication.hasTopic_id, topic_id and topic, and TopicPublishContentActivity.topicBean and
 * isPublic. onCreateView must build views, then the adapter, then listeners, before any fetch
 * starts.
 */
package com.elbelix.Aa.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.elbelix.Aa.activity.RecommendKnowActivity;
import com.elbelix.Aa.adapter.AttentionAdapter;
import com.elbelix.Aa.bean.TopicContentClistBean;
import com.elbelix.Aa.bean.Upgrade;
import com.elbelix.Aa.bean.TopicBean;
import com.elbelix.Aa.component.CustomListView;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.TopicPublishContentActivity;
import com.elbelix.Aa.dao.ImMessageEntity;
import com.elbelix.Aa.dao.UserEntity;
import com.elbelix.Aa.dialog.CyShoolDialog;
import com.elbelix.Aa.dialog.TopicInitDialog;
import com.elbelix.Aa.util.Const;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.LocationUitl;
import com.elbelix.Aa.util.NetUtil;
import com.elbelix.Aa.util.XmppConnection;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.elbelix.Aa.util.versonManager.UpdateManager;
import com.elbelix.Aa.view.util.UserSharedPreferencesUitl;
import com.elbelix.Aa.zone.AacfgUpgrade;
import com.elbelix.Aa.zone.AddAttention;
import com.elbelix.Aa.zone.GetTopic;
import com.elbelix.Aa.zone.HeadImgUpload;
import com.elbelix.Aa.zone.LbsLbsc;
import com.elbelix.Aa.zone.TopicContentClist;
import com.elbelix.Aa.zone.TopicHomeGet;
import com.elbelix.Aa.zone.TopicHomeSet;
import com.elbelix.Aa.zone.TopicTopicReach;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;
import com.alibaba.fastjson.JSON;
import com.example.slidingmenu.activity.SlidingActivity;
import com.example.slidingmenu.fragment.ViewPageFragment;
import com.vallarex.db.CountNumUtil;
import com.tencent.view.db.util.Blur;
import com.tencent.view.util.MyToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class AttentionFragment extends Fragment implements CustomListView.ICustomListViewListener {
	// Intent extra key used only for ActionActivity; the other launches write the literal
	// "topic_id", which equals this field's initial value.
	public static String TOPIC_ID = "topic_id";
	// Request codes for startActivityForResult: camera 104, gallery 105, crop 106.
	// onActivityResult routes on them, and both pickers lead to the crop step.
	private static final int GET_PICKED_WITH_DATA = 106;
	private static final int LOCAL_PHOTO_CODE = 105;
	private static final int TALK_PHOTO_CODE = 104;

	private AttentionAdapter adapter;
	private TopicContentClist contentClist;
	private CustomListView list_view;

	private RelativeLayout dongtai_layout;

	private LinearLayout btn_all_attention_tv, btn_all_visit_tv,
			btn_all_photo_tv, btn_my_attention_tv;
	private ImageView btn_show_layout;

	private LinearLayout bottom_layout;
	private ImageView bottom_im;
	private Button paga1_bottom_center;
	private ImageView paga1_bottom_left;
	private ImageView paga1_bottom_right;

	private LinearLayout show_layout;

	// Set in onCreateView, so it points at the fragment whose view was built most recently.
	public static AttentionFragment instance = null;

	// Backing list for the adapter. It is replaced whole on a first page or a cached load,
	// appended to on load-more, and grown at index 0 by onResume; onLoadMore reads its last
	// element as the paging cursor.
	private ArrayList<TopicContentClistBean> list = new ArrayList<TopicContentClistBean>();
	// Current topic, null until a topic loads; the follow button and the long-press guard check
	// it, and the 1034 and 1537 branches write flags into it.
	private TopicBean f;
	protected String topic_id;
	protected String tname;
	protected String location;
	protected String notice;
	protected String user;

	private ImageView top_bg_iv;
	private TextView tname_tv, location_tv, notice_tv,about_attention_tv;

	private View parent_view;

	// Blurred strip sized to the bottom bar, built on CMD_IMG_START and applied as the bar's
	// background on CMD_IMG_CHANGE.
	private Bitmap enlarged;

	private Bitmap windowBackground;

	// Blur pipeline steps: makeClassAction posts 2, whose branch builds the bitmap and then posts
	// 3.
	private static int CMD_IMG_CHANGE = 3;
	private static int CMD_IMG_START = 2;

	private boolean mMoreDataFlag = true;

	// The most recently started GetTopic; the 1031 branch reads the topic from this object, so it
	// must be the task whose reply is being handled.
	private GetTopic getTopicThread;

	private ImageLoaderClass loaderImages;
	private Dialog Mydialog;

	private View view;

	private File tempFile;
	private LocationUitl locationUtil;
	private Location cation;

	// Read once from preferences in onCreate; GPS fixes do not update these values.
	String longitude;
	String latitude;
	String uid;
	private String version_host;
	private int versionCode;
	// String form of versionCode, sent to AacfgUpgrade and parsed back in the handler's case 1; it
	// stays null if the package lookup fails.
	private String versionCode_1;
	private TextView firstBannerText;
	private TextView firstMyText;
	private TextView firstMeetText;
	// Topic picked in the school dialog, kept apart from topic_id, which holds the topic actually
	// loaded.
	private String topic_ID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before onCreateView, so it cannot touch views; it only reads stored coordinates and
		// the account, and shows the dialog.
		super.onCreate(savedInstanceState);
		loaderImages = ImageLoaderClass.getInstance();

		longitude = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.longitude);
		latitude = UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.latitude);
		uid = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount);
		
		String onceRegister = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.onceRegister);
		Log.i("wei", "once=" + onceRegister);
		// When the stored flag is "1", posts a welcome chat message and shows the profile dialog
		// with no condition on school or major.
		if (onceRegister.equals("1")) {
			sendMessage();
			initDialog();
		}
	}

	// Shows TopicInitDialog with default window parameters; a touch outside closes it.
	private void initDialog() {
		TopicInitDialog dialog = new TopicInitDialog(getActivity());
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("lele", "onResume");
		if (CountNumUtil.isMeet(getActivity())) {
			paga1_bottom_center.setText(R.string.meeted);
		}
		// Same as initThread's first branch. The flag is cleared before the fetch so a later
		// resume does not fetch again, and the list is emptied so old rows never show under the
		// new topic.
		if (TApplication.hasTopic_id) {
			Log.i("info", "TApplication.hasTopic_id = false");
			TApplication.hasTopic_id = false;
			list.clear();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			Log.i("lele", "1经度=" + longitude + "纬度=" + latitude);
			getTopicThread = new GetTopic(uid, TApplication.topic_id,
					handler);
			TApplication.poolProxy.execute(getTopicThread);
		}
		// A post just published elsewhere is placed at the top. Both static fields are then reset
		// so the same bean is not added on the next resume.
		if(TopicPublishContentActivity.topicBean!=null && TopicPublishContentActivity.isPublic == 1){
			TopicContentClistBean beans = TopicPublishContentActivity.topicBean;
			list.add(0,beans);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			TopicPublishContentActivity.topicBean = null;
			TopicPublishContentActivity.isPublic = 0;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The updates asked for in onCreateView stop with the view.
		locationUtil.removeUpdates();
	}

	// Packs the string into the arguments under key "hello".
	public static AttentionFragment newInstance(String s) {
		AttentionFragment newFragment = new AttentionFragment();
		Bundle bundle = new Bundle();
		bundle.putString("hello", s);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated into the container's params without attaching; the fragment
		// manager attaches it.
		view = inflater.inflate(R.layout.attention_layout, container, false);
		Log.i("lele", "onCreateView");
		instance = this;
		((SlidingActivity) getActivity())
				.registerMyOnTouchListener(onTouchListener);
		PackageManager packageManager = getActivity().getPackageManager();
		PackageInfo packInfo;
		// If the package lookup fails, versionCode stays 0 and versionCode_1 stays null.
		try {
			packInfo = packageManager.getPackageInfo(getActivity()
					.getPackageName(), 0);

			Log.i("lm", getActivity().getPackageName());
			version_host = packInfo.versionName;
			versionCode = packInfo.versionCode;
			versionCode_1 = String.valueOf(versionCode);
			Log.i("lm", versionCode + "");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// The version check answers on handler code 1.
		TApplication.poolProxy.execute(new AacfgUpgrade(UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.AaCount), versionCode_1, handler));
		
		// Order matters: initView finds the views, initData builds the adapter the others use,
		// InitEven wires listeners to those views, and initThread starts a fetch that fills the
		// adapter.
		initView();
		initData();
		InitEven();
		initThread();

		locationUtil = new LocationUitl();

		// Each new fix is posted to the server through LbsLbsc as string coordinates. The returned
		// value is the fix available at registration, and updates stop in onDestroyView.
		cation = locationUtil.getGPS(getActivity(), new LocationListener() {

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
			public void onLocationChanged(Location newLocation) {
				if (newLocation != null) {
					TApplication.poolProxy.execute(new LbsLbsc(newLocation
							.getLongitude() + "", newLocation.getLatitude() + "",
							UserSharedPreferencesUitl
									.get(UserSharedPreferencesUitl.AaCount),
							handler));
				}
			}
		});

		// Must follow initView, since it changes the visibility of the first-visit hint views.
		getVisitedSoft();
		
		return view;
	}

	// The topic source is chosen in priority order. An app-wide pending topic id comes first, then
	// a topic picked in the school dialog, then the cached TApplication.topic, and finally a
	// location-based lookup. Each branch either starts a fetch or loads a cached topic, never more
	// than one.
	private void initThread() {
		if (TApplication.hasTopic_id) {
			Log.i("info", "TApplication.hasTopic_id = false");
			TApplication.hasTopic_id = false;
			list.clear();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			Log.i("lele", "1经度=" + longitude + "纬度=" + latitude);
			getTopicThread = new GetTopic(uid, TApplication.topic_id,
					handler);
			TApplication.poolProxy.execute(getTopicThread);
		} else if(topic_ID!=null){
			Log.i("info", "TApplication.hasTopic_id = true");
			list.clear();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			Log.i("lele", "2经度=" + longitude + "纬度=" + latitude);
			getTopicThread = new GetTopic(uid, topic_ID,
					handler);
			TApplication.poolProxy.execute(getTopicThread);
		}else if (TApplication.topic != null) {
			f = TApplication.topic;
			if (f.getTopic_id() != null) {
				topic_id = f.getTopic_id();
				tname = f.getTname();
				location = f.getLocation();
				notice = f.getNotice();
				user = f.getUser();

				setTopic(tname, location, notice, f.getAttention_f(),
						f.getReach_f());

				contentClist = new TopicContentClist(f.getTopic_id(), uid, "3",
						"", "", handler);
				Log.i("lele", "3经度=" + longitude + "纬度=" + latitude);
				TApplication.poolProxy.execute(contentClist);
				TApplication.poolProxy
						.execute(new TopicHomeGet(topic_id, handler));
			}
		} else {
			Log.i("lele", "4经度=" + longitude + "纬度=" + latitude);
			getTopicThread = new GetTopic(uid, longitude, latitude,
					handler);
			TApplication.poolProxy.execute(getTopicThread);
		}

	}


	// The top-left view lives on ViewPageFragment as a static field; its click runs the
	// top_left_click case, which scrolls the list back to the first header.
	private void InitEven() {

		btn_all_attention_tv.setOnClickListener(jumpListener);
		btn_all_photo_tv.setOnClickListener(jumpListener);
		btn_all_visit_tv.setOnClickListener(jumpListener);
		btn_my_attention_tv.setOnClickListener(jumpListener);
		btn_show_layout.setOnClickListener(jumpListener);
		list_view.setOnScrollListener(onScrollListener);
		paga1_bottom_right.setOnClickListener(jumpListener);

		dongtai_layout.setOnClickListener(jumpListener);
		paga1_bottom_center.setOnClickListener(clickListener2);
		paga1_bottom_left.setOnClickListener(clickListener2);
		top_bg_iv.setOnClickListener(clickListener2);
		top_bg_iv.setOnLongClickListener(clickListener);
		ViewPageFragment.topLeftClick.setOnClickListener(jumpListener);

	}

	private void initData() {
		// The adapter starts with no topic or list; both are set later through setTopic_id and
		// setList.
		adapter = new AttentionAdapter(null, null, getActivity());
		list_view.setPullLoadEnable(true);
		// Makes this fragment the source of onRefresh and onLoadMore.
		list_view.setCustomListViewListener(this, 101);
		list_view.setAdapter(adapter);
		
		// When offline, the cached topic and entries are shown at once; initLocalTopic runs first
		// because the entry loader reads the topic_id it sets.
		if (!NetUtil.isNetWork(getActivity())) {
			initLocalTopic();
			initLocalTopicContentClist();
		}
		Mydialog = DialogUtil.createLoadingDialog(getActivity(), "");
		// Shows placeholder text until the 1031 branch fills real values; bottom_1 is "", so the
		// follow button gets the unselected selector.
		setTopic(getResources().getString(R.string.loading), getResources()
				.getString(R.string.loading_faile), "", "", "");
		top_bg_iv.setOnLongClickListener(clickListener);

		DisplayMetrics dm = new DisplayMetrics();
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		// Screen size is stored in the global Const.WIDTH and Const.HEIGHT.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Const.WIDTH = display.getWidth();
		Const.HEIGHT = display.getHeight();

	}

	// Both header layouts are inflated without a parent and added as list headers, so they scroll
	// with the entries. The top info block comes first, so list position 0 is the cover header.
	// This runs before initData calls setAdapter.
	private void initView() {
		parent_view = view.findViewById(R.id.parent_view);
		list_view = (CustomListView) view.findViewById(R.id.attention_lv);
		bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
		bottom_im = (ImageView) view.findViewById(R.id.bottom_im);
		paga1_bottom_left = (ImageView) view
				.findViewById(R.id.paga1_bottom_left);
		paga1_bottom_center = (Button) view
				.findViewById(R.id.paga1_bottom_center);
		paga1_bottom_right = (ImageView) view
				.findViewById(R.id.paga1_bottom_right);
		firstMeetText = (TextView) view.findViewById(R.id.firstMeetText);



		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		RelativeLayout top_info_layout = (RelativeLayout) mInflater.inflate(
				R.layout.attention_layout_top_info, null);
		top_bg_iv = (ImageView) top_info_layout.findViewById(R.id.top_bg_iv);
		tname_tv = (TextView) top_info_layout.findViewById(R.id.tname);
		location_tv = (TextView) top_info_layout.findViewById(R.id.location);
		notice_tv = (TextView) top_info_layout.findViewById(R.id.notice);
		firstBannerText = (TextView)top_info_layout.findViewById(R.id.firstBannerText);
		firstMyText = (TextView)top_info_layout.findViewById(R.id.firstMyText);
		
		list_view.addHeaderView(top_info_layout);

		
		LinearLayout center_info_layout = (LinearLayout) mInflater.inflate(
				R.layout.attention_layout_center_info, null);

		dongtai_layout = (RelativeLayout) center_info_layout
				.findViewById(R.id.dongtai_layout);
		btn_show_layout = (ImageView) center_info_layout
				.findViewById(R.id.btn_show_layout);

		show_layout = (LinearLayout) center_info_layout
				.findViewById(R.id.show_layout);

		btn_all_attention_tv = (LinearLayout) center_info_layout
				.findViewById(R.id.btn_all_attention_tv);
		btn_all_visit_tv = (LinearLayout) center_info_layout
				.findViewById(R.id.btn_all_visit_tv);
		about_attention_tv = (TextView)center_info_layout.findViewById(R.id.about_attention_tv);
		btn_all_photo_tv = (LinearLayout) center_info_layout
				.findViewById(R.id.btn_all_photo_tv);
		btn_my_attention_tv = (LinearLayout) center_info_layout
				.findViewById(R.id.btn_my_attention_tv);

		list_view.addHeaderView(center_info_layout);

	}

	// Handles clicks on header buttons, the bottom-right button and the top-left view, by view id.
	View.OnClickListener jumpListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_left_click:
				list_view.setSelection(0);
				break;
			case R.id.btn_show_layout:
					// Toggles the extra header row between shown and gone.
					if(show_layout.getVisibility()==View.GONE){
						show_layout.setVisibility(View.VISIBLE);
					}else{
						show_layout.setVisibility(View.GONE);
					}
				
				
				break;
			case R.id.btn_all_attention_tv:
				// Both the attention and visit screens need a loaded topic and do nothing while
				// topic_id is null; the photo and my-attention screens open with whatever topic_id
				// holds, null included.
				if (topic_id != null) {
					Intent all_atte_ac = new Intent();
					all_atte_ac.putExtra(TOPIC_ID, topic_id);
					all_atte_ac.setClass(getActivity(),
							ActionActivity.class);
					startActivity(all_atte_ac);
				}
				break;
			case R.id.btn_all_visit_tv:
				if (topic_id != null) {
					Intent ls = new Intent();
					ls.setClass(getActivity(), CrazyPersonActivity.class);
					ls.putExtra("topic_id", topic_id);
					startActivity(ls);
				}
				break;
			case R.id.btn_all_photo_tv:
				Intent all_photo_ac = new Intent();
				all_photo_ac.putExtra("topic_id", topic_id);
				all_photo_ac.putExtra("uid", UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount));
				all_photo_ac
						.setClass(getActivity(), PhotoBrowseActivity.class);
				startActivity(all_photo_ac);
				break;
			case R.id.btn_my_attention_tv:
				Intent my_atte_ac = new Intent();
				// This screen receives the literal "att" as uid instead of the account.
				my_atte_ac.putExtra("uid", "att");
				my_atte_ac.putExtra("topic_id", topic_id);
				my_atte_ac.setClass(getActivity(),
						MyFriendACActivity.class);
				startActivity(my_atte_ac);
				break;
			case R.id.paga1_bottom_right:
				// Opens the sign-in screen unless CountNumUtil says the user has already signed
				// in; otherwise only a toast is shown.
				if(!CountNumUtil.isSign(getActivity())){
					Intent journal = new Intent();
					journal.putExtra("topic_id", topic_id);
					journal.setClass(getActivity(), QianDao.class);
					getActivity().startActivity(journal);
				}else{
					new MyToast(getActivity(),"已签到");
				}
				break;
			}
		}
	};

	// Fragment has no such callback, so this runs only when another class calls it; it restores
	// the bottom bar that scrolling hides.
	public void onWindowFocusChanged(boolean hasFocus) {
		bottom_layout.setVisibility(View.VISIBLE);
		bottom_im.setVisibility(View.VISIBLE);
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {

		}
	};

	// Neither parameter is used. The screenshot must exist before the message, since the
	// CMD_IMG_START branch crops windowBackground.
	public void makeClassAction(View peren_view, LinearLayout viewPager) {

		windowBackground = takeScreenShot(getActivity());

		handler.sendEmptyMessage(CMD_IMG_START);

	}

	
	
	// Returns the decor view's drawing cache bitmap itself, sized to the whole window including
	// system areas drawn in the decor view.
	private static Bitmap takeScreenShot(Activity activity) {
		View viw = activity.getWindow().getDecorView();
		Display mDisplay = activity.getWindowManager().getDefaultDisplay();

		viw.setDrawingCacheEnabled(true);
		viw.buildDrawingCache();

		Bitmap b1 = viw.getDrawingCache();



		return b1;
	}

	// Handles the follow button, the post button and a tap on the cover.
	@SuppressLint("NewApi")
	View.OnClickListener clickListener2 = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.paga1_bottom_left:
				if (f == null) {
					break;
				}
				// Follow is sent only when the flag is not already "1"; the reply on 1034 sets the
				// flag and the selected icon.
				if (!f.getAttention_f().equals("1")) {
					TApplication.poolProxy.execute(new AddAttention(f
							.getTopic_id(), UserSharedPreferencesUitl
							.get(UserSharedPreferencesUitl.AaCount), handler));
				} else {
					new MyToast(getActivity(),"已关注");
				}
				break;
			case R.id.paga1_bottom_center:
				firstMeetText.setVisibility(View.GONE);
				// Opens the publish screen unless CountNumUtil reports a meet already; the bean it
				// publishes is picked up by onResume.
				if(!CountNumUtil.isMeet(getActivity())){
					Intent meet = new Intent();
					meet.putExtra("topic_id", topic_id);
					meet.setClass(getActivity(), TopicPublishContentActivity.class);
					startActivity(meet);
				}
				break;
			case R.id.top_bg_iv:
				firstBannerText.setVisibility(View.GONE);
				firstMyText.setVisibility(View.GONE);
				// When the dialog closes, it hands back a topic id that reruns initThread. That
				// takes the dialog branch only while TApplication.hasTopic_id is false.
				CyShoolDialog dialog = new CyShoolDialog(getActivity(),new CyShoolDialog.OnDismissListener() {
					public void dismiss(String topic_id) {
						topic_ID = topic_id;
						initThread();
					}
				});
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				Window win = dialog.getWindow();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				// Moves the dialog 120 px in the negative y direction from its gravity position.
				params.y = -120;
				win.setAttributes(params);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				break;
			}

		}
	};

	View.OnLongClickListener clickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.top_bg_iv:
				// Only the topic's owner, matched by stored account id, gets the picture dialog;
				// returning true consumes the long press, so the tap handler does not also run.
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
	
	public void onceInitDialog(){
		Intent intent = new Intent(getActivity(),RecommendKnowActivity.class);
		startActivity(intent);
	}
	
	// Built on the main thread, so replies from pool tasks run here on the UI thread. Every
	// message goes first through the switch for 1025 and 1, then through the if-chain for the
	// other codes. Status values come from static getters, so a branch sees the result of the last
	// task of that type to finish.
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1025:
				// 1025 carries a JSON string of the user's profile.
				String data = (String) msg.obj;
				setBean(data);
				break;
			case 1:
				if (AacfgUpgrade.getUpgrade() != null) {
					final Upgrade upgrade = AacfgUpgrade.getUpgrade();
					Log.i("lm", "网址：" + upgrade.getNtitle());
					Log.i("lm", "最新版本号：" + upgrade.getVersion());
					// Both sides are parsed as integers; for example an installed version 12
					// against a server value of "13" starts UpdateManager, while "12" does
					// nothing. A non-numeric value throws here.
					int vCode = Integer.parseInt(upgrade.getVersion());
					int localVersionCode = Integer.valueOf(versionCode_1);
					if(localVersionCode < vCode){
						Log.i("lm", "版本-1");
						UpdateManager mUpdateManager = new UpdateManager(getActivity(), upgrade.getNtitle());
						mUpdateManager.checkUpdateInfo();
					}else{
						Log.i("lm", "版本-2");
					}
				}
				break;
			}

			// Topic reply: recode 0 loads the topic, -1 shows a failure toast and placeholders,
			// and any other value shows placeholders only.
			if (msg.what == 1031) {
				Mydialog.dismiss();
				if (GetTopic.getRecode() == 0) {
					TopicBean f2 = getTopicThread.getTopic();
					f = f2;
					TApplication.topic = f2;
					topic_id = f2.getTopic_id();
					tname = f2.getTname();
					location = f2.getLocation();
					notice = f2.getNotice();
					user = f2.getUser();
					// Only home_pic is used for the cover; the sized variants are just stored.
					home_pic = f2.getHome_pic();
					home_pic_640500 = f2.getHome_pic_640500();
					home_pic_640320 = f2.getHome_pic_640320();
					home_pic_480320 = f2.getHome_pic_480320();
					home_pic_320320 = f2.getHome_pic_320320();

					// Only starting the asynchronous load is guarded; the callback sets the cover
					// background when the drawable arrives.
					try {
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
					} catch (OutOfMemoryError err) {
						err.printStackTrace();
					}

					setTopic(tname, location, notice, f2.getAttention_f(),
							f.getReach_f());
					// The first page is requested with "3" and two empty strings; onLoadMore later
					// changes the cursor and direction on this same object, so the field must keep
					// it.
					contentClist = new TopicContentClist(topic_id,
							UserSharedPreferencesUitl
									.get(UserSharedPreferencesUitl.AaCount),
							"3", "", "", handler);
					
					TApplication.poolProxy.execute(contentClist);

					TApplication.poolProxy.execute(new TopicHomeGet(topic_id,
							handler));

				} else if (GetTopic.getRecode() == -1) {
					new MyToast(getActivity(),"专题请求失败！");
					setTopic(getResources().getString(R.string.loading),
							getResources().getString(R.string.loading_faile),
							"", "", "");
				} else {
					setTopic(getResources().getString(R.string.loading),
							getResources().getString(R.string.loading_faile),
							"", "", "");
				}
			} else if (msg.what == 1539) {
				// Every content reply ends the pull-refresh and load-more indicators, whatever its
				// result.
				Mydialog.dismiss();
				list_view.stopRefresh();
				list_view.stopLoadMore();
				if (TopicContentClist.getRcode() == 0) {
					// On load-more, new entries are appended: 10 shown plus 10 returned gives 20
					// rows. Otherwise the page replaces the list; an empty load-more only shows a
					// toast.
					if (TopicContentClist.getLoadMore()) {
						if (contentClist.getBeans() != null) {
							list.addAll(contentClist.getBeans());
							adapter.setTopic_id(topic_id);
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getActivity(), "没有数据",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						list = contentClist.getBeans();
						adapter.setTopic_id(topic_id);
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}

				} else {
					new MyToast(getActivity(),"没有动态");
				}

			} else if (msg.what == CMD_IMG_CHANGE) {

				bottom_layout
						.setBackgroundDrawable(new BitmapDrawable(enlarged));

				bottom_layout.setVisibility(View.VISIBLE);
				bottom_im.setVisibility(View.VISIBLE);

			} else if (msg.what == CMD_IMG_START) {

				// Cut the area behind the bottom bar out of the screenshot and blur it
				int[] t = new int[2];
				// The bar's screen position is used directly as pixel offsets into the screenshot.
				// For a 1080x1920 shot and a 1080x220 bar at (0,1700), rows 1700 to 1919 are
				// taken; a rectangle outside the bitmap throws.
				bottom_layout.getLocationOnScreen(t);



				Bitmap b1 = Bitmap.createBitmap(windowBackground, t[0], t[1],
						bottom_layout.getWidth(), bottom_layout.getHeight());



				Bitmap b2 = Blur.apply(getActivity(), b1);


				// The blurred bitmap is scaled back to the bar's exact size before use.
				enlarged = Bitmap.createScaledBitmap(b2,
						bottom_layout.getWidth(), bottom_layout.getHeight(),
						false);

				// The background is applied by a second message instead of in place.
				android.os.Message message = android.os.Message.obtain(handler,
						CMD_IMG_CHANGE);
				handler.sendMessage(message);

			} else if (msg.what == 1034) {
				// A successful follow updates the stored flag and the icon together, so later taps
				// show the already-followed toast.
				if (AddAttention.getRcode() == 0) {
					f.setAttention_f("1");
					paga1_bottom_left
							.setImageResource(R.drawable.page1_bottom_left_seled);

				}
			} else if (msg.what == 1537) {
				if (TopicTopicReach.getRcode() == 0) {
					f.setReach_f("1");
					new MyToast(getActivity(),"到此一游");
				}

			} else if (msg.what == 1030) {
				// Closes the loading dialog shown when the upload started, then stores the
				// returned URL as the topic's home picture; the result comes back on 2062.
				Mydialog.dismiss();
				if (load != null) {
					headimg_url = load.getHeadimg_url();
					TApplication.poolProxy.execute(new TopicHomeSet(
							headimg_url, topic_id, UserSharedPreferencesUitl
									.get(UserSharedPreferencesUitl.AaCount),
							handler));
				}
			} else if (msg.what == 2062) {
				if (TopicHomeSet.getrcode() == 0) {
					new MyToast(getActivity(),"图片设置成功");
				} else {
					new MyToast(getActivity(),"图片设置失败");
				}
			}
		};

		// Unlike the fragment's own initDialog, this one prompts only while school or major is
		// null or empty.
		private void initDialog() {
			if(Const.USCHOOL == null || Const.USCHOOL.equals("") || Const.UMAJOR==null || Const.UMAJOR.equals("")){
				TopicInitDialog dialog = new TopicInitDialog(getActivity());
				Window win = dialog.getWindow();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				win.setAttributes(params);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}
		// Null data is ignored. A missing key throws JSONException, which is logged; the globals
		// set before that key keep their new values, and no dialog appears.
		private void setBean(String data) {
			if(data!=null){
				try {
					JSONObject jobj = new JSONObject(data);
					Const.UNICKNAME = jobj.getString("u_nickname");
					Const.USCHOOL = jobj.getString("u_school");
					Const.UMAJOR = jobj.getString("u_major");
					Log.i("info", "全局昵称:" + Const.UNICKNAME + "全局学院:" + Const.USCHOOL + "全局专业:" + Const.UMAJOR);
					initDialog();
				} catch (JSONException e) {
					Log.i("lwl", "异常");
				}
			}
		}

		// These fields live inside the anonymous handler, so only handler code reads or writes
		// them.
		private String headimg_url;
		private String home_pic;
		private String home_pic_640500;
		private String home_pic_640320;
		private String home_pic_480320;
		private String home_pic_320320;
	};

	@Override
	public void onRefresh() {
		
		getTopicThread = new GetTopic(uid, longitude, latitude,
				handler);
		TApplication.poolProxy.execute(getTopicThread);
	}

	@Override
	public void onLoadMore() {
		// The last entry's content id is the paging cursor, and updown "1" asks for the following
		// page. With an empty list the footer is simply stopped; exceptions, such as contentClist
		// still being null, are logged.
		if (list != null && list.size() > 0) {
			try {
				String content_id = list.get(list.size() - 1).getContentid();
				contentClist.setContentId(content_id);

				contentClist.setUpdown("1");
				TApplication.poolProxy.execute(contentClist);
			} catch (Exception e) {
				Log.i("lwl", "异常");
			}

		} else {
			list_view.stopLoadMore();
		}

	}

	// The bottom bar hides while the list is dragged or flinging and returns when scrolling stops.
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				bottom_layout.setVisibility(View.VISIBLE);
				bottom_im.setVisibility(View.VISIBLE);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				bottom_layout.setVisibility(View.GONE);
				bottom_im.setVisibility(View.GONE);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				bottom_layout.setVisibility(View.GONE);
				bottom_im.setVisibility(View.GONE);

				break;
			default:
				break;
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	};
	private String ntitle;

	// Builds the bottom sheet once and reuses it; the id is ignored. It spans the full width, dims
	// what lies behind, and hides the local-picture button.
	protected Dialog onCreateDialog(int id) {
		if (onDialog == null) {
			onDialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
			onDialog.setContentView(R.layout.user_head);
			Window wind = onDialog.getWindow();
			android.view.WindowManager.LayoutParams l = wind.getAttributes();
			l.gravity = Gravity.BOTTOM;
			l.width = ViewGroup.LayoutParams.FILL_PARENT;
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

	private Button TakingPic, photoPic, localPic;
	private Button exitBtn;
	private Dialog onDialog;

	// The camera intent gets no output location, so its result comes back as a bitmap extra. Only
	// the gallery launch catches ActivityNotFoundException.
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.taking_pictures:
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent,
						TALK_PHOTO_CODE);
				break;
			case R.id.taking_img:
				try {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
				    intent.setType("image/*");
				    startActivityForResult(intent,LOCAL_PHOTO_CODE);
				} catch (ActivityNotFoundException e) {
				    e.printStackTrace();
				    new MyToast(getActivity(),"没有找到照片");
				}
				break;
			case R.id.exit_img:
				onDialog.dismiss();
				break;
			}
		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = null;
		// Any result other than RESULT_OK is ignored, so a cancelled pick leaves the picture
		// dialog open.
		if (getActivity().RESULT_OK == resultCode)
			switch (requestCode) {
			case TALK_PHOTO_CODE:
				try {
					// A camera result is either a bitmap in the "data" extra or, when that is
					// absent, a content URI; either goes on to the crop step.
					Bitmap huitu = (Bitmap) data.getParcelableExtra("data");
					Uri imguri = null;
					if (huitu == null)
					{
						imguri = data.getData();
					}
					intent = getCropImageIntent(huitu, imguri);
					startActivityForResult(intent, GET_PICKED_WITH_DATA);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				break;
			case LOCAL_PHOTO_CODE:
				if (data == null) {
					onDialog.dismiss();
					break;
				}
				Uri originalUri = data.getData();

				intent = getCropImageIntent(null, originalUri);
				startActivityForResult(intent, GET_PICKED_WITH_DATA);
				break;

			case GET_PICKED_WITH_DATA:
				if (data == null) {
					onDialog.dismiss();
					break;
				}
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					// The crop intent asks for return-data, so the 150x150 result comes back as a
					// bitmap in "data".
					Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");

					if (bitmap != null) {
						bitmap.compress(
								android.graphics.Bitmap.CompressFormat.PNG, 100,
								baos);
						// Each crop overwrites the same cache file.
						tempFile = new File(getActivity().getCacheDir(),
								"temp.png");

						byte[] photoBytes;
						try {
							photoBytes = baos.toByteArray();
							FileOutputStream fileOutputStream = new FileOutputStream(
									tempFile);
							fileOutputStream.write(photoBytes);
							fileOutputStream.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							// On a write failure the file is deleted, so the exists check below
							// skips the upload.
							tempFile.delete();
						} catch (IOException e) {
							e.printStackTrace();
							tempFile.delete();
						}
						// The upload answers on 1030, which dismisses the loading dialog shown
						// here.
						if (tempFile.exists()) {
							load = new HeadImgUpload(tempFile, handler);
							TApplication.poolProxy.execute(load);
							Mydialog.show();
						}
						onDialog.dismiss();
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				break;
			}
	}

	private HeadImgUpload load;

	// Takes either a bitmap or a URI; with a URI, setDataAndType sets both the data and the image
	// type. The extras ask for a square 1:1 crop scaled to 150x150 and returned as data.
	private Intent getCropImageIntent(Bitmap cropimg, Uri imguri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (cropimg != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", cropimg);
			intent.putExtras(bundle);
			intent.setType("image/*");
		}
		if (imguri != null) {
			intent.setDataAndType(imguri, "image/*");
		}
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data",true);
	    intent.putExtra("noFaceDetection", true);
		return intent;
	}

	// Compresses the bitmap to JPEG at quality 100 and encodes it with Base64.DEFAULT, which wraps
	// lines. It returns null for a null bitmap or on OutOfMemoryError.
	public static String bitmapToBase64(Bitmap bitmap) {

		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				try {
					baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					baos.flush();
					baos.close();

					byte[] bitmapBytes = baos.toByteArray();
					result = Base64.encodeToString(bitmapBytes,
							Base64.DEFAULT);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} finally {
					if (baos != null) {
						baos.flush();
						baos.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	SlidingActivity.MyOnTouchListener onTouchListener = new SlidingActivity.MyOnTouchListener() {

		// Each forwarded key event builds and shows a new confirmation dialog and reports the
		// event as not handled.
		@Override
		public boolean onTouch(KeyEvent ev) {
				isExit = new AlertDialog.Builder(getActivity()).create();
				isExit.setTitle("系统提示");
				isExit.setMessage("确定要退出吗");
				isExit.setButton("确定", listener);
				isExit.setButton2("取消", listener);
				isExit.show();
				return false;
		}
	};
	AlertDialog isExit;

	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			// Confirming finishes the sliding activity and then ends the process with System.exit.
			case AlertDialog.BUTTON_POSITIVE:
				SlidingActivity.instance.finish();
				System.exit(0);
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				isExit.dismiss();
				break;
			default:
				break;
			}
		}
	};

	// Builds a message entity from a fixed helper account to the stored account and sends it,
	// serialized as JSON, as a chat body. With no connection nothing is sent; with a connection
	// that is not up, only a log line is written.
	public void sendMessage() {
		System.out.println("===>了解疯点 " + getClass().getName());
		ImMessageEntity mImMessageEntity = new ImMessageEntity();

		mImMessageEntity.setContent("了解疯点");

		mImMessageEntity.setMessageStatus(0);

		UserEntity mFromUser = new UserEntity();
		mFromUser.setId(1);
		mFromUser.setJid("10000");
		mFromUser.setName("疯点小秘书");

		mImMessageEntity.setMessageType(1);
		mImMessageEntity.setMessageContentType(102);
		// The send time is stored in seconds.
		mImMessageEntity.setSendTime(System.currentTimeMillis() / 1000);

		UserEntity mToUser = new UserEntity();
		mToUser.setId(2);
		mToUser.setJid(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.AaCount));
		mToUser.setName(UserSharedPreferencesUitl
				.get(UserSharedPreferencesUitl.Nick_name));
		mImMessageEntity.setId(3);

		mImMessageEntity.setFromUser(mFromUser);
		mImMessageEntity.setToUser(mToUser);
		XMPPConnection xmppConnection = XmppConnection.getInstance()
				.getConnection();
		if (xmppConnection != null) {
			if (xmppConnection.isConnected()) {
				ChatManager cm = xmppConnection.getChatManager();
				Chat chat = cm.createChat("10000@127.0.0.1", null);
				org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(
						"10000@127.0.0.1",
						org.jivesoftware.smack.packet.Message.Type.chat);
				msg.setFrom(UserSharedPreferencesUitl
						.get(UserSharedPreferencesUitl.AaCount));
				msg.setBody(JSON.toJSONString(mImMessageEntity));
				try {
					chat.sendMessage(msg);
					Log.i("info","消息已发送："+msg.getBody());
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			} else {
				Log.i("info","网络未连接");
			}
		}
	}
	
	// Counts visits in preferences, where an empty value counts as 0. A stored "" becomes 1, so
	// the hints show; a stored "1" becomes 2, so they stay hidden. A non-numeric value throws.
	public void getVisitedSoft(){
		int result = 0;
		String visited = UserSharedPreferencesUitl.get(UserSharedPreferencesUitl.firstVisited);
		if (!TextUtils.isEmpty(visited)) {  
			result = Integer.parseInt(visited);
		}
		++result;
		String values = String.valueOf(result);
		UserSharedPreferencesUitl.save(UserSharedPreferencesUitl.firstVisited, values);
		if(result <= 1){
			firstMeetText.setVisibility(View.VISIBLE);
			firstMyText.setVisibility(View.VISIBLE);
			firstBannerText.setVisibility(View.VISIBLE);
		}
	}
	
	// Mirrors the 1031 branch for a cached topic but starts no fetch, and loads the cover through
	// ImageLoaderClass instead of AsyncImageLoader.
	public void initLocalTopic(){
		TopicBean topic = GetTopic.getLocalTopic();
		if (topic != null) {
			f = topic;
			TApplication.topic = topic;
			topic_id = topic.getTopic_id();
			tname = topic.getTname();
			location = topic.getLocation();
			notice = topic.getNotice();
			user = topic.getUser();
			String home_pic = topic.getHome_pic();
			loaderImages.DisplayImage(home_pic,top_bg_iv);
			setTopic(tname,location,notice,topic.getAttention_f(),f.getReach_f());
		}
	}

	// Replaces the list with cached entries; it reads topic_id, so initLocalTopic must run first.
	public void initLocalTopicContentClist(){
		ArrayList<TopicContentClistBean> bean = TopicContentClist.getLocalTopicContentClist();
		if(bean != null){
			list = bean;
			adapter.setTopic_id(topic_id);
			adapter.setList(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	// Null text arguments leave their views unchanged. A null bottom_1 throws inside the try after
	// the texts are set and is caught, leaving the follow icon as it was.
	public void setTopic(String tname, String location, String notice,
			String bottom_1, String bottom_2) {
		try {
			if (tname != null) {
				tname_tv.setText(tname);
			}
			if (location != null) {
				location_tv.setText(location);
			}
			if (notice != null) {
				notice_tv.setText(notice);
			}
			if (bottom_1.equals("1")) {
				paga1_bottom_left
						.setImageResource(R.drawable.page1_bottom_left_seled);
			} else {
				paga1_bottom_left
						.setImageResource(R.drawable.page1_bottom_left_selector);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
