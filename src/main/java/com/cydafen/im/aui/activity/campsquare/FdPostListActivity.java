/*
 * Shows the posts of one topic, identified by the "flag_tag" extra, in a pull-to-refresh XListView
 * whose header banner shows the topic's title, location, counts and picture. initData puts locally
 * stored unsent posts first, then the cached first page, and then asks the network for the first
 * page and the topic header. Every reply comes back through resolveResultData, which branches on
 * the result type. Broadcasts and messages to the shared handler change like counts and send
 * states in place and redraw the adapter. Picking an image goes through the base class, which
 * calls getFilteredImage; currentImg has to be set before showSelectImgDialog so that the pick is
 * sent to posting or to the banner change.
 */
package com.cydafen.im.aui.activity.campsquare;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.cydafen.im.aui.activity.campsquare.resultes.RsTipList.BolgData;
import com.cydafen.im.aui.activity.campsquare.resultes.RsTop;
import com.cydafen.im.aui.activity.campsquare.resultes.RsZan;
import com.cydafen.im.aui.activity.effect.BaseFilterImageActivity;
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
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;
import android.os.Build;

/**
 * 好友和自己圈单个主题
 */
public class FdPostListActivity extends BaseFilterImageActivity implements XListView.IXListViewListener {
	private XListView listview;
	private FdTipAdapter adapter;
	/**
	 * Holds the locally stored unsent posts ahead of the server posts. The same list is passed to
	 * the adapter when it is built and again through refreshData, so rows edited in place only
	 * need notifyDataSetChanged.
	 */
	private List<BolgData> blogList;
	/**
	 * The last post bean, either built to open SendTipActivity or returned from it.
	 */
	private PublicBlogBean topicBean;

	private RelativeLayout headly;
	private TextView nickNameTv;
	private ImageView headImg; // 头部个人头像
	private ImageView adImg; // banner 图
	private TextView title; // banner 上面的标题
	private TextView location; // 地址
	private ImageView location_tag;
	private TextView zantv; // 赞过的
	private TextView inviteTv; // 参与
	private RelativeLayout bussinessRl;
	private LinearLayout inviteLy;

	/**
	 * Value 2 hides the title bar and shows the user's own header. Any other value shows a back
	 * button instead.
	 */
	private int type = 1;// 1=被别人访问，2=自己
	/**
	 * Kept as a string because it is sent both in network requests and in the cache key built by
	 * getCache.
	 */
	private String pageSize = "5";
	/**
	 * Never reassigned here, so every first-page request and cache lookup uses "0". Load more uses
	 * the last post's contentid instead.
	 */
	private String sinceID = "0";
	private String tipName = "";
	private String tipId; // 主题Id

	/* types */
	private static final int TOPIC_IMG = 2;
	/**
	 * TOPIC_IMG and BG_IMG are the values stored in currentImg.
	 */
	private static final int BG_IMG = 3;
	private String updown;
	/**
	 * Set just before showSelectImgDialog, read by getFilteredImage, then reset to 0 there.
	 */
	private int currentImg = 0; // 当前是头像被修改，还是topic 被修改

	/**
	 * Rows returned by tipBiz.queryAllTopics for this user and topic. It is reloaded before each
	 * rebuild of blogList.
	 */
	private ArrayList<BolgData> failureList;

