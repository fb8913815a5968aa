/*
 * Shows a user's profile header above two feeds, an own list (myBlogList) and a private list
 * (simiBlogList), which share one header whose two tabs switch between them. When the view is
 * created it reads from the activity intent whose page to show, fills the lists from the DAO
 * cache, and then asks ApiUtil for the header background, the new-message count and the first feed
 * page. Every reply comes back through resolveResultData, which routes it by result type and by
 * the isInitial, isRefresh and isLoadMore flags. A new topic starts with a broadcast that opens
 * the image picker, then SendTipActivity with request code 150. The returned bean is stored
 * through PublicBlogBiz, shown in the list that matches its showto value ("1" for own, "2" for
 * private), and published by multiUpload, which uploads its pictures first when it has any. On
 * failure the bean gets stateSend 2 and is saved back to the store.
 */
package test.tab4;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.CommentActivity;
import com.cydafen.im.aui.activity.camplife.NewMsgActivity;
import com.cydafen.im.aui.activity.camplife.SendTipActivity;
import com.cydafen.im.aui.activity.camplife.adapter.CampLifeAdapter;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBlogBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBookBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.camplife.biz.PublicBlogBiz;
import com.cydafen.im.aui.activity.camplife.dialog.FirstBlogDialog;
import com.cydafen.im.aui.activity.camplife.dialog.FirstCampDialog;
import com.cydafen.im.aui.activity.camplife.params.RqCampLifeDataParams;
import com.cydafen.im.aui.activity.camplife.params.RqCampLifeHead;
import com.cydafen.im.aui.activity.camplife.params.RqNewMessageCountParams;
import com.cydafen.im.aui.activity.camplife.results.CampLifeResult;
import com.cydafen.im.aui.activity.camplife.results.MutiUploadResult;
import com.cydafen.im.aui.activity.camplife.results.NewMessageResult;
import com.cydafen.im.aui.activity.camplife.results.PublicBlogResult;
import com.cydafen.im.aui.activity.camplife.results.RsCampLifeContentList;
import com.cydafen.im.aui.activity.camplife.results.RsCampLifeHead;
import com.cydafen.im.aui.activity.camplife.results.RsCampLifeMyLike;
import com.cydafen.im.aui.activity.camplife.results.SimiCampLifeResult;
import com.cydafen.im.aui.activity.camplife.results.UploadBgResult;
import com.cydafen.im.aui.activity.camplife.results.ZanResult;
import com.cydafen.im.aui.activity.camplife.utils.CampUtils;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.BitmapUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.framework.net.NetUtility;
import com.cydafen.im.framework.net.OnPhpUploadListenerImpl;
import com.cydafen.im.framework.net.OnUpoadListenerImpl;
import com.cydafen.im.framework.pojos.UploadEntity;
import com.cydafen.im.service.AmapLocationService;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.os.Build;

public class TabCFm extends FilterImageBaseFragment implements View.OnClickListener, XListView.IXListViewListener{
	/**
	 * Used as the log tag for every LogUtil call in this class.
	 */
	public static String TAG = "CampLifeActivity";
	/**
	 * Static, so it is shared by every instance; getIntentData sets it each time a view is
	 * created.
	 */
	public static boolean isMyUniversity = true;
	/**
	 * BG_IMG and TOPIC_IMG are the values of currentImg, which getFilteredImage reads to decide
	 * what a picked image is for.
	 */
	private static final int BG_IMG = 1;
	private static final int TOPIC_IMG = 2;
	private static final int NEW_MESSAGE_COME = 1;
	private static final int SCAN_NEW_MESSAGE = 2;
	private static final String KEY_NEW_MSG_COME = "key_new_msg_come";
	/**
	 * Intent extra keys read by getIntentData when another user's page is opened.
	 */
	public static final String IS_MY_CAMP = "is_my_camp";
	public static final String UID = "uid";
	public static final String HEAD_URL = "head_url";
	public static final String NICK_NAME = "nick_name";
	public static final String REGISTER_TIME = "register_time";

	/**
	 * Root of the inflated layout; every init method looks views up in it, so they can only run
	 * after onCreateView has inflated it.
	 */
	private View v = null;

	private long exitTime = 0;

