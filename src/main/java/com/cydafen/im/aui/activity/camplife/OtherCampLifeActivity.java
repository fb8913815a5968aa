/*
 * Shows one user's camp life page: a header with avatar, name and cover over a pull-to-refresh
 * feed of posts, love letters and liked people. Intent extras choose between the signed-in user's
 * page and another user's, which sets uid, title and which requests are sent. Start-up fills the
 * list from local caches and sends the same requests to the server, and every reply comes back
 * through resolveResultData, which dispatches on the result type. The isInitial, isRefresh and
 * isLoadMore flags, together with sinceuid, record which list request is pending, so a
 * CampLifeResult either replaces or appends rows.
 */
package com.cydafen.im.aui.activity.camplife;

import android.content.Intent;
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
import com.cydafen.im.aui.activity.camplife.dialog.FirstCampDialog;
import com.cydafen.im.aui.activity.camplife.params.RqCampLifeDataParams;
import com.cydafen.im.aui.activity.camplife.params.RqCampLifeHead;
import com.cydafen.im.aui.activity.camplife.results.CampLifeResult;
import com.cydafen.im.aui.activity.camplife.results.NewMessageResult;
import com.cydafen.im.aui.activity.camplife.results.PublicBlogResult;
import com.cydafen.im.aui.activity.camplife.results.RsCampLifeContentList;
import com.cydafen.im.aui.activity.camplife.results.RsCampLifeHead;
import com.cydafen.im.aui.activity.camplife.results.RsCampLifeMyLike;
import com.cydafen.im.aui.activity.camplife.results.UploadBgResult;
import com.cydafen.im.aui.activity.camplife.results.ZanResult;
import com.cydafen.im.aui.activity.camplife.utils.CampUtils;
import com.cydafen.im.aui.activity.effect.BaseFilterImageActivity;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.utils.ActivityManagerCommon;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他人的大学
 */
