package com.cydafen.im.aui.activity.camplife;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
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
import com.cydafen.im.aui.activity.effect.BaseFilterImageActivity;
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

public class CampLifeActivity extends BaseFilterImageActivity implements
		XListView.IXListViewListener,View.OnClickListener {
	public static String TAG=CampLifeActivity.class.getSimpleName();
	private long exitTime = 0;

	private XListView myBlogList;
	private ImageView settingBtn;
	private CampLifeAdapter adapter;
	
	public static final String UID = "uid";
	public static final String NICK_NAME = "nick_name";
	public static final String HEAD_URL = "head_url";
	public static final String REGISTER_TIME = "register_time";
	public static final String IS_MY_CAMP = "is_my_camp";
	
	/**
	 * Static, so every instance shares it. It is rewritten in getIntentData on each create.
	 */
	public static boolean isMyUniversity = true;
	private boolean isMyCamp = true;
	
	private TextView tv_name, tv_major, tv_tixing, simiTv, dongtaiTv;
	private ImageView userHeader, moreFunction;
	public LinearLayout simiLy, navly, nullsimiLy;
	
	private static final int BG_IMG = 1;
	private static final int TOPIC_IMG = 2;
	/** 0 means no pick is pending; otherwise BG_IMG or TOPIC_IMG. */
	private int currentImg = 0;//0没有选择图片 的时候

	/**
	 * 上传背景的时候，用来保存上传文件的内存地址 
	 */
	private String paddingUploadLocalPath;
	private String paddingUploadUrl;
	private PublicBlogBiz mTopicBiz;
	private PublicBlogBean topicBean;
	
	private ImageView im_head_bg;
	private LinearLayout msg_come;
	private static final String KEY_NEW_MSG_COME = "key_new_msg_come";
	private static final int NEW_MESSAGE_COME = 1;
	private static final int SCAN_NEW_MESSAGE = 2;
	
	private String uid;
	private String headUrl;
	private String nickName;
	private String title;
	private String major;
	private boolean isInitial = true;
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	/**
	 * sinceuid is the index of the last main-list page loaded, starting at 1. It is sent as the
	 * page to fetch.
	 */
	private int pagesize = 15;
	private int sinceuid = 1;
	public boolean dontai = true;
	private boolean isRefresh2 = false;
	private boolean isLoadMore2 = false;
	/**
	 * Both the uid whose camp is shown and the title come from here: intent extras for another
	 * user's camp, stored preferences for one's own. isMyUniversity is static, so it is shared by
	 * all instances and the last created one wins.
	 */
	private void getIntentData(){
		isMyCamp = getIntent().getBooleanExtra(IS_MY_CAMP, true);
		if(!isMyCamp){
			uid = getIntent().getStringExtra(UID);
			headUrl = getIntent().getStringExtra(HEAD_URL);
			nickName = getIntent().getStringExtra(NICK_NAME);
			title = nickName + "的动态";
			isMyUniversity = false;
		}else{
			uid = mPreHelper.getUid();
			title = "我的动态";
			headUrl = mPreHelper.getHeadUrl();
			nickName = mPreHelper.getNickName();
			isMyUniversity = true;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.xListStyle);
		
		this.setContentViewWithTop(this, R.layout.activity_camp_life);
		
		initBroadcast();
		
		this.hideTitle();
		getIntentData();
		startInitial();
		imgType = 2;
		
		if(isMyCamp){
			if(mPreHelper.getFirstTimeCamp(mPreHelper.getUid())){
				FirstCampDialog mCampDialog = new FirstCampDialog(this);//首次进入营地提示
				mCampDialog.show();
				
				mPreHelper.setFirstTimeCamp(mPreHelper.getUid(), false);
			}
		}else{
			findViewById(R.id.top_title_right_iv).setVisibility(View.GONE);
		}
	
	}
	
	/**
	 * initListView must run first: initHeadView adds the header to both lists, and
	 * initialWithCache fills the adapter, both of which it creates.
	 */
	private void startInitial(){
		initListView();//初始化列表
		initTitle();
		initHeadView();//初始化头view
		initThread();//网络初始化
		initialWithCache();//缓存初始化
		
		Intent intent = new Intent(this,AmapLocationService.class);
		startService(intent);
	}
	
	
	private void initialWithCache(){
		initialCampData(getCampCacheData());
		intialCampHead(getHeadCacheData());
		queryCacheTopic();
	}
	/**
	 * 事项初始化;
	 */
	private void initThread() {
		// Makes the next CampLifeResult take the first-load branch, which turns pulling on.
		isInitial = true;
		//从网络获取营地封面
		ApiUtil.getMyCampBgInfo(uid,this);	//不需要判断是不是我的大学，我的大学有uid
		//获取营地未读消息
		if(isMyCamp){
			ApiUtil.requestNewMessageCount(uid, this);
		}
		//请求营地列表数据
		ApiUtil.requestCampLifeData(pagesize,sinceuid,uid, this);
		
		
	}

	/**
	 * 初始化列表;
	 */
	private void initListView() {
		myBlogList = (XListView) this.findViewById(R.id.lv_camp_life);
	
		myBlogList.setXListViewListener(this);
		myBlogList.setHeaderDividersEnabled(false);//去掉头部分割线
		myBlogList.setFooterDividersEnabled(false);//去掉底部分割线
		// Pull refresh and load-more stay off until the first network list result arrives or a
		// request fails, so a cached page is never paged on from.
		myBlogList.setPullRefreshEnable(false);//下拉刷新不可用
		myBlogList.setPullLoadEnable(false);//不自动加载跟多
		adapter = new CampLifeAdapter(new ArrayList<>(),mPreHelper,myBlogList,this);
		adapter.setAdapterListenr(mAdapterListenr);//点赞,上传状态的设置
		myBlogList.setAdapter(adapter);
		

		mTopicBiz = new PublicBlogBiz(getApplicationContext());
		simiLy = (LinearLayout) findViewById(R.id.simiLy);
		simiBlogList = (XListView) findViewById(R.id.lv_camp_life_simi);
		simiBlogList.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				simiBlogList.setPullLoadEnable(false);
				simiPage = 1;
				ApiUtil.requestSimiCampLifeData(simiPage, uid, CampLifeActivity.this);
			}

			@Override
			public void onLoadMore() {
				isLoadMore2 = true;
				simiBlogList.setPullRefreshEnable(false);
				ApiUtil.requestSimiCampLifeData( simiPage + 1, uid, CampLifeActivity.this);
			}
		});
		simiBlogList.setHeaderDividersEnabled(false);//去掉头部分割线
		simiBlogList.setFooterDividersEnabled(false);//去掉底部分割线
		simiBlogList.setPullRefreshEnable(true);//下拉刷新可用
		simiBlogList.setPullLoadEnable(false);//不自动加载跟多
		adapter2 = new CampLifeAdapter(new ArrayList<>(),mPreHelper,simiBlogList,this);
		adapter2.setAdapterListenr(new CampLifeAdapter.OnAdapterListenr() {
			@Override
			public void onZanAction(String myId, String topicid,
					String contendid) {
				ApiUtil.zanPhp(CampLifeActivity.this, myId, topicid, contendid);
			}
			@Override
			public void onUploadMyTopic(PublicBlogBean topicBean) {
				multiUpload(topicBean);
			}
		});
		simiBlogList.setAdapter(adapter2);
	
	}
	
	public int simiPage = 1;
	private CampLifeAdapter adapter2;
	private XListView simiBlogList;
	
	private void initTitle(){
		setTopTitle(title);
		setRightResource(R.drawable.camera);
		showRightButton(true);
		setRightClick(this);
	}
	/**
	 * 初始化headview;
	 */
	private void initHeadView() {
		View view = View.inflate(this, R.layout.layout_camp_life_head, null);
		nullsimiLy = (LinearLayout) view.findViewById(R.id.nullsimiLy);
		navly = (LinearLayout) view.findViewById(R.id.navly);
		navly.setVisibility(View.VISIBLE);
		simiTv = (TextView) view.findViewById(R.id.tv_user_simi);
		simiTv.setOnClickListener(this);
		dongtaiTv = (TextView) view.findViewById(R.id.tv_user_dongtai);
		dongtaiTv.setOnClickListener(this);
		settingBtn = (ImageView) view.findViewById(R.id.settingBtn);
		settingBtn.setOnClickListener(this);
		tv_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_name.setText(nickName);
		tv_major = (TextView) view.findViewById(R.id.tv_user_major);
		tv_major.setText(major);
		im_head_bg = (ImageView) view.findViewById(R.id.im_user_head_bg);
		im_head_bg.setOnClickListener(this);
		im_head_bg.setImageDrawable(new BitmapDrawable(getResources(),BitmapUtil.readBitMapOOM(this,R.drawable.square_bg)));

		userHeader = (ImageView) view.findViewById(R.id.cim_user_head);
		Utils.displayImage(userHeader,R.drawable.default_girl,headUrl);
		userHeader.setOnClickListener(this);
		tv_tixing = (TextView) view.findViewById(R.id.tv_user_new_msg_tixing);
		msg_come = (LinearLayout) view.findViewById(R.id.ll_user_msg_come);// 新动态提醒框
		msg_come.setOnClickListener(this);
		myBlogList.addHeaderView(view);
		// The same header view is added to both lists. Only one list is visible at a time, as
		// switched by the dongtai and simi tabs.
		simiBlogList.addHeaderView(view);
	}

	/**
	 * 下拉刷新;
	 */
	public void onRefresh() {
		isRefresh = true;
		myBlogList.setPullLoadEnable(false);
		// The own camp uses the stored head URL as it is. Another user's URL gets the "_80.thumb"
		// suffix.
		Utils.displayImage(userHeader, R.drawable.default_girl, isMyCamp?mPreHelper.getHeadUrl():headUrl+"_80.thumb");
		ApiUtil.getMyCampBgInfo(uid ,this);
		if(isMyCamp){
			ApiUtil.requestNewMessageCount(uid, this);
		}
		ApiUtil.requestCampLifeData(pagesize,1,uid ,this);
	}

	public void onLoadMore() {
		isLoadMore = true;
		myBlogList.setPullRefreshEnable(false);
		// Asks for the page after sinceuid, but sinceuid only grows when the result arrives, so a
		// failed load-more asks for the same page again.
		ApiUtil.requestCampLifeData(pagesize,sinceuid + 1, uid,this);
	}

	protected void onResume() {
		super.onResume();
		if(isMyCamp){
			nickName = mPreHelper.getNickName();
			tv_name.setText(nickName);
			ApiUtil.requestNewMessageCount(uid, this);
			Utils.displayImage(userHeader, R.drawable.default_girl, isMyCamp?mPreHelper.getHeadUrl()+"_80.thumb":headUrl);
		}
	}
	
	/**
	 * Any result other than RESULT_OK returns early, so data is only read for successful results.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 150: //发动态回调
			topicBean = (PublicBlogBean) data.getSerializableExtra("extra_select_topic_bean");
			topicBean.stateSend = 3;
			topicBean.typeBean = 3;
			// showto "1" goes to the dongtai list and "2" to the simi list. Any other value is
			// added to neither list but is still stored and uploaded.
			if("1".equals(topicBean.showto))
				adapter.addBean(topicBean,0);
			else if("2".equals(topicBean.showto))
				adapter2.addBean(topicBean,0);
			mTopicBiz.addTopic(topicBean);
			multiUpload(topicBean);
			// Scrolls to the top so the new post, inserted at index 0, is visible.
			myBlogList.setSelection(0);
			break;
		case CommentActivity.REQUEST_BLOG_DETAIL://获取到点赞的状态，然后更新点赞动态的UI
			boolean isZan = data.getBooleanExtra("extra_zan", false);
			boolean isComment = data.getBooleanExtra("extra_comment", false);
			String contentId = data.getStringExtra("extra_blog_");
			if(isZan){
				adapter.addZanWitdBlogId(contentId);
			}
			if(isComment){
				adapter.addCommentWitdBlogId(contentId);
			}
			LogUtil.error(TAG, "isZan :"+isZan+" isComment: "+isComment+"contentId: "+contentId);
			break;
		default:
			break;
		}
	}

	/**
	 * 点赞、重新上传动态的回调;
	 */
	private CampLifeAdapter.OnAdapterListenr mAdapterListenr = new CampLifeAdapter.OnAdapterListenr() {

		@Override
		public void onZanAction(String uid, String topicid, String contendid) {
			ApiUtil.zanPhp(CampLifeActivity.this, uid, topicid, contendid);
		}

		@Override
		public void onUploadMyTopic(PublicBlogBean topicBean) {
			
			multiUpload(topicBean);
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//点击头像跳转到个人信息页面
		case R.id.cim_user_head:
			Intent intent2 = new Intent(this,MyInfoActivity.class);
			startActivity(intent2);
			
			break;
		case R.id.top_title_right_iv://营地发送状态--发鼓励用户去吐槽(发动态)
			if(mPreHelper.getFirstTimeBlog(mPreHelper.getUid())){
				FirstBlogDialog mBlogDialog = new FirstBlogDialog(this);//首次发博客提示
				mBlogDialog.show();
				mPreHelper.setFirstTimeBlog(mPreHelper.getUid(), false);
				mBlogDialog.setKnowListener(new FirstBlogDialog.OnKnowListener(){
					@Override
					public void onClick(View v) {
						currentImg = TOPIC_IMG;
						showSelectImgDialog();
					}
				});
			}else{
				currentImg = TOPIC_IMG;
				showSelectImgDialog();
			}
			break;
		case R.id.im_user_head_bg:
			if(isMyCamp){
			//更换背景图需要先提示
			if(mPreHelper.getFirstTimeBlog(mPreHelper.getUid())){
				FirstBlogDialog mBlogDialog = new FirstBlogDialog(this);//首次发博客提示
				mBlogDialog.show();
				mPreHelper.setFirstTimeBlog(mPreHelper.getUid(), false);
				mBlogDialog.setKnowListener(new FirstBlogDialog.OnKnowListener(){
					@Override
					public void onClick(View v) {
						currentImg = BG_IMG;
						showSelectImgDialog();
					}
				});
			}else{
				currentImg = BG_IMG;
				showSelectImgDialog();
			}
		}
			break;
		case R.id.settingBtn:
			Intent persionIntent = new Intent(this, MyInfoActivity.class);
			startActivity(persionIntent);
			break;
		case R.id.ll_user_msg_come://点击查看新的评论和赞
			sendBroadcast(new Intent("action.hide.wo.redpoint"));//隐藏我的小红点
			msg_come.setVisibility(View.GONE);
			// The cached unread count is deleted on a separate thread so the database work stays
			// off the UI thread. onResume asks the server for the count again.
			new Thread(new Runnable() {
				@Override
				public void run() {
					NewMessageResult mResult = getNewMsgCountCache(mPreHelper.getUid());
					if (mResult != null) {
						DataDaoHelper.getInstance().deleteCache(mResult);
					}
				}
			}).start();
			Intent intent = new Intent(this, NewMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_user_dongtai:
			dontai = true;
			simiTv.setTextColor(getResources().getColor(R.color.white));
			dongtaiTv.setTextColor(getResources().getColor(R.color.main_color));
			myBlogList.setVisibility(View.VISIBLE);
			simiLy.setVisibility(View.GONE);
			nullsimiLy.setVisibility(View.GONE);
			simiBlogList.setVisibility(View.GONE);
			break;
		case R.id.tv_user_simi:
			dontai = false;
			simiTv.setTextColor(getResources().getColor(R.color.main_color));
			dongtaiTv.setTextColor(getResources().getColor(R.color.white));
			myBlogList.setVisibility(View.GONE);
			simiLy.setVisibility(View.VISIBLE);
			simiBlogList.setVisibility(View.VISIBLE);
			// Simi data is fetched only the first time the tab is opened with an empty list. After
			// that it is refreshed by pulling.
			if(adapter2 != null && adapter2.getCount() <= 0){
				nullsimiLy.setVisibility(View.VISIBLE);
				ApiUtil.requestSimiCampLifeData(simiPage, uid, this);
			}else{
				nullsimiLy.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查询营地动态，在营地页面和我的大学页面上传校验使用;
	 */
	public void queryCacheTopic(){
		ArrayList<PublicBlogBean> publishBeans = mTopicBiz.queryAllTopic(uid);
		adapter.addList(0, publishBeans);//把本地缓存的动态添加到列表头部
		LogUtil.error(TAG, "publishBeans : "+(publishBeans!=null?publishBeans.size():null));
	}
	
	
	/**
	 * fileName is relative to IM_IMAGE_DIR. This sets the shared upload URL in NetUtility before
	 * uploading. The local file is shown only when rcode is 0 and data is present.
	 */
	public void UploadDateTimeImg(final String fileName,String action) {
		NetUtility.setUploadURL("http://upload.example/"+action);
		
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("userID", uid);
		params.put("backImg", new File(Constant.Path.IM_IMAGE_DIR + "/" + fileName));
		NetUtility.upload(params,new OnUpoadListenerImpl() {
			@Override
			public void onPostExecute(UploadEntity succeed) {
				if(succeed != null && succeed.rcode == 0){
					if(succeed.data != null){
						Uri uriLocal = Uri.fromFile((new File(Constant.Path.IM_IMAGE_DIR + "/" + fileName)));
						Utils.displayImage(im_head_bg,R.drawable.default_girl,uriLocal.toString());
						LogUtil.debug(TAG, uriLocal.toString());
						
					}
				}
			}
		});
	}

	/*
	 * 从缓存获取数据
	 */
	private void initialCampData(CampLifeResult result) {
		// A cache miss leaves the list empty until the network result arrives.
		if(result == null || result.data == null){
			return;
		}
		adapter.setData(result.data);
		adapter.setRegtime(result.regtime);//从缓存更新作息;
	}
	
	private void intialCampHead(RsCampLifeHead data){
		fillHeadData(data);
	}
	/**
	 * 从缓存获取营地列表数据;
	 * 
	 * @return
	 */
	private CampLifeResult getCampCacheData() {
		RqCampLifeDataParams parmas = new RqCampLifeDataParams();
		parmas.uid = uid;
		parmas.pagesize = String.valueOf(pagesize);
		parmas.sinceuid = String.valueOf(sinceuid);
		// The cache key uses the same fields as the first page request, so only page 1 is ever
		// read from cache.
		CampLifeResult result = (CampLifeResult) DataDaoHelper.getInstance().getCacheObject(parmas);
		return result;
	}
	
	private RsCampLifeHead getHeadCacheData(){
		RqCampLifeHead param = new RqCampLifeHead();
		param.uid = uid;
		RsCampLifeHead result = (RsCampLifeHead) DataDaoHelper.getInstance().getCacheObject(param);
		return result;
	}

	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
	   if(result instanceof NewMessageResult){
			NewMessageResult newMsg = (NewMessageResult)result;
			if(newMsg.data != null){
				try {
					// Reads only the first entry. A non-numeric cnt or an empty list throws, is
					// caught, and leaves the banner as it was. A count of 99 or more shows "99+".
					int count = Integer.parseInt(newMsg.data.get(0).cnt);
					if(count == 0){
						msg_come.setVisibility(View.GONE);
					}else{
						sendBroadcast(new Intent("action.show.wo.redpoint"));//显示我的小红点
						msg_come.setVisibility(View.VISIBLE);
						tv_tixing.setText(count < 99 ? String.valueOf(count) : "99+");
					}
					
					LogUtil.error(TAG, "count: "+count);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}else if (result instanceof RsCampLifeHead) {
			LogUtil.info("我的大学返回数据","封面");
			RsCampLifeHead head = (RsCampLifeHead) result;
			LogUtil.info("我的大学返回数据",head.toString());
			fillHeadData(head);
		} else if (result instanceof CampLifeResult) {
			myBlogList.stopLoadMore();
			myBlogList.stopRefresh();
			CampLifeResult data = (CampLifeResult) result;
			if (data.data != null) {
				// Only one branch runs per result, chosen by whichever flag the caller set before
				// the request. With no flag set, the list is left alone and only the day count
				// below is updated.
				if(isInitial){
					isInitial = false;
					myBlogList.setPullLoadEnable(true);//从网络获取完成后，才能使上拉条打开;
					myBlogList.setPullRefreshEnable(true);
					adapter.setData(data.data);
					adapter.setRegtime(data.regtime);
					// Each reload of the list is followed by adding the locally stored posts again
					// at the top, so posts still uploading or failed stay visible.
					queryCacheTopic();
				}else if(isRefresh){//刷新
					isRefresh = false;
					myBlogList.setPullLoadEnable(true);
					adapter.setData(data.data);
					adapter.setRegtime(data.regtime);
					queryCacheTopic();
					// A refresh fetched page 1, so the next load-more starts again from page 2.
					sinceuid = 1;
				}else if(isLoadMore){
					isLoadMore = false;
					myBlogList.setPullRefreshEnable(true);
					adapter.addList(data.data);
					sinceuid ++;
				}
				tv_major.setText(title+"第"+CampUtils.converDate2(data.regtime)+"天");
			}
		} else if (result instanceof RsCampLifeMyLike) {// 我喜欢的人
			LogUtil.info("我的大学返回数据","我喜欢的人");
			RsCampLifeMyLike like = (RsCampLifeMyLike) result;
			LogUtil.info("我的大学返回数据",like.toString());
			CampLifeBean bean = like.data;
			bean.typeBean = 2;
			adapter.addBean(bean);
		} else if (result instanceof RsCampLifeContentList) {//帖子列表和情书列表
			RsCampLifeContentList content = (RsCampLifeContentList) result;
			LogUtil.info("我的大学返回数据","帖子列表和情书列表");
			LogUtil.info("我的大学返回数据",content.toString());
			if (content.data != null) {
				if (content.data.dataList != null) {
					List<CampLifeBlogBean> listBlog = content.data.dataList.bList;
					if (listBlog != null && listBlog.size() > 0) {
						for (CampLifeBlogBean each : listBlog) {
							each.typeBean = 0;
						}
						adapter.addList(listBlog);
					}
				}
				if (content.data.dataList != null) {
					List<CampLifeBookBean> listBook = content.data.dataList.loveList;
					if (listBook != null && listBook.size() > 0) {
						for (CampLifeBookBean each : listBook) {
							each.typeBean = 1;
						}
						adapter.addList(listBook);
					}
				}
			}
		}else if(result instanceof ZanResult){//我的大学点赞返回值
			ZanResult resopnse = (ZanResult) result;
			// The tag carries the content id of the post that was liked.
			String contentid =(String) resopnse.getTag();
			if(resopnse.rcode == 0){//点赞为0的时候表示成功
				adapter.updateZanWithZanBlogId(contentid);
			}
		}else if(result instanceof PublicBlogResult){//我的大学动态发送返回值(暂时是php)
			PublicBlogResult resopnse = (PublicBlogResult) result;
			PublicBlogBean topicBean =(PublicBlogBean) resopnse.getTag();
			// On success the local copy is deleted, then page 1 of the list that matches showto is
			// fetched again.
			if(resopnse.rcode == 0){//为0时表示发送动态成功，需要刷新动态列表的第一页
				mTopicBiz.removeTopicWithId(topicBean.public_id, uid);
				if("1".equals(topicBean.showto)){
					adapter.notifyBlogUploadSuccess(topicBean.public_id);
					ApiUtil.requestCampLifeData(pagesize,1,uid, this);
					// This flag is set after the request is sent. It is still seen in time because
					// the result comes back later through resolveResultData.
					isRefresh = true;
				}else if("2".equals(topicBean.showto)){
					adapter2.notifyBlogUploadSuccess(topicBean.public_id);
					simiPage = 1;
					ApiUtil.requestSimiCampLifeData(simiPage, uid, this);
					// Cleared so the simi result replaces the list instead of appending.
					isLoadMore2 = false;
				}
			}else{
				ToastUtil.showMessage(this, result.msg);
				onUploadFailed(topicBean);
			}
		}else if(result instanceof UploadBgResult){
			UploadBgResult resopnse = (UploadBgResult) result;
			//背景上传是不用上传进度的，在开始上传的时候，就直接显示这个图片啦
			if(resopnse.rcode == 0){
				// The uploaded URL was already sent by changCampBg, so the local file picked in
				// getFilteredImage is shown.
				Utils.displayImage(im_head_bg,R.drawable.default_photo, ImageDownloader.Scheme.FILE.wrap(paddingUploadLocalPath));
			}else{
				ToastUtil.showMessage(this, result.msg);
			}
		}else if (result instanceof SimiCampLifeResult) {
			simiBlogList.stopLoadMore();
			simiBlogList.stopRefresh();
			SimiCampLifeResult data = (SimiCampLifeResult) result;
			// An empty page leaves both the list and simiPage unchanged.
			if(data.data != null && data.data.size() > 0){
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
			// The empty placeholder is shown only while the simi tab is active, that is, when
			// dontai is false.
			if(adapter2.getCount() > 0){
				nullsimiLy.setVisibility(View.GONE);
			}else{
				if(dontai){
					nullsimiLy.setVisibility(View.GONE);
				}else{
					nullsimiLy.setVisibility(View.VISIBLE);
				}
			}
			
		} 
	}

	@Override
	public void onNetExceptionOccur(NetException e) {	
		super.onNetExceptionOccur(e);
		resetPullListVeiw();
	}
	
	//在ApiUtil里面，onNetError回调时候用tag进行了对象传递
	@Override
	public void onNetError(Object tag) {
		if(tag instanceof PublicBlogBean){
			PublicBlogBean resopnse = (PublicBlogBean) tag;
			onUploadFailed(resopnse);
		}else if(tag instanceof RqCampLifeDataParams){
			// Without this, a later refresh or load-more result would be handled as a first load
			// and replace the list.
			isInitial	 = false;//从网络获取不成功，但isinitial已经从缓存中获取到了东西，所以不能设置成true
			isRefresh = false;
		}
		resetPullListVeiw();
	}
	
	//在ApiUtil里面，onTimeout回调时候用tag进行了对象传递
	@Override
	public void onTimeout(Object tag,int bytesTransferred) {
		if(tag instanceof PublicBlogBean){
			PublicBlogBean resopnse = (PublicBlogBean) tag;
			onUploadFailed(resopnse);
		}else if(tag instanceof RqCampLifeDataParams){
			isInitial	 = false;//从网络获取不成功，但isinitial已经从缓存中获取到了东西，所以不能设置成true
			isRefresh = false;
		}
		resetPullListVeiw();
	}
	
	/**
	 * Re-enables pulling on the main list after any failure so it does not stay locked or
	 * spinning. The simi list is not touched here.
	 */
	private void resetPullListVeiw(){
		myBlogList.setPullLoadEnable(true);
		myBlogList.setPullRefreshEnable(true);
		myBlogList.stopLoadMore();
		myBlogList.stopRefresh();
	}

	/**
	 * 初始化头部view
	 */
	private void fillHeadData(RsCampLifeHead data) {
		if (data != null) {
			Utils.displayImage(im_head_bg, R.drawable.square_bg, data.data);
		}
	}

	@Override
	public void getFilteredImage(String path,List<CampLifeDataBean.TagTexts> tags) {
		// currentImg is set just before showSelectImgDialog, and it is reset to 0 below. A later
		// callback with no choice pending therefore does nothing.
		if(currentImg == BG_IMG){//背景图
			// The picked image is shown at once, before the upload has finished.
			Utils.displayImage(im_head_bg, R.drawable.default_photo,ImageDownloader.Scheme.FILE.wrap(path));
			
			ApiUtil.uploadImg2(path,new OnUpoadListenerImpl(){
				@Override
				public void onPreExecute() { }
				@Override
				public void onPostExecute(UploadEntity succeed) {
					try{
						if(succeed != null && succeed.rcode==0){
							if(succeed.data != null){
								paddingUploadUrl = succeed.data.image.url;
								// Both fields are stored only after the image upload succeeds. The
								// UploadBgResult branch reads the local path.
								paddingUploadLocalPath = path;
								ApiUtil.changCampBg(paddingUploadUrl, "1", mPreHelper.getUid(), CampLifeActivity.this);
							}
					}
					}catch(NullPointerException e){
						e.printStackTrace();
					}
				}
			});
		}else if(currentImg == TOPIC_IMG){//话题背景图
			Intent intent = new Intent(CampLifeActivity.this, SendTipActivity.class);
			topicBean = new PublicBlogBean();
			topicBean.typeBean = 3;
			intent.putExtra("extra_select_pic", path);
			intent.putExtra("extra_select_topic_bean", topicBean);
			// Request code 150 is handled in onActivityResult, which adds the returned bean to a
			// list and uploads it.
			startActivityForResult(intent, 150);
		}
		
		currentImg = 0;
	}
	
	@Override
	public void getFilteredImageList(List<String> imglist) { }
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. The broadcast opens the same image
	 * picker as the camera button.
	 */
	private void initBroadcast(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.send.tips");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {//收到发动态广播时选择图片
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("action.send.tips".equals(action)){
				if(mPreHelper.getFirstTimeBlog(mPreHelper.getUid())){
					FirstBlogDialog mBlogDialog = new FirstBlogDialog(CampLifeActivity.this);//首次发博客提示
					mBlogDialog.show();
					mPreHelper.setFirstTimeBlog(mPreHelper.getUid(), false);
					mBlogDialog.setKnowListener(new FirstBlogDialog.OnKnowListener(){
						@Override
						public void onClick(View v) {
							currentImg = TOPIC_IMG;
							showSelectImgDialog();
						}
					});
				}else{
					currentImg = TOPIC_IMG;
					showSelectImgDialog();
				}
			}
		}
	};
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	/**
	 * Upload callbacks switch to the UI thread before touching adapters. setUploadTopicId must be
	 * called before the upload starts, because every callback reads bean.
	 */
	private class  CustomUploadListener extends OnPhpUploadListenerImpl{
		private PublicBlogBean bean;
		public void setUploadTopicId(PublicBlogBean bean){
			this.bean = bean;
		}
		@Override
		public void onPreExecute() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if("1".equals(bean.showto)){
						adapter.updateTopicPublicProgress(bean.public_id, 0);
					}else if("2".equals(bean.showto)){
						adapter2.updateTopicPublicProgress(bean.public_id, 0);
					}
				}
			});
		}

		@Override
		public void onPostExecute(final MutiUploadResult succeed) {
			if (succeed != null && succeed.rcode == 0) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The image upload result is merged with the post's texts and tags into
						// extends1. The post is then published, and its outcome arrives as a
						// PublicBlogResult.
						bean.extends1 = MutiUploadResult.parseMutiResultToJson(succeed.data,bean.texts,bean.tagSets);
						ApiUtil.publicBlog(bean,CampLifeActivity.this);
					}
				});
			}else{
				onUploadFailed(bean);// 上传完成后失败是onUploadFailed
			}
		}

		@Override
		public void onException() {
			onUploadFailed(bean);// 上传异常是onUploadFailed
		}

		@Override
		public void onPrecentUpdate(final long precent) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if("1".equals(bean.showto)){
						// Percent is capped at 95 (for example 100 shows as 95), so the bar never
						// looks finished while the post itself still has to be published through
						// publicBlog.
						adapter.updateTopicPublicProgress(bean.public_id, precent < 95 ? precent : 95);
					}else if("2".equals(bean.showto)){
						adapter2.updateTopicPublicProgress(bean.public_id, precent < 95 ? precent : 95);
					}
				}
			});
		}
	};
	private void multiUpload(final PublicBlogBean topicBean) {
		CustomUploadListener uploadListener = new CustomUploadListener();
		uploadListener.setUploadTopicId(topicBean);
		// A post with no pictures skips the image upload and is published directly, with progress
		// shown as 50 meanwhile.
		if (topicBean.pics != null && topicBean.pics.size() != 0) { //有图片的，走另一个接口 
			ApiUtil.uploadImgs(topicBean.pics, uploadListener);
		}else { //无图片
			ApiUtil.publicBlog(topicBean, this);
			if("1".equals(topicBean.showto))
				adapter.updateTopicPublicProgress(topicBean.public_id, 50);
			else if("2".equals(topicBean.showto))
				adapter2.updateTopicPublicProgress(topicBean.public_id, 50);
		}
	}
	
	
	/**
	 * 在ui线程中标记上传失败并保存状态;
	 */
	private void onUploadFailed(final PublicBlogBean bean){
		// Failure callbacks can arrive off the UI thread. Storing stateSend 2 keeps the failed
		// post in local storage, and the adapter can resend it through onUploadMyTopic.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if("1".equals(bean.showto)){
					adapter.notifyTopicUploadFialed(bean.public_id);// 上传完成后失败是onUploadFailed
				}else if("2".equals(bean.showto)){
					adapter2.notifyTopicUploadFialed(bean.public_id);// 上传完成后失败是onUploadFailed
				}
				bean.stateSend = 2;
				mTopicBiz.updateTopic(bean);
			}
		});
	}
	/**
	 * Returns whatever is cached for this user. The caller in onClick checks for null before
	 * deleting.
	 */
	public NewMessageResult getNewMsgCountCache(String userid) {
		RqNewMessageCountParams parmas = new RqNewMessageCountParams();
		parmas.uid = userid;
		NewMessageResult result = (NewMessageResult) DataDaoHelper.getInstance().getCacheObject(parmas);
		return result;
	}
	
}
