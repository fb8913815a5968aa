/*
 * Shows one topic's feed of posts under a header with the topic's title, location, like and visit
 * counts and cover image, and lets the user publish image posts or replace the cover. onCreateView
 * fills the shared blogList from locally stored unsent posts and the cached first page, then
 * requests the first page and the topic header; replies arrive in resolveResultData, which
 * rebuilds the list on tag "1" or appends on tag "2". The Handler stops the list indicators,
 * applies likes ahead of the server and reloads from cache. A receiver registered in onCreateView
 * and unregistered in onDestroy reacts to like, send, success, failure and resend events. Image
 * picks go through currentImg and imgType, set before showSelectImgDialog and read when the picked
 * image comes back.
 */
package test.tab4;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.SendTipActivity;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.activity.campsquare.adapter.FdTipAdapter;
import com.cydafen.im.aui.activity.campsquare.biz.TipBiz;
import com.cydafen.im.aui.activity.campsquare.params.RqTipList;
import com.cydafen.im.aui.activity.campsquare.params.RqTop;
import com.cydafen.im.aui.activity.campsquare.resultes.RsChangeBg;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTop;
import com.cydafen.im.aui.activity.campsquare.resultes.RsZan;
import com.cydafen.im.aui.activity.myinfo.MyCodeActivity;
import com.cydafen.im.aui.activity.myinfo.MyInfoActivity;
import com.cydafen.im.aui.activity.myinfo.utils.Utils;
import com.cydafen.im.aui.view.xlistview.XListView;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.BitmapUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.NetUtil;
import com.cydafen.im.comm.utils.StringUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.cydafen.im.framework.net.OnUpoadListenerImpl;
import com.cydafen.im.framework.pojos.UploadEntity;
import com.cydafen.im.service.ApiService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;
import android.os.Build;

/**
 * Serves as the click listener for the cover and title buttons and as the pull-to-refresh and
 * load-more listener of the XListView.
 */
public class TabEFm extends FilterImageBaseFragment implements View.OnClickListener, XListView.IXListViewListener{
	
	private View v = null;
	private TextView titleTv;
	private LinearLayout titleLy;
	
	private RelativeLayout headly;
	private ImageView headImg;
	private TextView nickNameTv;
	
	/**
	 * currentImg and imgType take these values so that getFilteredImage can tell a new post image
	 * (2) from a cover image (3).
	 */
	private static final int TOPIC_IMG = 2;
	private static final int BG_IMG = 3;// 更换封面
	/**
	 * Read from the intent extra "flag_type", defaulting to 2; the value 2 hides the title bar,
	 * shows the user header and makes the cover clickable.
	 */
	private int type = 1;
	private String pageSize = "5";
	/**
	 * Never reassigned in the shown code, so every refresh asks for the first page with the cursor
	 * "0".
	 */
	private String sinceID = "0";
	private String tipName = "";// 标签名字
	/**
	 * Assigned the current user's uid in onCreateView, so the topic queried, cached and posted to
	 * is keyed by that uid.
	 */
	private String tipId;// 标签ID
	private TipBiz tipBiz;
	
	private XListView listview;
	private FdTipAdapter adapter;
	/**
	 * The same list object is handed to the adapter; local unsent posts come first, then server
	 * posts, and the handler, the receiver and the result callbacks all edit it in place.
	 */
	private List<RsTipList.BolgData> blogList;
	/**
	 * 0 means no image pick is pending; it is reset after each returned pick.
	 */
	private int currentImg = 0;
	private TextView rightTextBtn;
	private ImageView adImg;
	private TextView title;
	private ImageView location_tag;
	private TextView location;
	private TextView zantv;
	private TextView inviteTv;
	
	private LinearLayout inviteLy;
	
	private PublicBlogBean topicBean;
	