public class OtherCampLifeActivity extends BaseFilterImageActivity
		implements XListView.IXListViewListener, View.OnClickListener {
	/** 成功登陆获取发布者 UID的值 */
	public static final String UID = "uid";
	/** 是否是我的大学 */
	public static final String IS_MY_CAMP = "is_my_camp";
	/** 发布者头像URL */
	public static final String HEAD_URL = "head_url";
	/** 发布者昵称 */
	public static final String NICK_NAME = "nick_name";
	/** 注册时间 */
	public static final String REGISTER_TIME = "register_time";
	
	public static String TAG="CampLifeActivity";
	

	/** 是否为我的大学 */
	private boolean isMyCamp;
	/** 发布者的UID */
	private String uid;
	/** 用户头像URL */
	private String headUrl;
	/** 用户昵称 */
	private String nickName;
	/** label */
	private String title;
	/** major */
	private String major;
	/** 是否是我的大学 */
	public static boolean isMyUniversity = true;
	
	/**
	 * 从外面其他页面的传来的intent获取数据
	 */
	private void getIntentData() {
		// A missing IS_MY_CAMP extra counts as true, so a plain launch shows the signed-in user's
		// page from stored preferences; the static isMyUniversity is set to match and is shared by
		// every instance.
		isMyCamp = getIntent().getBooleanExtra(IS_MY_CAMP, true);
		if (!isMyCamp) {
			uid = getIntent().getStringExtra(UID);
			headUrl = getIntent().getStringExtra(HEAD_URL);
			nickName = getIntent().getStringExtra(NICK_NAME);
			title = nickName + "的大学";
			isMyUniversity = false;
		} else {
			uid = mPreHelper.getUid();
			title = "我的大学";
			headUrl = mPreHelper.getHeadUrl();
			nickName = mPreHelper.getNickName();
			isMyUniversity = true;
		}

	}
	/** 首次进入的标志位 */
	private boolean isInitial = true;
	/** 下拉刷新的标志位 */
	private boolean isRefresh = false;
	/** 上拉加载的标志位 */
	private boolean isLoadMore = false;

	/**
	 * pagesize is the number of rows per request and sinceuid the last page loaded; load more asks
	 * for sinceuid + 1 and refresh starts again at page 1.
	 */
	private int pagesize = 15;
	private int sinceuid = 1;
	

	/** 流式列表控件 */
	private XListView myBlogList;
	/** 列表的Adapter */
	private CampLifeAdapter adapter;
	private PublicBlogBean topicBean;

	
	/**
	 * Local file shown as the cover once an UploadBgResult reports success.
	 */
	private String paddingUploadLocalPath;

  

	/**
	 * Local store of the user's own topics; it is created in initListView, so queryCacheTopic
	 * works only after that.
	 */
	private PublicBlogBiz mTopicBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置LINSTYLE
		setTheme(R.style.xListStyle);
		// 设置显示的视图
		setContentViewWithTop(this, R.layout.activity_camp_life);

		// activity加入管理
		ActivityManagerCommon.getScreenManager().pushActivity(this);
		// 获取数据
		getIntentData();
		// 视图初始化
		startInitial();
		// The intro dialog appears once per signed-in uid because the flag is cleared right after
		// showing it; another user's page hides the top-right image button instead.
		if(isMyCamp){
			if(mPreHelper.getFirstTimeCamp(mPreHelper.getUid())){
				FirstCampDialog mCampDialog=new FirstCampDialog(this);
				mCampDialog.show();
				//显示完之后设置为false
				mPreHelper.setFirstTimeCamp(mPreHelper.getUid(), false);
			}
		} else {
    		findViewById(R.id.top_title_right_iv).setVisibility(View.GONE);
    	}
	}


	/** 开始视图的初始化 */
	private void startInitial() {
		// Order matters: the list and adapter must exist before initHeadView adds the header and
		// before the caches are loaded into the adapter, and getIntentData must already have set
		// uid and title.
		initListView(); // 初始化列表视图
		initTitle(); // 头部标题初始化
		initHeadView();// 头部视图初始化
		initThread();// 发起相关的网络请求
		initialWithCache(); // 通过本地的数据初始化
	}

	/**
	 * 
	 * 本地缓存展示加载
	 */
	private void initialWithCache() {
		// The caches are keyed by request objects built like the network ones, so they return what
		// was stored for this uid and the first page.
		initialCampData(getCampCacheData());
		intialCampHead(getHeadCacheData());
		queryCacheTopic();
	}

	/** 发起相应的网络请求 */
	private void initThread() {
		isInitial = true;// 首次进入
		ApiUtil.getMyCampBgInfo(uid, this);// 获得封面信息
		if (isMyCamp) {
			ApiUtil.requestNewMessageCount(uid, this);// 获取新消息数目
		}
		ApiUtil.requestCampLifeData(pagesize, sinceuid, uid, this);// 获取首次进入大学的数据
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		myBlogList = (XListView) findViewById(R.id.lv_camp_life);
		myBlogList.setXListViewListener(this);
		myBlogList.setHeaderDividersEnabled(false);
		myBlogList.setFooterDividersEnabled(false);

		// Both pulls stay off until the first CampLifeResult or a network failure turns them on,
		// so no refresh or load more can start before the first page arrives.
		myBlogList.setPullRefreshEnable(false);
		myBlogList.setPullLoadEnable(false);

		adapter = new CampLifeAdapter(new ArrayList<>(), mPreHelper,
				myBlogList, this);
		adapter.setAdapterListenr(mAdapterListenr);

		myBlogList.setAdapter(adapter);
		mTopicBiz = new PublicBlogBiz(getApplicationContext());
	}

	/**
	 * 初始化头部的标题
	 */
	private void initTitle() {
		setTopTitle(title);
		setRightResource(R.drawable.camera);
		showRightButton(true);
		setRightClick(this);
	}

	// 初始化头部的视图
	private void initHeadView() {
		// The header becomes the list's first row; its click listeners lead to onClick, which
		// handles the avatar and the message badge and has no case of its own for the cover.
		View view = View.inflate(this, R.layout.layout_camp_life_head, null);
		tv_name = (TextView) view.findViewById(R.id.tv_user_name);
		tv_name.setText(nickName);
		tv_major = (TextView) view.findViewById(R.id.tv_user_major);
		tv_major.setText(major);

		im_head_bg = (ImageView) view.findViewById(R.id.im_user_head_bg);
		
		im_head_bg.setOnClickListener(this);

		userHeader = (ImageView) view.findViewById(R.id.cim_user_head);
		Utils.displayImage(userHeader, R.drawable.default_girl, headUrl);
		userHeader.setOnClickListener(this);

		tv_tixing = (TextView) view.findViewById(R.id.tv_user_new_msg_tixing);
		msg_come = (LinearLayout) view.findViewById(R.id.ll_user_msg_come);
		msg_come.setOnClickListener(this);

		myBlogList.addHeaderView(view);
	}

	private ImageView im_head_bg; // 用户背景图
	private ImageView userHeader;// 用户头像
	private ImageView moreFunction;
	private TextView tv_name;// 用户昵称
	private TextView tv_major;// 用户专业和使用APP的天数
	private TextView tv_tixing;// 新消息提醒数目
	private LinearLayout msg_come;// 新消息按钮的布局

	/**
	 * Asks for page 1 again; sinceuid goes back to 1 only when the matching CampLifeResult arrives
	 * with data.
	 */
	@Override
	public void onRefresh() {
		// 下拉刷新
		isRefresh = true;
		// 刷新时禁止加载
		myBlogList.setPullLoadEnable(false);
		// Because + binds tighter than ?:, the _80.thumb suffix is added only to another user's
		// headUrl; the own page uses the stored URL as it is.
		Utils.displayImage(userHeader,R.drawable.default_girl, 
				isMyCamp?mPreHelper.getHeadUrl():headUrl+"_80.thumb");

		// 获取背景图片
		ApiUtil.getMyCampBgInfo(uid, this);
		// 获取新消息数目
		if (isMyCamp) {
			ApiUtil.requestNewMessageCount(uid, this);
		}
		// 获取profile和我喜欢的人
		ApiUtil.requestCampLifeData(pagesize, 1, uid, this);
	}

	@Override
	public void onLoadMore() {
		// Example: after the first page sinceuid is 1, so page 2 is requested; sinceuid becomes 2
		// only when that reply arrives with data, so a failed load asks for page 2 again.
		isLoadMore = true;
		// 加载中禁止刷新
		myBlogList.setPullRefreshEnable(false);

		// 获取profile和我喜欢的人
		ApiUtil.requestCampLifeData(pagesize, sinceuid + 1, uid, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so on the own page the message count is
		// requested here as well as in initThread; name and avatar are read again from preferences
		// each time the page comes back to the front.
		if (isMyCamp) {
			nickName=mPreHelper.getNickName();
			tv_name.setText(nickName);
			// 获取新消息数目
			ApiUtil.requestNewMessageCount(uid, this);
			// 重新获取头像连接
			Utils.displayImage(userHeader,R.drawable.default_girl,
					mPreHelper.getHeadUrl() + "_80.thumb");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CommentActivity.REQUEST_BLOG_DETAIL:// 评论动态
				// Only RESULT_OK replies are handled; the detail screen's extras say whether a
				// like, a comment or both were made on the blog with the given id, and each one is
				// applied to that row.
				boolean isZan = data.getBooleanExtra(
						"extra_zan", false);
				boolean isComment = data.getBooleanExtra(
						"extra_comment", false);
				String contentId = data
						.getStringExtra("extra_blog_");
				if (isZan){
					adapter.addZanWitdBlogId(contentId);
					
				}
				if (isComment){
					adapter.addCommentWitdBlogId(contentId);
					
				}
				LogUtil.error(TAG, "isZan :"+isZan+" isComment: "+isComment+"contentId: "+contentId);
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
		// The avatar opens MyInfoActivity on every page, including another user's.
		case R.id.cim_user_head:
			// 点击头像，进入个人信息页面
			Intent intent2 = new Intent(OtherCampLifeActivity.this,
					MyInfoActivity.class);
			startActivity(intent2);
			break;
		case R.id.ll_user_msg_come:
			// 隐藏新消息提醒，跳转到新消息页面
			msg_come.setVisibility(View.GONE);
			Intent intent = new Intent(OtherCampLifeActivity.this,
					NewMsgActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
 
	/**
	 * 首次查询缓存的动态
	 */
	public void queryCacheTopic() {
		ArrayList<PublicBlogBean> publishBeans = mTopicBiz
				.queryAllTopic(uid);
		
		// Local topics are inserted at position 0 so they sit at the top of the feed; this is
		// called again after each setData in resolveResultData.
		adapter.addList(0, publishBeans);

		LogUtil.error(TAG,
				"publishBeans : "
						+ (null != publishBeans ? publishBeans.size() : null));
	}

	/**
	 * 填充相应的数据到适配器中
	 * 
	 * @param result
	 */
	private void initialCampData(CampLifeResult result) {
		// A null cache or null data leaves the adapter as it is until the server replies.
		if (null != result && null != result.data) {
			adapter.setData(result.data);
			adapter.setRegtime(result.regtime);
		}
	}

	/** 初始化相应的头部的数据 */
	private void intialCampHead(RsCampLifeHead data) {
		fillHeadData(data);
	}

	/**
	 * 以uid/sinceuid 为键，从本地数据库中获取数据
	 * 
	 * @return
	 */
	private CampLifeResult getCampCacheData() {
		RqCampLifeDataParams params = new RqCampLifeDataParams();
		params.uid = uid;
		params.pagesize = pagesize + "";
		params.sinceuid = sinceuid + "";
		return (CampLifeResult) DataDaoHelper.getInstance().getCacheObject(
				params);
	}

	/**
	 * 以uid 为键，从本地获取profile
	 * 
	 * @return
	 */
	private RsCampLifeHead getHeadCacheData() {
		RqCampLifeHead params = new RqCampLifeHead();
		params.uid = uid;
		return (RsCampLifeHead) DataDaoHelper.getInstance().getCacheObject(
				params);
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		if (result instanceof NewMessageResult) {
			// 得到新消息数的回复
			NewMessageResult newMsg = (NewMessageResult) result;
			if (null != newMsg.data) {
				int count;
				try {
					// Only the first entry's cnt is read; an empty list or a non-numeric cnt
					// throws, is caught below and leaves the badge unchanged. Example: 5 shows
					// "5", 99 shows "99+", 0 hides the badge.
					count = Integer.parseInt(newMsg.data.get(0).cnt);
					if (count == 0) {
						msg_come.setVisibility(View.GONE);
					} else {
						msg_come.setVisibility(View.VISIBLE);
						tv_tixing.setText(count < 99 ? String.valueOf(count)
								: "99+");
					}
					LogUtil.error(TAG, "count: "+count);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else if (result instanceof RsCampLifeHead) {
			// 我的大学的头部的数据处理
			LogUtil.info("我的大学返回数据", "封面");
			RsCampLifeHead head = (RsCampLifeHead) result;
			LogUtil.info("我的大学返回数据", head.toString());
			fillHeadData(head);

		} else if (result instanceof CampLifeResult) {

			// Both indicators stop whatever the data. Of the initial, refresh and load-more flags,
			// only the first one set, in that order, is handled.
			myBlogList.stopLoadMore();
			myBlogList.stopRefresh();

			CampLifeResult data = (CampLifeResult) result;

			// With data present, the subtitle under the name becomes the title followed by 第N天,
			// where CampUtils.converDate2 derives N from regtime.
			if (null != data.data) {

				if (isInitial) {// 初始化
					isInitial = false;
					myBlogList.setPullLoadEnable(true);
					myBlogList.setPullRefreshEnable(true);

					adapter.setData(data.data);
					adapter.setRegtime(data.regtime);
					queryCacheTopic();
				} else if (isRefresh) {// 刷新
					isRefresh = false;
					myBlogList.setPullLoadEnable(true);

					adapter.setData(data.data);
					adapter.setRegtime(data.regtime);

					queryCacheTopic();
					// 刷新时第二页需要重新从FIRST开始获取
					sinceuid=1;

				} else if (isLoadMore) {// 加载更多
					isLoadMore = false;
					myBlogList.setPullRefreshEnable(true);

					adapter.addList(data.data);
					// sinceuid advances only here, after a page has been appended.
					sinceuid++;
				}

				// 填写副标题
				tv_major.setText(title + "第"
						+ CampUtils.converDate2(data.regtime) + "天");
			}

		} else if (result instanceof RsCampLifeMyLike) {
			// 我喜欢的人的数据处理
			LogUtil.info("我的大学返回数据", "我喜欢的人");
			RsCampLifeMyLike like = (RsCampLifeMyLike) result;
			LogUtil.info("我的大学返回数据", like.toString());
			CampLifeBean bean = like.data;
			// typeBean tells the adapter the row kind: 2 for liked people, 0 for blog posts and 1
			// for love letters.
			bean.typeBean = 2;
			adapter.addBean(bean);
		} else if (result instanceof RsCampLifeContentList) {
			// 帖子列表和情书列表
			RsCampLifeContentList content = (RsCampLifeContentList) result;
			LogUtil.info("我的大学返回数据", "帖子列表和情书列表");
			LogUtil.info("我的大学返回数据", content.toString());

			if (null != content.data) {
				// 帖子列表
				if (null != content.data.dataList) {
					List<CampLifeBlogBean> listBlog = content.data.dataList.bList;
					if(listBlog!=null && listBlog.size()>0){
						for (CampLifeBlogBean each : listBlog) {
							each.typeBean = 0;
						}
	
						adapter.addList(listBlog);
					} 
				}
				
				// 情书列表
				if (null != content.data.dataList) {
					List<CampLifeBookBean> listBook = content.data.dataList.loveList;
					if(listBook!=null && listBook.size()>0){
						for (CampLifeBookBean each : listBook) {
							each.typeBean = 1;
						}
						adapter.addList(listBook);
					}
				}

			}
		} else if(result instanceof ZanResult){
			// 更新点赞数据
			ZanResult resopnse=(ZanResult) result;
			// The request's tag carries the content id as a String, which names the row whose like
			// is updated.
			String contentid=(String) resopnse.getTag();
			if(resopnse.rcode==0){  //点赞成功
				adapter.updateZanWithZanBlogId(contentid);
			}else{
				ToastUtil.showMessage(this, result.msg);
			}
			
		} else if(result instanceof  PublicBlogResult){
			// 发布动态的结果
			PublicBlogResult resopnse=(PublicBlogResult) result;
			// The tag is the locally stored topic that was sent; on success it is marked uploaded
			// in the list and removed from the local store by id and uid, and on failure it stays
			// in the store.
			PublicBlogBean topicBean=(PublicBlogBean) resopnse.getTag();
			
			if(resopnse.rcode==0){  //上传成功
				adapter.notifyBlogUploadSuccess(topicBean.public_id);

				// 从本地删除已上传的动态
				mTopicBiz.removeTopicWithId(topicBean.public_id, uid);
			}else{
				ToastUtil.showMessage(this, result.msg);
			}
			
			
			
		}else if(result instanceof UploadBgResult){// 上传背景的结果
			UploadBgResult resopnse=(UploadBgResult) result;
			// On success the cover shows the local file at paddingUploadLocalPath through the
			// image loader's file scheme rather than a download.
			if(resopnse.rcode==0){//上传成功
				//显示本地的背景图
				Utils.displayImage(im_head_bg,R.drawable.default_photo,
						ImageDownloader.Scheme.FILE.wrap(paddingUploadLocalPath));
			}else{
				ToastUtil.showMessage(this, result.msg);
			}
		}

	}

	/**
	 * Both filtered-image callbacks are overridden with no action on this screen.
	 */
	@Override
	public void getFilteredImage(String path, List<CampLifeDataBean.TagTexts> tags) {
	}
	@Override
	public void getFilteredImageList(List<String> imgpaths) {
	}

	/**
	 * Likes tapped in the adapter go straight to the server, and the ZanResult reply is handled in
	 * resolveResultData; the own-topic upload callback does nothing here.
	 */
	private CampLifeAdapter.OnAdapterListenr mAdapterListenr = new CampLifeAdapter.OnAdapterListenr(){

		@Override
		public void onZanAction(String uid, String topicid,String contendid) {
			//请求点赞服务
			ApiUtil.zanPhp(OtherCampLifeActivity.this, uid, topicid, contendid);
		}

		@Override
		public void onUploadMyTopic(PublicBlogBean bean) {
		}
		
	};
	
	
	@Override
	public void onNetExceptionOccur(NetException e) {
		super.onNetExceptionOccur(e);
		resetPullListVeiw();
	}

	@Override
	public void onNetError(Object tag) {
		// A failed camp data request clears the initial and refresh flags, so a later reply is not
		// taken as the first page or as a refresh.
		if (tag instanceof RqCampLifeDataParams) {
			isInitial = false;
			isRefresh = false;
		}
		resetPullListVeiw();
	}

	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
		if (tag instanceof RqCampLifeDataParams) {
			isInitial = false;
			isRefresh = false;
		}
		resetPullListVeiw();
	}



	/**
	 * Undoes the pull locks set by initListView, onRefresh and onLoadMore, and stops both loading
	 * indicators.
	 */
	private void resetPullListVeiw() {
		myBlogList.setPullLoadEnable(true);
		myBlogList.setPullRefreshEnable(true);
		myBlogList.stopLoadMore();
		myBlogList.stopRefresh();
	}

	private void fillHeadData(RsCampLifeHead data) {
		if (null != data) {
			// data.data is used as the cover URL, with square_bg as the placeholder; null data
			// leaves the cover unchanged.
			Utils.displayImage(im_head_bg, R.drawable.square_bg, data.data);
		}
	}

}