	private LinearLayout rightLy;
	private ImageView rightImg;
	private XListView myBlogList;
	private TextView titleTv;
	private ImageView im_head_bg;
	private TextView tv_name;
	private String major;
	private String title;
	private TextView tv_major;
	private ImageView userHeader;
	private ImageView settingBtn;
	private TextView tv_tixing;
	private LinearLayout msg_come;
	private CampLifeAdapter adapter;
	private boolean isMyCamp;
	private String uid;
	private String headUrl;
	private String nickName;
	private TextView dongtaiTv;
	public LinearLayout nullsimiLy;
	private TextView simiTv;
	public LinearLayout simiLy;
	private XListView simiBlogList;
	private ImageView moreFunction;
	private LinearLayout navly;
	// which image the picker result is for: BG_IMG, TOPIC_IMG or 0 for none
	private int currentImg = 0;
	private PublicBlogBean topicBean;
	/**
	 * Exactly one of these three flags should route the next CampLifeResult, checked in the order
	 * isInitial, isRefresh, isLoadMore; if none is set, a result only updates the subtitle.
	 */
	private boolean isInitial = true;
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	/**
	 * Sent with every feed request and used in the feed cache key.
	 */
	private int pagesize = 15;
	// page index of the own feed
	private int sinceuid = 1;
	private CampLifeAdapter adapter2;
	/**
	 * Page index of the private list; it starts at 1 and moves up only when a load-more result
	 * brings items.
	 */
	public int simiPage = 1;
	private boolean isRefresh2 = false;
	private boolean isLoadMore2 = false;
	/**
	 * Set when the background image upload succeeds; the local path is read again by the
	 * UploadBgResult branch to show the new image once the server confirms.
	 */
	private String paddingUploadUrl;
	/**
	 * Local store of unpublished topics, queried and removed per uid.
	 */
	private PublicBlogBiz mTopicBiz;
	private String paddingUploadLocalPath;
	// true while the feed tab is shown, false for the private tab
	private boolean isdongtai = true;

	/**
	 * Callbacks from the own-list adapter: a topic's upload restarts through multiUpload, and a
	 * like goes to zanPhp, whose ZanResult comes back to resolveResultData.
	 */
	private CampLifeAdapter.OnAdapterListenr mAdapterListenr = new CampLifeAdapter.OnAdapterListenr() {

		@Override
		public void onUploadMyTopic(PublicBlogBean aBean) {
			multiUpload(aBean);
		}

		@Override
		public void onZanAction(String aMyId, String aTopicId, String aContendId) {
			ApiUtil.zanPhp(TabCFm.this, aMyId, aTopicId, aContendId);
		}
	};