	/**
	 * Set to the picked path only after the banner upload succeeds, just before the change request
	 * is sent.
	 */
	private String paddingUploadLocalPath;// 异步上传图片的本地路径
	private TipBiz tipBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before the content view is inflated so that the list style takes
		// effect.
		setTheme(R.style.xListStyle);
		setContentViewWithTop(this, R.layout.activity_tiplist);
		// The receiver is registered before initData sends its requests.
		initBroadcast();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that initData reads its extras through getIntent.
		setIntent(intent);
		// Running initData again builds a new list and adapter. The banner header is not added
		// twice because of the guard in initHeadView.
		initData();
	}

	/**
	 * 广播接收
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action carries its data in extras: "flag_tag" holds a post id, "flag_object" a
			// post to resend, and "extra_select_topic_bean" a sent post.
			String action = intent.getAction();
			// Only the first post with a matching contentid is changed, because the method returns
			// after it.
			if ("action.zan.ok".equals(action)) {
				// 点赞通知下 改变赞状态
				String contentid = intent.getStringExtra("flag_tag");
				for (BolgData blogData : blogList) {
					if (blogData.contentid != null && blogData.contentid.equals(contentid)) {
						blogData.point_flag = "1";
						if (StringUtil.isEmpty(blogData.point_num)) {
							blogData.point_num = "0";
						}
						// Parsed as a float and cast back to int, so "4" becomes "5". An empty
						// count is first set to "0" and so ends up as "1".
						float point_num = Float.parseFloat(blogData.point_num);
						blogData.point_num = "" + ((int) point_num + 1);
						adapter.notifyDataSetChanged();
						return;
					}
				}
			} else if ("action.send.tips".equals(action)) {
				// Does the same as the camera button in onClick: the next picked image opens
				// SendTipActivity.
				currentImg = TOPIC_IMG;
				imgType = 1;
				showSelectImgDialog();
			} else if ("action.campsquare.resend.tip".equals(action)) {
				// The bean returned by ApiService.resend is marked with state 3 (sending).
				refreshDataStatus(ApiService.resend(FdPostListActivity.this, (BolgData) intent.getSerializableExtra("flag_object")), 3);
			} else if ("action.tip.failure".equals(action)) {
				PublicBlogBean bean = (PublicBlogBean) intent.getSerializableExtra("extra_select_topic_bean");
				if (bean != null) {
					refreshDataStatus(bean, 2);
				}
			} else if ("action.tip.ok".equals(action)) {
				PublicBlogBean bean = (PublicBlogBean) intent.getSerializableExtra("extra_select_topic_bean");
				if (bean != null) {
					// After the row is marked as sent, the first page is reloaded with updown "1",
					// which clears and rebuilds blogList in resolveResultData.
					refreshDataStatus(bean, 1);
					showTopProgress();
					ApiUtil.getTipList(FdPostListActivity.this, mPreHelper.getUid(), tipId, pageSize, sinceID, "1");
				}
			}
		}
	};

	/** Marks the shown row of the post with the send state (1 sent, 2 failed, 3 sending). */
	private void refreshDataStatus(PublicBlogBean bean, int status) {
		// Unlike the like receiver, this loop updates every row whose contentid equals
		// bean.public_id, not only the first.
		for (BolgData blogData : blogList) {
			if (blogData.contentid != null && blogData.contentid.equals(bean.public_id)) {
				blogData.stateSend = status;
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void initBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.zan.ok");
		filter.addAction("action.send.tips");
		filter.addAction("action.campsquare.resend.tip");
		filter.addAction("action.tip.failure");
		filter.addAction("action.tip.ok");
		// On Android 13 and later the receiver is registered as not exported. On older versions
		// only senders holding Constant.RECEIVER_PERMISSION reach it, and the null handler means
		// callbacks run on the main thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Constant.RECEIVER_PERMISSION, null);
		}
	}

	private void initHeadView() {
		// Two or more headers are taken to mean the banner is already there. On an early return
		// the view fields keep pointing at the banner views inflated earlier.
		if (listview.getHeaderViewsCount() >= 2) {
			return;
		}
		View view = View.inflate(this, R.layout.tip_ad_list_itemex, null);
		headly = (RelativeLayout) view.findViewById(R.id.headly);
		nickNameTv = (TextView) view.findViewById(R.id.tv_user_name);
		headImg = (ImageView) view.findViewById(R.id.cim_user_head);
		headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FdPostListActivity.this, MyInfoActivity.class);
				startActivity(intent);
			}
		});

		adImg = (ImageView) view.findViewById(R.id.adimg);
		// The default banner is decoded through BitmapUtil.readBitMapOOM until refreshHeadData
		// loads the topic picture.
		adImg.setImageDrawable(new BitmapDrawable(getResources(), BitmapUtil.readBitMapOOM(this, R.drawable.square_bg)));

		title = (TextView) view.findViewById(R.id.title);
		location = (TextView) view.findViewById(R.id.location);
		location_tag = (ImageView) view.findViewById(R.id.location_tag);

		zantv = (TextView) view.findViewById(R.id.zenSize);
		inviteTv = (TextView) view.findViewById(R.id.inviteSize);
		bussinessRl = (RelativeLayout) view.findViewById(R.id.bussinessLy);
		inviteLy = (LinearLayout) view.findViewById(R.id.inviteLy);
		// The counts row is always shown. refreshHeadData fills it with text, or with empty text
		// when a count is missing.
		inviteLy.setVisibility(View.VISIBLE);
		if (listview.getHeaderViewsCount() < 2) {
			listview.addHeaderView(view);
		}
	}

	public void initData() {
		tipBiz = new TipBiz(getApplicationContext());
		// "flag_tag2" is the topic name shown as the title, "flag_tag" is the topic id, and
		// "flag_type" is the mode, which defaults to 1.
		tipName = getIntent().getStringExtra("flag_tag2");
		tipId = getIntent().getStringExtra("flag_tag");
		type = getIntent().getIntExtra("flag_type", 1);

		setTopTitle(tipName);
		if (type != 2) {
			showLeftButton(true);
		}

		listview = (XListView) findViewById(R.id.listview);
		listview.setHeaderDividersEnabled(false);
		listview.setPullRefreshEnable(true);
		// Load more stays off until a non-empty page arrives, either from the cache below or in
		// resolveResultData.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.hideHeadProgress();

		// 初始化头部
		initHeadView();

		// 初始化适配器
		blogList = new ArrayList<RsTipList.BolgData>();

		// The camera button appears only when the topic id equals the current uid and the mode is
		// not 2. Its click is handled by this activity.
		if (type != 2 && tipId.equals(mPreHelper.getUid())) {
			showRightButton(true);
			setRightResource(R.drawable.camera);
			setRightClick(this);
		}
		// Stored unsent posts are added first, so they show above the server posts.
		failureList = tipBiz.queryAllTopics(mPreHelper.getUid(), tipId);
		if (failureList != null && failureList.size() > 0) {
			for (BolgData failuredata : failureList) {
				blogList.add(failuredata);
			}
		}
		if (type == 2) {
			hideTitle();
			headly.setVisibility(View.VISIBLE);
			nickNameTv.setText(mPreHelper.getNickName());
			// The "_80.thumb" suffix is added to the user's head image URL.
			Utils.displayImage(headImg, R.drawable.default_girl, mPreHelper.getHeadUrl() + "_80.thumb");
			adImg.setOnClickListener(this);
		}

		// The handler is passed to the adapter so that rows can reach the like, collect and
		// rebuild cases in handleMessage.
		adapter = new FdTipAdapter(this, imageLoader, ImageOptionUtils.getPreViewOptions(), blogList, handler, tipId);
		listview.setAdapter(adapter);

		// 获取第一页数据缓存
		RsTipList result = getCache("0", "1");
		// The cache key uses content id "0" and updown "1", the same as the first-page request
		// below. On a hit, the cached posts and header are shown before the network reply arrives.
		if (result != null && result.rcode == 0 && result.data != null && result.data != null && result.data.size() > 0) {
			blogList.addAll(result.data);
			RsTop tResult = getTopCache(tipId);
			if (tResult != null && tResult.rcode == 0 && tResult.data != null) {
				if (tResult.data.tname != null) {
					setTopTitle(tResult.data.tname);
				}
				refreshHeadData(tResult.data);
			}
			adapter.refreshData(blogList);
			listview.setPullLoadEnable(true);
		}

		// Two requests are sent. Their RsTipList and RsTop replies are handled separately in
		// resolveResultData.
		showTopProgress();
		ApiUtil.getTipList(this, mPreHelper.getUid(), tipId, pageSize, sinceID, "1");
		ApiUtil.getTop(mPreHelper, this, tipId);
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		// A null result is ignored entirely and the progress bar is not dismissed.
		if (result != null) {
			if (result instanceof RsTop) {
				RsTop response = (RsTop) result;
				if (response.rcode == 0 && response.data != null) {
					if (response.data.tname != null) {
						setTopTitle(response.data.tname);
					}
					refreshHeadData(response.data);
				}
			} else if (result instanceof RsTipList) {
				RsTipList response = (RsTipList) result;
				if (response.rcode == 0) {
					if (response.data != null) {
						if (response.data != null && response.data.size() > 0) {
							listview.setPullLoadEnable(true);
							// The tag is compared with "1" and "2", the two values this class
							// passes as the last getTipList argument: "1" for refresh and "2" for
							// load more.
							String updown = (String) response.getTag();
							// A refresh rebuilds the list as stored unsent posts plus the new
							// page, so posts added from the cache in initData are replaced rather
							// than duplicated.
							if (updown.equals("1")) {
								/** 清空网络失败数据 */
								if (blogList != null) {
									blogList.clear();
								}
								failureList = tipBiz.queryAllTopics(mPreHelper.getUid(), tipId);
								if (failureList != null && failureList.size() > 0) {
									for (BolgData failuredata : failureList) {
										blogList.add(failuredata);
									}
								}
								if (response != null && response.rcode == 0 && response.data != null && response.data != null
										&& response.data.size() > 0) {
									blogList.addAll(response.data);
									adapter.refreshData(blogList);
									listview.stopLoadMore();
									listview.stopRefresh();
									listview.setPullLoadEnable(true);
								}
							} else if (updown.equals("2")) {
								// Load more appends the page after the posts already in the list.
								blogList.addAll(response.data);
								adapter.refreshData(blogList);
								listview.stopLoadMore();
								listview.stopRefresh();
							}
						} else {
							// A success reply with an empty page stops both spinners and turns
							// load more off until a non-empty page arrives.
							listview.stopLoadMore();
							listview.stopRefresh();
							listview.setPullLoadEnable(false);
							ToastUtil.showMessage(this, "没有数据");
						}
					} else {
						listview.stopLoadMore();
						listview.stopRefresh();
						ToastUtil.showMessage(this, "没有数据");
					}
				} else {
					listview.stopLoadMore();
					listview.stopRefresh();
					// A non-zero rcode shows the server's own message.
					ToastUtil.showMessage(this, response.msg);
				}
			} else if (result instanceof RsZan) {
				RsZan resopnse = (RsZan) result;
				// The tag holds the id of the liked post and is matched against each contentid.
				String bid = (String) resopnse.getTag();

				// When the reply reports failure, every post whose contentid matches the request tag
				// is unmarked and its count lowered again, and the list is redrawn.
				if (resopnse.rcode != 0) {
					for (BolgData b : blogList) {
						if (bid.equals(b.contentid)) {
							b.point_flag = "0";
							if (!StringUtil.isEmpty(b.point_num)) {
								b.point_num = "" + (Integer.parseInt(b.point_num) - 1);
							}
						}
					}
				}
				// The list is redrawn whatever the outcome, because handleMessage case 1 already
				// raised the count before the request was sent.
				adapter.notifyDataSetChanged();

				if (resopnse.rcode == 0) {
				}
			} else if (result instanceof RsChangeBg) {
				RsChangeBg response = (RsChangeBg) result;
				if (response.rcode == 0) {
				}
			}
			// Every non-null reply, whatever its type, dismisses the top progress bar.
			dismissTopProgress();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.top_title_right_tv:
			// 收藏
			setRightText("已关注");
			if (tipId != null) {
				showTopProgress();
				ApiUtil.CampSquareCollect(FdPostListActivity.this, mPreHelper.getUid(), tipId, "0");
			}
			break;
		case R.id.adimg:
			// 换 BG
			super.imgType = 3;
			currentImg = FdPostListActivity.BG_IMG;
			showSelectImgDialog();
			break;
		case R.id.top_title_right_iv: // 发表主题
			currentImg = FdPostListActivity.TOPIC_IMG;
			imgType = 1;
			showSelectImgDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void getFilteredImage(String path, List<CampLifeDataBean.TagTexts> texts) {
		LogUtil.debug("BaseFilterImageActivity", "fileName");
		if (currentImg == TOPIC_IMG) {
			// 发主题状态
			Intent intent = new Intent(FdPostListActivity.this, SendTipActivity.class);
			topicBean = new PublicBlogBean();
			topicBean.topic_id = tipId;
			topicBean.typeBean = 3;
			intent.putExtra("extra_select_pic", path);
			intent.putExtra("extra_select_topic_bean", topicBean);
			// Request code 150 is the one handled in onActivityResult.
			startActivityForResult(intent, 150);
		} else if (currentImg == BG_IMG) {
			// The local file is shown at once. Only after the upload succeeds is the change
			// request sent, and its reply arrives as RsChangeBg.
			Utils.displayImage(adImg, R.drawable.default_photo, ImageDownloader.Scheme.FILE.wrap(path));

			ApiUtil.uploadImg2(path, new OnUpoadListenerImpl() {
				public void onPreExecute() {
				}

				public void onPostExecute(UploadEntity succeed) {
					if (succeed != null && succeed.rcode == 0 && succeed.data != null) {
						LogUtil.error("BaseFilterImageActivity", "BG上传成功" + succeed.data.image.url + " id=" + tipId + " uid=" + mPreHelper.getUid());
						try {
							paddingUploadLocalPath = path;
							ApiUtil.changCampSquareBg(succeed.data.image.url, tipId, mPreHelper.getUid(), FdPostListActivity.this);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		// Reset right away, even though the upload callback runs later; that callback reads only
		// path and tipId, not currentImg.
		currentImg = 0;
		imgType = 1;
	}

	@Override
	public void getFilteredImageList(List<String> strings) {
	}

	@Override
	public void onRefresh() {
		showTopProgress();
		// Refresh always asks for the first page again with since id "0" and updown "1".
		ApiUtil.getTipList(this, mPreHelper.getUid(), tipId, pageSize, sinceID, "1");
	}

	@Override
	public void onLoadMore() {
		showTopProgress();
		if (blogList != null && blogList.size() > 0) {
			BolgData b = blogList.get(blogList.size() - 1);
			if (NetUtil.checkNetWork(this)) {
				ApiUtil.getTipList(this, mPreHelper.getUid(), tipId, pageSize, b.contentid, "2");
			} else {
				RsTipList result = getCache(b.contentid, "2");
				if (result != null && result.rcode == 0 && result.data != null && result.data != null && result.data.size() > 0) {
					// Message 0 is queued on the main thread, so the spinners stop after this
					// method has appended the cached rows.
					handler.sendEmptyMessage(0);
					blogList.addAll(result.data);
					adapter.refreshData(blogList);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Case 0 stops the spinners after a failure or an empty load, case 1 likes a post, case 3
	 * follows a topic, and case 1000 rebuilds the list from local data.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				dismissTopProgress();
				listview.stopRefresh();
				listview.stopLoadMore();
				break;
			case 1:
				Bundle bun = msg.getData();
				String blogId = bun.getString("flag_tag");
				String topicid = bun.getString("flag_tag2");
				// The like is counted before the request is sent, so an empty count becomes "1" at
				// once. An RsZan reply with a non-zero rcode takes it back.
				for (BolgData b : blogList) {
					if (blogId.equals(b.contentid)) {
						b.point_flag = "1";
						if (StringUtil.isEmpty(b.point_num)) {
							b.point_num = "0";
						}
						b.point_num = "" + (Integer.parseInt(b.point_num) + 1);
					}
				}
				adapter.notifyDataSetChanged();
				ApiUtil.zan(FdPostListActivity.this, mPreHelper.getUid(), blogId, topicid);
				break;
			case 3:
				showTopProgress();
				ApiUtil.CampSquareCollect(FdPostListActivity.this, mPreHelper.getUid(), msg.getData().getString("flag_tag"), "0");
				break;
			case 1000: // 发送失败消息
				/** 清空所有数据 */
				if (blogList != null) {
					blogList.clear();
				}
				failureList = tipBiz.queryAllTopics(mPreHelper.getUid(), tipId);
				if (failureList != null && failureList.size() > 0) {
					for (BolgData failuredata : failureList) {
						blogList.add(failuredata);
					}
				}

				// 获取第一页数据缓存
				RsTipList result = getCache("0", "1");
				if (result != null && result.rcode == 0 && result.data != null && result.data != null && result.data.size() > 0) {
					blogList.addAll(result.data);
					adapter.refreshData(blogList);
					listview.stopLoadMore();
					listview.stopRefresh();
					listview.setPullLoadEnable(true);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each network failure callback posts message 0, so the progress bar and both list spinners
	 * stop.
	 */
	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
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
	 * The parameters mirror a getTipList request: topic, page size, content id, up/down and uid.
	 * DataDaoHelper looks up the cached reply for them.
	 */
	public RsTipList getCache(String sinceID, String updown) {
		RqTipList params = new RqTipList();
		params.topic_id = tipId;
		params.pagesize = pageSize;
		params.content_id = sinceID;
		params.updwon = updown;
		params.uid = mPreHelper.getUid();
		return (RsTipList) DataDaoHelper.getInstance().getCacheObject(params);
	}

	/**
	 * Uses the same uid and topic id as the getTop request, so the cached header can be shown
	 * before the network reply.
	 */
	public RsTop getTopCache(String topic_id) {
		RqTop params = new RqTop();
		params.uid = mPreHelper.getUid();
		params.topic_id = topic_id;
		return (RsTop) DataDaoHelper.getInstance().getCacheObject(params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the registration made in initBroadcast. The receiver field is set when the
		// activity is built.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 150, the bean returned by SendTipActivity is turned into a row marked as
		// sending (state 3). The row is inserted at the top, stored through tipBiz so that later
		// rebuilds keep it, and announced with "action.tip.send".
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 150:// 获取到详情页传过来的数据
				PublicBlogBean topicBean = (PublicBlogBean) data.getSerializableExtra("extra_select_topic_bean");
				if (topicBean != null) {
					// 说明正常，开启上传服务
					startService(new Intent(this, ApiService.class));
					// 立即更新当前item
					this.topicBean = topicBean;
					topicBean.stateSend = 3;
					topicBean.typeBean = 3;
					BolgData blogData = new BolgData();
					blogData.topic_id = tipId;
					blogData.contentid = topicBean.public_id;
					blogData.content = topicBean.content;
					blogData.ctime = topicBean.creTime;
					blogData.location = topicBean.location;
					blogData.u_avtar = topicBean.u_avar;
					blogData.more = topicBean.more;
					blogData.layoutType = FdTipAdapter.TYPE_SEND;
					blogData.u_nickname = mPreHelper.getNickName();
					blogData.u_school = mPreHelper.getString(Constant.User.SCHOOL, "");
					blogData.pics = new ArrayList<>();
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
					// 添加到页面
					adapter.addBean(blogData, 0);
					tipBiz.addTopic(mPreHelper.getUid(), blogData);
					listview.setSelection(0);
					// 发送广播去
					Intent tipIntent = new Intent("action.tip.send");
					tipIntent.putExtra("extra_select_topic_bean", topicBean);
					sendBroadcast(tipIntent);
				}
				break;
			}
		}

	}

	/**
	 * Topic types "1" and "3" show the follow button and business row only when the topic is not
	 * the user's own. Other types hide both. For an own topic of type 1 or 3, both are left
	 * unchanged.
	 */
	public void refreshHeadData(final RsTop.TopData blog) {
		if ("3".equals(blog.topic_type) || "1".equals(blog.topic_type)) {
			if (!tipId.equals(mPreHelper.getUid())) {
				showRightTextButton(true);
				setRightText(" 关注 ");
				setRightTextClick(this);
				bussinessRl.setVisibility(View.VISIBLE);
			}
		} else {
			showRightTextButton(false);
			bussinessRl.setVisibility(View.GONE);
		}
		title.setText(blog.tname);
		if (StringUtil.isEmpty(blog.location)) {
			location_tag.setVisibility(View.GONE);
		} else {
			location_tag.setVisibility(View.VISIBLE);
		}
		location.setText(blog.location);
		bussinessRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens MyCodeActivity with a link built from the topic id, the topic picture and
				// the topic name.
				Intent codeIntent = new Intent(FdPostListActivity.this, MyCodeActivity.class);
				codeIntent.putExtra("id", "http://www.campus-app.example/index.php?c=commerce&topicid=" + blog.topic_id);
				codeIntent.putExtra("url", blog.home_pic_320320);
				codeIntent.putExtra("university", blog.tname);
				codeIntent.putExtra("name", blog.tname);
				startActivity(codeIntent);
			}
		});
		if (StringUtil.isEmpty(blog.goodCount)) {
			zantv.setText("");
		} else {
			zantv.setText(blog.goodCount);
		}

		if (StringUtil.isEmpty(blog.visitCount)) {
			inviteTv.setText("");
		} else {
			inviteTv.setText(blog.visitCount);
		}
		// The image URL is stored as the tag on adImg, so when the cached header and the network
		// header carry the same picture, it is not loaded a second time.
		String imageUrl = blog.home_pic_320320 == null ? null : blog.home_pic_320320 + "_80.thumb";
		if (imageUrl != null && !imageUrl.equals(adImg.getTag())) {
			adImg.setTag(imageUrl);
			imageLoader.displayImage(imageUrl, adImg, ImageOptionUtils.getCampSquareAdOption());
		}
	}
}