	private RelativeLayout bussinessRl;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("EEEEEEEEEEEE____onAttach");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("EEEEEEEEEEEE____onCreate");
	}	
	
	
	private void initHeadView() {
		// The header is built from its own layout and attached to the list, so it must run after
		// listview is assigned.
		View view = View.inflate(getActivity(), R.layout.tip_ad_list_itemex, null);
		headly=(RelativeLayout) view.findViewById(R.id.headly);
		nickNameTv = (TextView) view.findViewById(R.id.tv_user_name);
		headImg = (ImageView) view.findViewById(R.id.cim_user_head);
		headImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), MyInfoActivity.class);
				startActivity(intent);
				
			}
		});
		
		adImg = (ImageView) view.findViewById(R.id.adimg);
		// The bundled square_bg image stays as the cover until refreshHeadData loads the topic's
		// own picture.
		adImg.setImageDrawable(new BitmapDrawable(getResources(), BitmapUtil.readBitMapOOM(getActivity(), R.drawable.square_bg)));
		title = (TextView) view.findViewById(R.id.title);
		location = (TextView) view.findViewById(R.id.location);
		location_tag=(ImageView) view.findViewById(R.id.location_tag);
		zantv = (TextView) view.findViewById(R.id.zenSize);
		inviteTv = (TextView) view.findViewById(R.id.inviteSize);
		bussinessRl = (RelativeLayout) view.findViewById(R.id.bussinessLy);

		inviteLy=(LinearLayout) view.findViewById(R.id.inviteLy);
		inviteLy.setVisibility(View.VISIBLE);
		
		// Adds the header only while the list has fewer than two headers, so a repeated call does
		// not stack a second copy.
		if (listview.getHeaderViewsCount() < 2) {
			listview.addHeaderView(view);
		}
	}
	
	public void setTopTitle(String title) {
		titleTv.setText(title);
	}

	public void hideTitle() {
		titleLy.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("EEEEEEEEEEEE____onCreateView");
		// Order matters: tipBiz and tipId must exist before the list is filled, and initHeadView
		// needs listview already assigned.
		v = inflater.inflate(R.layout.activity_tiplistex, container, false);
		titleTv = (TextView) v.findViewById(R.id.top_title_center_tv);
		titleTv.setText("\u5a11\u581f\u4f05");
		titleLy = (LinearLayout) v.findViewById(R.id.title_ly);
		tipBiz = new TipBiz(getActivity().getApplicationContext());
		tipName = getActivity().getIntent().getStringExtra("flag_tag2");
		tipId = mPreHelper.getUid();
		type = getActivity().getIntent().getIntExtra("flag_type", 2);
		// Replaces the title set just above with the intent's "flag_tag2" extra; a topic name from
		// cache or network replaces it again later.
		setTopTitle(tipName);

		// Registered here and unregistered in onDestroy.
		initBroadcast();

		listview = (XListView) v.findViewById(R.id.listview);
		listview.setHeaderDividersEnabled(false);
		listview.setPullRefreshEnable(true);
		// Load-more starts off and is turned on only once a non-empty page has been shown, from
		// cache below or from a network reply.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.hideHeadProgress();
		initHeadView();

		blogList = new ArrayList<RsTipList.BolgData>();
		// Posts stored locally by tipBiz.addTopic, such as ones still sending or failed, go at the
		// top of the list.
		failureList = tipBiz.queryAllTopics(mPreHelper.getUid(), tipId);
		if (failureList != null && failureList.size() > 0) {
			for (RsTipList.BolgData fdata : failureList) {
				blogList.add(fdata);

			}
		}
		
		if(type==2){
			hideTitle();
			headly.setVisibility(View.VISIBLE);
			nickNameTv.setText(mPreHelper.getNickName());
			// The head image is requested as the "_80.thumb" variant of the user's head URL.
			Utils.displayImage(headImg,R.drawable.default_girl, mPreHelper.getHeadUrl()+"_80.thumb");
			adImg.setOnClickListener(this);
		}
		adapter = new FdTipAdapter(getActivity(), ImageLoader.getInstance(), ImageOptionUtils.getPreViewOptions(), blogList, handler,tipId);
		adapter.setType(2);
		listview.setAdapter(adapter);
		// Uses the same cursor "0" and direction "1" as a refresh request, so a previously stored
		// first page and header show at once before the network replies.
		RsTipList result= getCache("0","1");
		if(result!=null&&result.rcode==0&&result.data!=null&&result.data!=null&&result.data.size()>0){
			blogList.addAll(result.data);
			RsTop tResult=getTopCache(tipId);
			if(tResult!=null&&tResult.rcode==0&&tResult.data!=null){
				if(tResult.data.tname!=null){
					setTopTitle(tResult.data.tname);
				}
				refreshHeadData(tResult.data);
			}
			adapter.refreshData(blogList);
			listview.setPullLoadEnable(true);
		}
		// Both replies arrive asynchronously in resolveResultData; the tip-list reply is tagged
		// "1" there.
		ApiUtil.getTipList(TabEFm.this, mPreHelper.getUid(), tipId, pageSize, sinceID, "1");
		ApiUtil.getTop(mPreHelper, TabEFm.this, tipId);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("EEEEEEEEEEEE____onActivityCreated");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		System.out.println("EEEEEEEEEEEE____onStart");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("EEEEEEEEEEEE____onResume");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("EEEEEEEEEEEE____onPause");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("EEEEEEEEEEEE____onStop");
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("EEEEEEEEEEEE____onDestroyView");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("EEEEEEEEEEEE____onDetach");
	}
	
	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		// Dispatches on the concrete result type: topic header, post page, like reply or cover
		// change.
		if (result != null) {
			if (result instanceof RsTop) {
				RsTop response = (RsTop) result;
				if (response.rcode == 0) {
					if (response.data != null) {
						if (response.data.tname != null) {
							setTopTitle(response.data.tname);
						}
						refreshHeadData(response.data);
					}
				}
			} else if (result instanceof RsTipList) {

				RsTipList response = (RsTipList) result;
				if (response.rcode == 0) {
					if (response.data != null) {
						if (response.data != null && response.data.size() > 0) {
							// A non-empty page re-enables load-more before the tag decides whether
							// to rebuild or append.
							listview.setPullLoadEnable(true);
							// "1" is a first-page refresh, so the list is rebuilt as local unsent
							// posts plus this page; "2" is a load-more page appended after the
							// current last post.
							String updown = (String) response.getTag();
							if (updown.equals("1")) {
								if(blogList!=null){
									blogList.clear();
								}
								failureList = tipBiz.queryAllTopics(mPreHelper.getUid(), tipId);
								if (failureList != null && failureList.size() > 0) {
									for (RsTipList.BolgData fdata : failureList) {
										blogList.add(fdata);
									}
								}
								if (response != null && response.rcode == 0 && response.data != null && response.data != null && response.data.size() > 0) {
									blogList.addAll(response.data);
									adapter.refreshData(blogList);
									listview.stopLoadMore();
									listview.stopRefresh();
									listview.setPullLoadEnable(true);
								}
							} else if (updown.equals("2")) {
								blogList.addAll(response.data);
								adapter.refreshData(blogList);
								listview.stopLoadMore();
								listview.stopRefresh();
							}
						} else {
							// An empty page means nothing more to load, so load-more is switched
							// off until the next non-empty page.
							listview.stopLoadMore();
							listview.stopRefresh();
							listview.setPullLoadEnable(false);
							ToastUtil.showMessage(getActivity(), "\u5a0c\u2103\u6e41\u93c1\u7248\u5d41");
						}
					} else {
						listview.stopLoadMore();
						listview.stopRefresh();
						ToastUtil.showMessage(getActivity(), "\u5a0c\u2103\u6e41\u93c1\u7248\u5d41");
					}
				} else {
					listview.stopLoadMore();
					listview.stopRefresh();
					ToastUtil.showMessage(getActivity(), response.msg);
				}
			} else if (result instanceof RsZan) {
				RsZan resopnse = (RsZan) result;
				// The request tag carries the id of the post that was liked.
				String bid = (String) resopnse.getTag();
				// 赞的ID: the handler already counted the like; a failed reply takes it back.
				if (resopnse.rcode != 0) {
					for (RsTipList.BolgData b : blogList) {
						if (bid.equals(b.contentid)) {
							b.point_flag = "0";
							if (!StringUtil.isEmpty(b.point_num)) {
								// For example, the handler raised "6" to "7"; a failed reply sets
								// it back to "6" and clears the liked flag.
								b.point_num = (Integer.parseInt(b.point_num) - 1) + "";
							}
						}
					}
				}
				adapter.notifyDataSetChanged();
			} else if (result instanceof RsChangeBg) {
			}
		}
	}
		
					
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_title_right_tv:
			if (tipId != null) {
				// The collect request is sent only when a topic id is known, with the flag "0".
				ApiUtil.CampSquareCollect(this, mPreHelper.getUid(), tipId, "0");
			}
			break;
		case  R.id.adimg:
			// Both fields are set before the dialog opens, since the picked image comes back later
			// through getFilteredImage.
			imgType = BG_IMG;
			currentImg = BG_IMG;
			showSelectImgDialog();
			break;
		case R.id.top_title_right_iv:
			currentImg = TOPIC_IMG;
			imgType = TOPIC_IMG;
			showSelectImgDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void getImageByAlbumlist(List<String> imglist) {
		// Several album images go straight to SendTipActivity as a new post with request code 150;
		// the cast requires the caller to pass an ArrayList.
		Intent intent=new Intent(getActivity(), SendTipActivity.class);
		topicBean=new PublicBlogBean();
		topicBean.typeBean= 3;
		intent.putStringArrayListExtra("extra_select_picex", (ArrayList<String>) imglist);
		intent.putExtra("extra_select_topic_bean", topicBean);
		startActivityForResult(intent, 150);
		// Clears the pending pick so a later filtered image is not treated as a post or cover.
		currentImg=0;
	}
		
		/**
		 * Holds the last local query result; it is reassigned on every rebuild and its items are
		 * copied into blogList.
		 */
		private ArrayList<RsTipList.BolgData> failureList;
	
	/**
	 * Message 0 stops the refresh and load-more indicators, 1 applies a like, 3 sends a collect
	 * request and 1000 rebuilds the list from local data and cache without the network.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			// The like is applied before the request, so the list updates at once; a failed RsZan
			// reply reverses it.
			case 1:// 赞
				Bundle bun = msg.getData();
				String blogId = bun.getString("flag_tag");
				String topicid = bun.getString("flag_tag2");
				// 赞贴
								
				for(RsTipList.BolgData b:blogList){
					if(blogId.equals(b.contentid)){
						b.point_flag="1";
						if(StringUtil.isEmpty(b.point_num)){
							b.point_num="0";
						}
						// For example, an empty count becomes "0" and then "1"; "4" becomes "5".
						// Every row with a matching id is updated.
						b.point_num=(Integer.parseInt(b.point_num)+1)+"";
					}
				}
				adapter.notifyDataSetChanged();
								
				ApiUtil.zan(TabEFm.this, mPreHelper.getUid(), blogId,topicid);
				break;
			case 3:// 收藏
				ApiUtil.CampSquareCollect(TabEFm.this, mPreHelper.getUid(), msg.getData().getString("flag_tag"), "0");
				break;
			// Rebuilds from local unsent posts plus the cached first page; if the cache has no
			// page the list keeps only the local posts and is not re-bound here.
			case 1000:
				if(blogList!=null){
					blogList.clear();
				}		
				failureList = tipBiz.queryAllTopics(mPreHelper.getUid(), tipId);
				if (failureList != null && failureList.size() > 0) {
					for (RsTipList.BolgData fdata : failureList) {
						blogList.add(fdata);
					}
				}
				RsTipList result= getCache("0","1");
				if(result!=null&&result.rcode==0&&result.data!=null&&result.data!=null&&result.data.size()>0){
					blogList.addAll(result.data);
					adapter.refreshData(blogList);
					listview.stopLoadMore();
					listview.stopRefresh();
					listview.setPullLoadEnable(true);
				}
				
				break;
			}
		};
	};
		
	@Override
	public void getFilteredImage(String path, List<CampLifeDataBean.TagTexts> tags) {
	LogUtil.debug("BaseFilterImageActivity", "fileName");
	// Post mode opens SendTipActivity with the single filtered image and the topic id; the result
	// returns through onActivityResult with code 150.
	if(currentImg==TOPIC_IMG){
		Intent intent=new Intent(getActivity(), SendTipActivity.class);
		topicBean=new PublicBlogBean();
		topicBean.topic_id=tipId;
		topicBean.typeBean= 3;
		intent.putExtra("extra_select_pic", path);
		intent.putExtra("extra_select_topic_bean", topicBean);
		startActivityForResult(intent, 150);
	}else if(currentImg==BG_IMG){
		// Cover mode shows the local file right away, uploads it, and on a successful upload with
		// data sends the uploaded URL as the new cover for this topic.
		Utils.displayImage(adImg, R.drawable.default_photo, ImageDownloader.Scheme.FILE.wrap(path));
		ApiUtil.uploadImg2(path, new OnUpoadListenerImpl() {
			@Override
			public void onPreExecute() {
			}
			@Override
			public void onPostExecute(UploadEntity succeed) {
				if (succeed != null) {
					if (succeed.rcode == 0) {
						if(succeed.data!=null){
							try {
								// Records the local path of the cover being uploaded just before
								// the cover-change request is sent.
								paddingUploadLocalPath=path;
								ApiUtil.changCampSquareBg(succeed.data.image.url, tipId, mPreHelper.getUid(), TabEFm.this);
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
		}
		// Reset after either mode so the next returned image needs a fresh mode.
		currentImg=0;
		imgType=1;
	}
			
	@Override
	public void onRefresh() {
		// Pull-to-refresh always asks for the first page with tag "1", which makes
		// resolveResultData rebuild the list.
		ApiUtil.getTipList(this, mPreHelper.getUid(), tipId, pageSize, sinceID, "1");
	}
	

	@Override
	public void onLoadMore() {
		// The last shown post's contentid is the cursor for the next page; with an empty list the
		// indicator is just stopped.
		if (blogList != null && blogList.size() > 0) {
			RsTipList.BolgData b = blogList.get(blogList.size() - 1);
			if (NetUtil.checkNetWork(getActivity())) {
				ApiUtil.getTipList(this, mPreHelper.getUid(), tipId, pageSize, b.contentid, "2");
			}else{
				// Offline, the next page is looked up in the cache under the same cursor and
				// direction "2".
				RsTipList result= getCache(b.contentid,"2");
				if(result!=null&&result.rcode==0&&result.data!=null&&result.data!=null&&result.data.size()>0){
					// Posting message 0 stops the indicators after this callback returns instead
					// of inside the list's own callback.
					handler.sendEmptyMessage(0);
					blogList.addAll(result.data);
					adapter.refreshData(blogList);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
		}else{
			handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
		// This and the other failure callbacks below post message 0 so the list never stays stuck
		// in its refreshing or loading state.
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public boolean onParseException(Object tag) {
		handler.sendEmptyMessage(0);
		return super.onParseException(tag);
	}
	
	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
		super.onTimeout(tag, bytesTransferred);
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public void onNetExceptionOccur(NetException e) {
		super.onNetExceptionOccur(e);
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * 本地缓存
	 * 
	 * @param contentid
	 * @param updown
	 */
	public RsTipList getCache(String contentid,String updown) {
		// The cache key is a request object filled like a list request: topic, page size, cursor
		// content id, direction ("1" first page, "2" after the cursor) and uid.
		RqTipList params = new RqTipList();;
		params.topic_id = tipId;
		params.pagesize=pageSize;
		params.content_id=contentid;
		params.updwon=updown;
		params.uid=mPreHelper.getUid();	
		return (RsTipList) DataDaoHelper.getInstance().getCacheObject(params);
	}
	
	
	
	/**
	 * 本地缓存(画面缓存)
	 * 
	 * @param topic_id
	 */
	public RsTop getTopCache(String topic_id) {
		// The header cache is keyed by uid and topic id only.
		RqTop params = new RqTop();;
		params.uid=mPreHelper.getUid();
		params.topic_id=topic_id;
		return (RsTop) DataDaoHelper.getInstance().getCacheObject(params);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in initBroadcast.
		if(receiver!=null){
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result is handled; code 150 is the request code used for both ways of
		// opening SendTipActivity.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode) {
			case 150:
					PublicBlogBean topicBean = (PublicBlogBean) data.getSerializableExtra("extra_select_topic_bean");
					if (topicBean != null) {
						getActivity().startService(new Intent(getActivity(), ApiService.class));
						this.topicBean=topicBean;
						// Per refreshDataStatus, 3 marks the post as sending, so the new row shows
						// that state.
						topicBean.stateSend = 3;
						topicBean.typeBean=3;
						RsTipList.BolgData blogData = new RsTipList.BolgData();
						blogData.topic_id = tipId;
						blogData.contentid = topicBean.public_id;
						blogData.content = topicBean.content;
						blogData.ctime = topicBean.creTime;
						blogData.location = topicBean.location;
						blogData.u_avtar = topicBean.u_avar;
						blogData.more = topicBean.more;
						blogData.layoutType=2;
						blogData.u_nickname=mPreHelper.getNickName();
						blogData.u_school=mPreHelper.getString(Constant.User.SCHOOL, "");
						blogData.pics = new ArrayList<String>();
						blogData.stateSend = topicBean.stateSend;
						if (topicBean.pics != null && topicBean.pics.size() > 0) {
							for (String s : topicBean.pics) {
								blogData.pics.add(ImageDownloader.Scheme.FILE.wrap(s));
							}
							StringBuilder builder = new StringBuilder();
							for (int i = 0; i < blogData.pics.size(); i++) {
								if (i == 0) {
									builder.append(blogData.pics.get(i));
								} else {
									builder.append(",").append(blogData.pics.get(i));
								}
							}
							blogData.localPic = builder.toString();
						}
						// The new post goes to the top of the list and into local storage, so
						// queryAllTopics returns it on later rebuilds until it is removed there.
						adapter.addBean(blogData,0);
						tipBiz.addTopic(mPreHelper.getUid(), blogData);
						listview.setSelection(0);
						// Other screens learn of the new post through the "action.tip.send"
						// broadcast carrying the same bean.
						Intent tipIntent = new Intent("action.tip.send");
						tipIntent.putExtra("extra_select_topic_bean", topicBean);
						getActivity().sendBroadcast(tipIntent);
					}
				break;
			default:
				break;
			}
		}
	}
	
	public void refreshHeadData(final RsTop.TopData blog) {
		// 商务合作
		if ("3".equals(blog.topic_type)||"1".equals(blog.topic_type)) {
			if(!tipId.equals(mPreHelper.getUid())){
				bussinessRl.setVisibility(View.VISIBLE); 
			}
		} else {
			bussinessRl.setVisibility(View.GONE);
		}
		title.setText(blog.tname);
		location.setText(blog.location);
		if(StringUtil.isEmpty(blog.location)){
			location_tag.setVisibility(View.GONE);
		}else{
			location_tag.setVisibility(View.VISIBLE);
		}
		// The business row opens MyCodeActivity with a link built from the topic id, the cover
		// picture URL and the topic name.
		bussinessRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent codeIntent = new Intent(getActivity(), MyCodeActivity.class);
				codeIntent.putExtra("id", "http://www.shop.example/index.php?c=commerce&topicid=" + blog.topic_id);
				codeIntent.putExtra("url", blog.home_pic_320320);
				codeIntent.putExtra("university", blog.tname);
				codeIntent.putExtra("name", blog.tname);
				startActivity(codeIntent);
			}
		});

		// 赞的数量
		if (StringUtil.isEmpty(blog.goodCount)) {
			zantv.setText("");
		} else {
			zantv.setText(blog.goodCount);
		}
		// 关注的数量
		if (StringUtil.isEmpty(blog.visitCount)) {
			inviteTv.setText("");
		} else {
			inviteTv.setText(blog.visitCount);
		}
		// The cover is loaded as the "_80.thumb" variant; the URL is kept in the view's tag, so a
		// repeated header refresh with the same picture does not reload it.
		String imageUrl = blog.home_pic_320320 == null ? null : blog.home_pic_320320 + "_80.thumb";
		if (imageUrl != null && !imageUrl.equals(adImg.getTag())) {
			adImg.setTag(imageUrl);
			ImageLoader.getInstance().displayImage(imageUrl, adImg, ImageOptionUtils.getCampSquareAdOption());
		}
	}

	private String updown;
	private String paddingUploadLocalPath;
	
	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.zan.ok");
		filter.addAction("action.send.tips");
		filter.addAction("action.tip.ok");
		filter.addAction("action.tip.failure");
		filter.addAction("action.campsquare.resend.tip");
		// From API 33 the receiver is registered as not exported; older versions instead require
		// senders to hold Constant.RECEIVER_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	/** Marks the shown row of the post with the send state (2 failed, 3 sending). */
	private void refreshDataStatus(PublicBlogBean bean, int status) {
		// Every row whose id matches the bean's public_id gets the new state, and the adapter is
		// refreshed after each match.
		for (RsTipList.BolgData blogData : blogList) {
			if (blogData.contentid != null && blogData.contentid.equals(bean.public_id)) {
				blogData.stateSend = status;
				adapter.notifyDataSetChanged();
			}
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Handles five app actions: confirmed like, open the picker for a post, post sent, post
		// failed and resend.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("action.zan.ok".equals(action)) {
				String contentid = intent.getStringExtra("flag_tag");
				// 赞贴
				for (RsTipList.BolgData blogData : blogList) {
					if (blogData.contentid != null && blogData.contentid.equals(contentid)) {
						blogData.point_flag = "1";
						if (StringUtil.isEmpty(blogData.point_num)) {
							blogData.point_num = "0";
						}
						// The count is parsed as a float and truncated, so "2.0" or "2" both
						// become "3"; unlike the handler, only the first matching row is updated.
						blogData.point_num = ((int) Float.parseFloat(blogData.point_num) + 1) + "";
						adapter.notifyDataSetChanged();
						break;
					}
				}
			} else if ("action.send.tips".equals(action)) {
				// Opens the picker in post mode, the same as the title-bar image button.
				currentImg = TOPIC_IMG;
				imgType=TOPIC_IMG;
				showSelectImgDialog();
			} else if ("action.tip.ok".equals(action)) {
				// After a successful send the first page is fetched again, which rebuilds the
				// list.
				ApiUtil.getTipList(TabEFm.this, mPreHelper.getUid(), tipId, pageSize, sinceID, "1");
			} else if ("action.tip.failure".equals(action)) {
				PublicBlogBean bean = (PublicBlogBean) intent.getSerializableExtra("extra_select_topic_bean");
				if (bean != null) {
					refreshDataStatus(bean, 2);
				}
			} else if ("action.campsquare.resend.tip".equals(action)) {
				// ApiService.resend returns the bean for the resent post, whose row is then marked
				// as sending (3).
				refreshDataStatus(ApiService.resend(getActivity(), (RsTipList.BolgData) intent.getSerializableExtra("flag_object")), 3);
			}

		}
	};	
	
}