	/**
	 * Must run before startInitial, because uid is used by every request and cache lookup; a
	 * missing IS_MY_CAMP extra counts as the user's own page.
	 */
	private void getIntentData() {
		isMyCamp = getActivity().getIntent().getBooleanExtra(IS_MY_CAMP, true);
		if (!isMyCamp) {
			// Another user's page takes uid, head URL and nickname from the extras, and the title
			// is built from the nickname plus a fixed suffix; it later prefixes the subtitle.
			uid = getActivity().getIntent().getStringExtra(UID);
			headUrl = getActivity().getIntent().getStringExtra(HEAD_URL);
			nickName = getActivity().getIntent().getStringExtra(NICK_NAME);

			title = nickName+"\u7684\u5927\u5b66";
			isMyUniversity = false;
		} else {
			// On the user's own page, identity comes from mPreHelper instead of the intent.
			uid = mPreHelper.getUid();
			title = "\u6211\u7684\u5927\u5b66";
			headUrl = mPreHelper.getHeadUrl();
			nickName = mPreHelper.getNickName();
			isMyUniversity = true;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("CCCCCCCCCC____onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("CCCCCCCCCC____onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("CCCCCCCCCC____onCreateView");
		// Inflated with attachToRoot false; the fragment framework attaches the returned view.
		v = inflater.inflate(R.layout.activity_camp_life,container,false);
		// Registered here and unregistered in onDestroy.
		initBroadcast();
		getIntentData();
		startInitial();
		imgType = 2;
		if (isMyCamp) {
			// The first-visit flag is stored per uid and cleared right after the dialog is shown,
			// so the dialog appears once per user.
			if (mPreHelper.getFirstTimeCamp(mPreHelper.getUid())) {
				FirstCampDialog mCampDialog = new FirstCampDialog(getActivity());
				mCampDialog.show();
				mPreHelper.setFirstTimeCamp(mPreHelper.getUid(), false);
			}
		} else {
			// Hides the title bar's right button on another user's page.
			v.findViewById(R.id.top_title_right_iv).setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * The order matters: initListView creates both lists, their adapters and mTopicBiz;
	 * initHeadView adds its header to those lists; initThread sets isInitial before the first feed
	 * request; initialWithCache then fills the adapters from the cache.
	 */
	private void startInitial() {
		initListView();
		initTitle();
		initHeadView();
		initThread();
		initialWithCache();
		// Starts the location service each time the view is built.
		Intent intent = new Intent(getActivity(), AmapLocationService.class);
		getActivity().startService(intent);
	}

	

	/**
	 * The feed cache is looked up with page sinceuid, which is still 1 here. The header cache is
	 * looked up by uid. Stored unpublished topics are then put in front of the list.
	 */
	private void initialWithCache() {
		initialCampData(getCampCacheData());
		intialCampHead(getHeadCacheData());
		queryCacheTopic();
	}


	
	/**
	 * isInitial makes the first CampLifeResult replace the cached list and turn pulling on; the
	 * new-message count is only asked for on the user's own page.
	 */
	private void initThread() {
		isInitial = true;
		ApiUtil.getMyCampBgInfo(uid, this);
		if (isMyCamp) {
			ApiUtil.requestNewMessageCount(uid, this);
		}
		ApiUtil.requestCampLifeData(pagesize, sinceuid, uid, this);
	}

	/**
	 * Pull refresh and load more start off for the own list; the first feed result or
	 * resetPullListVeiw turns them on.
	 */
	private void initListView() {
		titleTv = (TextView)v.findViewById(R.id.top_title_center_tv);
		titleTv.setText("\u6211");
		rightLy=(LinearLayout) v.findViewById(R.id.top_title_right_iv);
		rightLy.setOnClickListener(this);
		rightImg = (ImageView) v.findViewById(R.id.top_title_right_imageBtn);
		rightImg.setImageResource(R.drawable.icon_setting);
		myBlogList = (XListView)v.findViewById(R.id.lv_camp_life);
		myBlogList.setXListViewListener(this);
		myBlogList.setHeaderDividersEnabled(false);
		myBlogList.setFooterDividersEnabled(false);
		myBlogList.setPullRefreshEnable(false);
		myBlogList.setPullLoadEnable(false);
		adapter = new CampLifeAdapter(new ArrayList<CampLifeBean>(), mPreHelper,
				myBlogList, getActivity());
		adapter.setAdapterListenr(mAdapterListenr);
		myBlogList.setAdapter(adapter);
		mTopicBiz = new PublicBlogBiz(getActivity().getApplicationContext());
		simiLy = (LinearLayout)v.findViewById(R.id.simiLy);
		simiBlogList = (XListView)v.findViewById(R.id.lv_camp_life_simi);
		// Refresh resets simiPage to 1 and blocks load more while it runs; load more asks for
		// simiPage + 1 and leaves simiPage unchanged until items arrive, so a failed load asks for
		// the same page again.
		simiBlogList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				simiBlogList.setPullLoadEnable(false);
				simiPage = 1;
				ApiUtil.requestSimiCampLifeData(simiPage, uid,
						TabCFm.this);
			}

			@Override 
			public void onLoadMore() {
				isLoadMore2 = true;
				simiBlogList.setPullRefreshEnable(false);
				ApiUtil.requestSimiCampLifeData(simiPage + 1, uid, TabCFm.this);
			}
		});
		simiBlogList.setHeaderDividersEnabled(false);
		simiBlogList.setFooterDividersEnabled(false);
		// Unlike the own list, the private list can be pulled to refresh at once, but load more is
		// enabled only after a non-empty result.
		simiBlogList.setPullRefreshEnable(true);
		simiBlogList.setPullLoadEnable(false);
		adapter2 = new CampLifeAdapter(new ArrayList<CampLifeBean>(), mPreHelper,
				simiBlogList, getActivity());
		adapter2.setAdapterListenr(new CampLifeAdapter.OnAdapterListenr() {
			@Override
			public void onZanAction(String aMyId, String aTopicId, String aContendId) {
				// Like the own list, this passes the adapter's aMyId.
				ApiUtil.zanPhp(TabCFm.this, aMyId, aTopicId, aContendId);
			}

			@Override
			public void onUploadMyTopic(PublicBlogBean aBean) {
				multiUpload(aBean);
			}
		});
		simiBlogList.setAdapter(adapter2);
	}

	private void initTitle() {

	}

	/**
	 * Builds the header shared by both lists.
	 */
	private void initHeadView() {
		// Inflated without a parent; this one view instance is added as the header of both lists
		// at the end of the method.
		View view = View.inflate(getActivity(), R.layout.layout_camp_life_head,
				null);
		nullsimiLy = (LinearLayout) view.findViewById(R.id.nullsimiLy);
		navly= (LinearLayout) view.findViewById(R.id.navly);
		navly.setVisibility(View.VISIBLE);
		simiTv =(TextView) view.findViewById(R.id.tv_user_simi);
		simiTv.setOnClickListener(this);
		dongtaiTv =(TextView) view.findViewById(R.id.tv_user_dongtai);
		dongtaiTv.setOnClickListener(this);
		settingBtn = (ImageView) view.findViewById(R.id.settingBtn);
		tv_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_name.setText(nickName);
		tv_major = (TextView) view.findViewById(R.id.tv_user_major);
		tv_major.setText(major);
		im_head_bg = (ImageView) view.findViewById(R.id.im_user_head_bg);
		im_head_bg.setOnClickListener(this);
		// The default background is decoded through BitmapUtil.readBitMapOOM and stays until
		// fillHeadData loads the server image.
		im_head_bg.setImageDrawable(new BitmapDrawable(getResources(), BitmapUtil.readBitMapOOM(getActivity(), R.drawable.square_bg)));
		userHeader = (ImageView) view.findViewById(R.id.cim_user_head);
		
		// Utils.displayImage takes the target view, a placeholder drawable and an image URL.
		Utils.displayImage(userHeader,R.drawable.default_girl,headUrl);
		userHeader.setOnClickListener(this);
		tv_tixing = (TextView) view.findViewById(R.id.tv_user_new_msg_tixing);
		msg_come = (LinearLayout) view.findViewById(R.id.ll_user_msg_come);
		msg_come.setOnClickListener(this);
		// add headview of ListView.
		myBlogList.addHeaderView(view);
		simiBlogList.addHeaderView(view);
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		myBlogList.setPullLoadEnable(false);
		Utils.displayImage(userHeader,R.drawable.default_girl,isMyCamp?mPreHelper.getHeadUrl():headUrl);
		ApiUtil.getMyCampBgInfo(uid, this);
		if (isMyCamp) {
			ApiUtil.requestNewMessageCount(uid, this);
		}
		ApiUtil.requestCampLifeData(pagesize, 1, uid, this);
	}

	@Override
	public void onLoadMore() {
		isLoadMore = true;
		myBlogList.setPullRefreshEnable(false);
		ApiUtil.requestCampLifeData(pagesize, sinceuid + 1, uid, this);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (isMyCamp) {
			nickName = mPreHelper.getNickName();
			tv_name.setText(nickName);
			ApiUtil.requestNewMessageCount(uid, this);
			Utils.displayImage(userHeader,R.drawable.default_girl,mPreHelper.getHeadUrl());
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final Activity activity = getActivity();
		if (resultCode == activity.RESULT_OK) {
			switch (requestCode) {
			// Request 150 comes from SendTipActivity. The bean is marked stateSend 3 and typeBean
			// 3, inserted at position 0 of the list its showto selects, and stored before upload
			// so a failure leaves it in mTopicBiz. A showto other than "1" or "2" is stored and
			// uploaded but not shown.
			case 150:
				topicBean = (PublicBlogBean) data.getSerializableExtra("extra_select_topic_bean");
				topicBean.stateSend = 3;
				topicBean.typeBean = 3;
				
				if ("1".equals(topicBean.showto)) {
					adapter.addBean(topicBean , 0);
				}else if("2".equals(topicBean.showto)){
					adapter2.addBean(topicBean , 0);
				}
				mTopicBiz.addTopic(topicBean);
				multiUpload(topicBean);
				myBlogList.setSelection(0);
				break;
			// Updates like and comment counts in the own list only, without a network call.
			case CommentActivity.REQUEST_BLOG_DETAIL:
				boolean isZan = data.getBooleanExtra("extra_zan", false);
				boolean isComment = data.getBooleanExtra("extra_comment", false);
				String contentId = data.getStringExtra("extra_blog_");
				if (isZan) {
					adapter.addZanWitdBlogId(contentId);
				}
				if (isComment) {
					adapter.addCommentWitdBlogId(contentId);
				}
				LogUtil.error(TAG, "isZan :" + isZan + " isComment: " + isComment + "contentId: " + contentId);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cim_user_head:
			Intent intent2 = new Intent(getActivity(), MyInfoActivity.class);
			startActivity(intent2);
			break;
		case R.id.top_title_right_iv:
			Intent p = new Intent(getActivity(), MyInfoActivity.class);
			startActivity(p);
			break;
		case R.id.im_user_head_bg:
			if (isMyCamp) {
				// On the first change the picker opens only when the user confirms the dialog;
				// currentImg tells getFilteredImage that the image is for the background.
				if (mPreHelper.getFirstTimeBlog(mPreHelper.getUid())) {
					FirstBlogDialog mBlogDialog = new FirstBlogDialog(getActivity());
					mBlogDialog.show();
					mPreHelper.setFirstTimeBlog(mPreHelper.getUid(), false);
					mBlogDialog.setKnowListener(new FirstBlogDialog.OnKnowListener() {
						@Override
						public void onClick(View v) {
							currentImg = BG_IMG;
							showSelectImgDialog();
						}
					});
				} else {
					currentImg = BG_IMG;
					showSelectImgDialog();
				}
				
			}
			break;
		case R.id.settingBtn:
			Intent persionIntent = new Intent(getActivity(), MyInfoActivity.class);
			startActivity(persionIntent);
			break;
		case R.id.ll_user_msg_come:
			// Hides the red dot through a broadcast, then deletes the cached message count on a
			// background thread so the cache no longer holds it, and opens NewMsgActivity.
			getActivity().sendBroadcast(new Intent("action.hide.wo.redpoint"));
			msg_come.setVisibility(View.GONE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					NewMessageResult result = getNewMsgCountCache(mPreHelper.getUid());
					if(result!=null){
						DataDaoHelper.getInstance().deleteCache(result);
					}
				}
			}).start();
			Intent intent = new Intent(getActivity(), NewMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_dongtai:
			// Switching tabs only changes which list is visible; isdongtai is also read by the
			// SimiCampLifeResult branch to decide whether to show the empty hint.
			isdongtai = true;
			simiTv.setTextColor(getResources().getColor(R.color.white));
			dongtaiTv.setTextColor(getResources().getColor(R.color.main_color));
			myBlogList.setVisibility(View.VISIBLE);
			simiLy.setVisibility(View.GONE);
			nullsimiLy.setVisibility(View.GONE);
			simiBlogList.setVisibility(View.GONE);
			break;
		case R.id.tv_user_simi:
			isdongtai = false;
			simiTv.setTextColor(getResources().getColor(R.color.main_color));
			dongtaiTv.setTextColor(getResources().getColor(R.color.white));
			myBlogList.setVisibility(View.GONE);
			simiLy.setVisibility(View.VISIBLE);
			simiBlogList.setVisibility(View.VISIBLE);
			// The private list is fetched only when it is empty on switch. The empty hint shows
			// right away and is hidden by the SimiCampLifeResult branch once items arrive.
			if(adapter2!=null&&adapter2.getCount()<=0){
				nullsimiLy.setVisibility(View.VISIBLE);
				
			ApiUtil.requestSimiCampLifeData(simiPage, uid,TabCFm.this);
			}else{
				nullsimiLy.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the locally stored, not yet published topics at the top of the list.
	 */
	public void queryCacheTopic() {
		// Called again after each initial and refresh result, because setData replaces the list
		// and would drop these topics; the log prints null when the query returns null.
		ArrayList<PublicBlogBean> publishBeans = mTopicBiz.queryAllTopic(uid);
		adapter.addList(0, publishBeans);
		LogUtil.error(TAG, "publishBeans : "+ (publishBeans!=null?publishBeans.size():null));
	}

	/**
	 * Posts userID and the file IM_IMAGE_DIR/fileName as backImg to the upload base plus url. Only
	 * when rcode is 0 and data is non-null does it show that local file as the background.
	 */
	public void UploadDateTimeImg(final String fileName,String url) {
		NetUtility.setUploadURL("http://upload.example/"
				+ url);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userID", uid);
		params.put("backImg", new File(Constant.Path.IM_IMAGE_DIR + "/"
				+ fileName));
		NetUtility.upload(params, new OnUpoadListenerImpl() {
			@Override
			public void onPostExecute(UploadEntity succeed) {
				if (succeed != null && succeed.rcode == 0
						&& succeed.data != null) {
					Uri uriLocal = Uri.fromFile(new File(
							Constant.Path.IM_IMAGE_DIR + "/" + fileName));
					Utils.displayImage(im_head_bg,R.drawable.default_girl,uriLocal.toString());
					LogUtil.debug(TAG, uriLocal.toString());
				}
			}
		});
	}

	private void initialCampData(CampLifeResult result) {
		// A cache miss (null result or null data) leaves the adapter as it is.
		if (result != null && result.data != null) {
			adapter.setData(result.data);
			adapter.setRegtime(result.regtime);
		}
	}

	private void intialCampHead(RsCampLifeHead data) {

		fillHeadData(data);
	}

	private CampLifeResult getCampCacheData() {
		// The cache lookup is keyed by a params object holding uid, pagesize and sinceuid as
		// strings, the same fields a feed request carries.
		RqCampLifeDataParams params = new RqCampLifeDataParams();
		params.uid = uid;
		params.pagesize = String.valueOf(pagesize);
		params.sinceuid = String.valueOf(sinceuid);

		return (CampLifeResult) DataDaoHelper.getInstance().getCacheObject(
				params);
	}

	/**
	 * Returns the cached header data.
	 * 
	 * @return
	 */
	private RsCampLifeHead getHeadCacheData() {
		// The header cache is keyed by uid alone.
		RqCampLifeHead params = new RqCampLifeHead();
		params.uid = uid;
		return (RsCampLifeHead) DataDaoHelper.getInstance().getCacheObject(
				params);
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result instanceof NewMessageResult) {
			NewMessageResult newMsg = (NewMessageResult) result;

			// A reply without data is ignored, and the red dot keeps its current state.
			if (newMsg.data == null) {
			}else{
				try {
					// The count is read from the first element's cnt; a parse failure or an empty
					// list is caught and only printed. Example: "98" shows 98, while 99 or "150"
					// shows "99+".
					int count = Integer.parseInt((newMsg.data.get(0).cnt));
					if (count == 0) {
						msg_come.setVisibility(View.GONE);
					}else{
						// Tells other screens by broadcast to show their red dot.
						getActivity().sendBroadcast(new Intent("action.show.wo.redpoint"));
						msg_come.setVisibility(View.VISIBLE);
						tv_tixing.setText(count<99?String.valueOf(count):"99+");
					}
					LogUtil.error(TAG, "count: "+count);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (result instanceof RsCampLifeHead) {
			LogUtil.info("\u6211\u7684\u5927\u5b66\u8fd4\u56de\u6570\u636e", "\u5c01\u9762");
			RsCampLifeHead head = (RsCampLifeHead) result;
			LogUtil.info("\u6211\u7684\u5927\u5b66\u8fd4\u56de\u6570\u636e", head.toString());
			fillHeadData(head);
		} else if (result instanceof CampLifeResult) {
			// Both indicators are stopped whatever request this answers.
			myBlogList.stopLoadMore();
			myBlogList.stopRefresh();
			CampLifeResult data = (CampLifeResult) result;
			if (data.data != null) {
				// A result with null data changes neither the list, the flags nor the subtitle.
				if (isInitial) {
					isInitial = false;
					myBlogList.setPullLoadEnable(true);
					myBlogList.setPullRefreshEnable(true);
					adapter.setData(data.data);
					adapter.setRegtime(data.regtime);
					queryCacheTopic();
				} else if (isRefresh) {
					isRefresh = false;
					myBlogList.setPullLoadEnable(true);
					adapter.setData(data.data);
					adapter.setRegtime(data.regtime);
					queryCacheTopic();
					// A refresh starts paging over, so the next load more asks for page 2.
					sinceuid = 1;
				} else if (isLoadMore) {
					isLoadMore = false;
					myBlogList.setPullRefreshEnable(true);
					adapter.addList(data.data);
					sinceuid++;
				}
				// The subtitle joins title, the value CampUtils.converDate2 gives for regtime, and
				// two fixed strings.
				tv_major.setText(title + "\u7b2c" + CampUtils.converDate2(data.regtime)
						+ "\u5929");
			}
		} else if (result instanceof RsCampLifeMyLike) {
			LogUtil.info("\u6211\u7684\u5927\u5b66\u8fd4\u56de\u6570\u636e", "\u6211\u559c\u6b22\u7684\u4eba");
			RsCampLifeMyLike like = (RsCampLifeMyLike) result;
			LogUtil.info("\u6211\u7684\u5927\u5b66\u8fd4\u56de\u6570\u636e", like.toString());
			// A liked person's entry is appended to the own list as typeBean 2.
			CampLifeBean bean = like.data;
			bean.typeBean = 2;
			adapter.addBean(bean);
		} else if (result instanceof RsCampLifeContentList) {
			RsCampLifeContentList content = (RsCampLifeContentList) result;
			LogUtil.info("\u6211\u7684\u5927\u5b66\u8fd4\u56de\u6570\u636e", "\u5e16\u5b50\u5217\u8868\u548c\u60c5\u4e66\u5217\u8868");
			LogUtil.info("\u6211\u7684\u5927\u5b66\u8fd4\u56de\u6570\u636e", content.toString());
			if (content.data != null) {
				if (content.data.dataList != null) {
					// Blog entries get typeBean 0 and book entries typeBean 1; both are appended,
					// and null or empty lists are skipped.
					List<CampLifeBlogBean> listBlog = content.data.dataList.bList;
					if (listBlog != null && listBlog.size() >0) {
						for (CampLifeBlogBean each : listBlog) {
							each.typeBean = 0;
						}
						adapter.addList(listBlog);
					}
				}
				if (content.data.dataList != null) {
					List<CampLifeBookBean> listBook = content.data.dataList.loveList;
					if (listBook != null && listBook.size() >0) {
						for (CampLifeBookBean each : listBook) {
							each.typeBean = 1;
						}

						adapter.addList(listBook);
					}
				}
			}
		}else if(result instanceof ZanResult){
			@SuppressWarnings("unchecked")
			ZanResult resopnse = (ZanResult)result;
			// The reply's tag is read as the content id, and the like is applied to that id only
			// when rcode is 0.
			String contentid = (String) resopnse.getTag();
			if (resopnse.rcode == 0) {
				adapter.updateZanWithZanBlogId(contentid);
			}
		}else if(result instanceof PublicBlogResult){
			@SuppressWarnings("unchecked")
			PublicBlogResult resopnse = (PublicBlogResult) result;
			// The reply's tag is the published bean. On success it leaves the local store, its row
			// is marked done, and its list reloads from page 1: the own list by setting isRefresh,
			// the private list by clearing isLoadMore2 so the result replaces the data.
			PublicBlogBean topicBean = (PublicBlogBean)resopnse.getTag();
			if (resopnse.rcode == 0) {
				mTopicBiz.removeTopicWithId(topicBean.public_id,uid);
				if("1".equals(topicBean.showto)){
					adapter.notifyBlogUploadSuccess(topicBean.public_id);
					ApiUtil.requestCampLifeData(pagesize, 1, uid, this);
					isRefresh = true;
				}else if("2".equals(topicBean.showto)){
					adapter2.notifyBlogUploadSuccess(topicBean.public_id);
					simiPage = 1;
					ApiUtil.requestSimiCampLifeData(simiPage, uid,TabCFm.this);
					isLoadMore2 = false;
				}
			}else{
				 // On failure the server message is shown and the bean is marked failed.
				 ToastUtil.showMessage(getActivity(), result.msg);
				 onUploadFailed(topicBean);
			}
		}else if(result instanceof UploadBgResult) {
			UploadBgResult resopnse = (UploadBgResult) result;
			if (resopnse.rcode == 0) {
				// Shows the background from the local file whose upload the server just accepted,
				// wrapped as a file URI.
				Utils.displayImage(im_head_bg,R.drawable.default_photo,ImageDownloader.Scheme.FILE.wrap(paddingUploadLocalPath));
			}else{
				 ToastUtil.showMessage(getActivity(), result.msg);
			}
		}else if(result instanceof SimiCampLifeResult){
			// A null or empty page leaves the list and simiPage unchanged. Example: simiPage 1,
			// load more asks for 2, items arrive and simiPage becomes 2.
			simiBlogList.stopLoadMore();
			simiBlogList.stopRefresh();
			SimiCampLifeResult data = (SimiCampLifeResult) result;
			if (data.data!=null && data.data.size()>0) {
				if(isLoadMore2){
					simiPage++;
					isLoadMore2 = false;
					simiBlogList.setPullRefreshEnable(true);
					adapter2.addList(data.data);
				}else{
					simiPage = 1;
					isRefresh2 = false;
					simiBlogList.setPullLoadEnable(true);
					simiBlogList.setPullRefreshEnable(true);
					adapter2.setData(data.data);
				}
			}
			// the empty hint only shows on the private tab
			if (adapter2.getCount()>0) {
				nullsimiLy.setVisibility(View.GONE);
			}else{
				if (!isdongtai) {
					nullsimiLy.setVisibility(View.VISIBLE);
				}else{
					nullsimiLy.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void onNetExceptionOccur(NetException exception) {
		super.onNetExceptionOccur(exception);
		resetPullListVeiw();
	}

	@Override
	public void onNetError(Object tag) {
		// The request tag tells which call failed: a PublicBlogBean is a topic publish, an
		// RqCampLifeDataParams is a feed request. Either way both pull actions are enabled again,
		// even if no feed has loaded.
		if(tag instanceof PublicBlogBean){
			PublicBlogBean resopnse = (PublicBlogBean) tag;
			onUploadFailed(resopnse);
		}else if(tag instanceof RqCampLifeDataParams){
			// Clears isInitial and isRefresh after a failed feed request. Later feed results are then routed
			// only by isRefresh or isLoadMore.
			isInitial = false;
			isRefresh = false;
		}
		resetPullListVeiw();
	}

	@Override
	public void onNoNet(Object tag) {
		onNetError(tag);
	}

	@Override
	public void onTimeout(Object tag, final int bytesTransferred) {
		if(tag instanceof PublicBlogBean){
			PublicBlogBean resopnse = (PublicBlogBean) tag;
			onUploadFailed(resopnse);
		}else if(tag instanceof RqCampLifeDataParams){
			isInitial = false;
			isRefresh = false;
		}
		resetPullListVeiw();
	}

	/**
	 * Re-enables pulling and stops the loading indicators of the own list.
	 */
	private void resetPullListVeiw() {
		myBlogList.setPullLoadEnable(true);
		myBlogList.setPullRefreshEnable(true);
		myBlogList.stopLoadMore();
		myBlogList.stopRefresh();
	}
	
	/**
	 * data.data is used as the background image URL, with square_bg as placeholder; null data is
	 * ignored.
	 */
	private void fillHeadData(RsCampLifeHead data) {
		if (data != null) {
			Utils.displayImage(im_head_bg, R.drawable.square_bg,
					data.data);
		}
	}

	/**
	 * Uploads the topic's pictures first if it has any, otherwise publishes it directly.
	 */
	private void multiUpload(final PublicBlogBean bean) {
		// Each upload gets its own listener holding its bean, so callbacks of different topics do
		// not mix.
		CustomUploadListener uploadListener = new CustomUploadListener();
		uploadListener.setUploadTopicId(bean);
		// With no pictures the topic is published directly and shown at 50% progress;
		// PublicBlogResult or onNetError/onTimeout then settles it.
		if (bean.pics != null && bean.pics.size() != 0) {
			ApiUtil.uploadImgs(bean.pics,uploadListener);
		}else {
			ApiUtil.publicBlog(bean, TabCFm.this);
			if ("1".equals(bean.showto)) {
				adapter.updateTopicPublicProgress(bean.public_id, 50);
			}else if("2".equals(bean.showto)){
				adapter2.updateTopicPublicProgress(bean.public_id, 50);
			}
		}
	}
	
	private void onUploadFailed(final PublicBlogBean bean) {
		// Posted to the UI thread because it is reached from upload listener callbacks as well as
		// result handlers. stateSend 2 is saved, so the topic stays in the store that
		// queryCacheTopic reads.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if ("1".equals(bean.showto)) {
					adapter.notifyTopicUploadFialed(bean.public_id);
				}else if("2".equals(bean.showto)){
					adapter2.notifyTopicUploadFialed(bean.public_id);
				}
				
				bean.stateSend = 2;
				mTopicBiz.updateTopic(bean);
				LogUtil.error(TAG, "onUploadFailed");
			}
		});
	}

	/**
	 * Drives one topic's picture upload; setUploadTopicId must be called before the upload starts,
	 * because every callback reads bean.
	 */
	private class CustomUploadListener extends OnPhpUploadListenerImpl {
		
		private PublicBlogBean bean;
		
		public void setUploadTopicId(PublicBlogBean bean) {
			this.bean = bean;
		}

		@Override
		public void onPreExecute() {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if ("1".equals(bean.showto)) {
						adapter.updateTopicPublicProgress(bean.public_id, 0);
					}else if("2".equals(bean.showto)){
						adapter2.updateTopicPublicProgress(bean.public_id, 0);
					}
					LogUtil.error(TAG, "onPreExecute");
				}
			});
		}

		@Override
		public void onPostExecute(final MutiUploadResult succeed) {

			// After the pictures upload, extends1 is built from the returned data, texts and
			// tagSets, and the topic is published on the UI thread; a null reply or a nonzero
			// rcode marks it failed.
			if (succeed != null && succeed.rcode == 0) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						bean.extends1 = MutiUploadResult.parseMutiResultToJson(succeed.data,bean.texts,bean.tagSets);
						ApiUtil.publicBlog(bean, TabCFm.this);
					}
				});
			} else {
				onUploadFailed(bean);
			}
		}

		@Override
		public void onException() {
			onUploadFailed(bean);
		}

		@Override
		public void onPrecentUpdate(final long precent) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if ("1".equals(bean.showto)) {
						adapter.updateTopicPublicProgress(bean.public_id,precent < 95 ? precent : 95);
					}else if("2".equals(bean.showto)){
						adapter2.updateTopicPublicProgress(bean.public_id,precent < 95 ? precent : 95);
					}
				}
			});
		}
	}
	@Override
	public void getImageByAlbumlist(List<String> imglist) {
		ToastUtil.showMessage(getActivity(), "\u6709\u6765\u8fd9\u91cc\u7684");
		Intent intent = new Intent(getActivity(),SendTipActivity.class);
		topicBean = new PublicBlogBean();
		topicBean.typeBean = 3;
		intent.putStringArrayListExtra("extra_select_picex", (ArrayList<String>) imglist);
		intent.putExtra("extra_select_topic_bean", topicBean);
		startActivityForResult(intent, 150);
		currentImg = 0;
	}
	@Override
	public void getFilteredImage(String url, List<CampLifeDataBean.TagTexts> tagsets) {
		if (currentImg==BG_IMG) {
			Utils.displayImage(im_head_bg, R.drawable.default_photo, ImageDownloader.Scheme.FILE.wrap(url));
			ApiUtil.uploadImg2(url, new OnUpoadListenerImpl() {
				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute(UploadEntity succeed) {
					if (succeed != null && succeed.rcode == 0
							&& succeed.data != null) {
						LogUtil.error(TAG, "BG\u4e0a\u4f20\u6210\u529f");
						try {
							paddingUploadUrl = succeed.data.image.url;
							paddingUploadLocalPath = url;
							ApiUtil.changCampBg(paddingUploadUrl, "1",mPreHelper.getUid(), TabCFm.this);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}else if (currentImg==TOPIC_IMG) {
			Intent intent = new Intent(getActivity(),SendTipActivity.class);
			topicBean = new PublicBlogBean();
			topicBean.typeBean = 3;
			intent.putExtra("extra_select_pic", url);
			intent.putExtra("extra_select_topic_bean", topicBean);
			startActivityForResult(intent, 150);
		}
		// Reset so that a picker result with no target set is ignored.
		currentImg = 0;
	}
	
	
	/**
	 * On API 33 and above the receiver is registered as not exported. Below that, only senders
	 * holding Constant.RECEIVER_PERMISSION can deliver to it.
	 */
	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.send.tips");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	/**
	 * "action.send.tips" opens the picker for a new topic, with the same once-per-user first-time
	 * dialog used for the background.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			String action = intent.getAction();
			if ("action.send.tips".equals(action)) {
				if (mPreHelper.getFirstTimeBlog(mPreHelper.getUid())) {
					FirstBlogDialog mBlogDialog = new FirstBlogDialog(getActivity());
					mBlogDialog.show();
					mPreHelper.setFirstTimeBlog(mPreHelper.getUid(), false);
					mBlogDialog.setKnowListener(new FirstBlogDialog.OnKnowListener() {
						@Override
						public void onClick(View v) {
							currentImg = TOPIC_IMG;
							showSelectImgDialog();
						}
					});
				}else {
					currentImg = TOPIC_IMG;
					showSelectImgDialog();
				}
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
	
	/**
	 * Looks up the cached message count by user id and may return null; onClick calls it on a
	 * background thread.
	 */
	public NewMessageResult getNewMsgCountCache(String userid) {
		final RqNewMessageCountParams params = new RqNewMessageCountParams();
		params.uid = userid;
		return (NewMessageResult) DataDaoHelper.getInstance().getCacheObject(params);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("CCCCCCCCCC____onActivityCreated");
	}
	@Override
	public void onStart() {
		super.onStart();
		System.out.println("CCCCCCCCCC____onStart");
	}
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("CCCCCCCCCC____onPause");
	}
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("CCCCCCCCCC____onStop");
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("CCCCCCCCCC____onDestroyView");
	}
	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("CCCCCCCCCC____onDetach");
	}
}
