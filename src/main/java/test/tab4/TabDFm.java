/*
 * Shows the campus topic list with an ad banner and lets the user switch to their collected
 * topics; both lists sit in one pull-to-refresh scroll view. The topic list comes from the
 * uid-keyed cache when a successful copy exists, and is requested from the server otherwise.
 * Replies arrive through resolveResultData, which dispatches by result class and ends the refresh
 * spinner after each non-null reply while the view exists. One handler serves the adapters:
 * message 0 carries a topic id to collect, and message 1 stops the spinner, which each failure
 * callback overridden here sends. Collecting a topic marks it locally and then requests the whole
 * list again.
 */
package test.tab4;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.pojos.IResult;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.FdPostListActivity;
import com.cydafen.im.aui.activity.campsquare.adapter.CSCollectAdapter;
import com.cydafen.im.aui.activity.campsquare.adapter.CampSquareAdapter;
import com.cydafen.im.aui.activity.campsquare.params.RqCampSquare;
import com.cydafen.im.aui.activity.campsquare.resultes.CampSquare;
import com.cydafen.im.aui.activity.campsquare.resultes.RsCampSquare;
import com.cydafen.im.aui.activity.campsquare.resultes.RsCampSquareCollect;
import com.cydafen.im.aui.activity.myinfo.WebActivity;
import com.cydafen.im.aui.activity.myinfo.bean.CollectedZoomInfo;
import com.cydafen.im.aui.activity.myinfo.params.CollectionZoomParams;
import com.cydafen.im.aui.activity.myinfo.results.CollectionZoomResults;
import com.cydafen.im.aui.view.MyListViewTo;
import com.cydafen.im.aui.view.pull.PullToRefreshBase;
import com.cydafen.im.aui.view.pull.PullToRefreshScrollView;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.ToastUtil;
import com.cydafen.im.framework.db.dao.DataDaoHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园广场 tab of MainActivity (tab 3): the topic square of CampSquareActivity, as a fragment. The
 * title bar and the search button belong to MainActivity.
 */
public class TabDFm extends BaseFragment implements View.OnClickListener {
	private View v = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private PullToRefreshScrollView refreshView;
	private MyListViewTo listViewTo;
	private CampSquareAdapter adapter;
	private List<CampSquare> campSquareList;

	private ImageView adImg;
	/**
	 * This is the target of a banner tap. It stays empty until a topic list with an ad block has
	 * been shown.
	 */
	private String backClickUrl = "";

	private TextView tuijianTv;
	private TextView collectTv;
	private MyListViewTo collectList;
	private CSCollectAdapter collectAdapter;
	private List<CollectedZoomInfo> collects;

	/**
	 * collectAdapter和adapter共用handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			// Expects the topic id under flag_tag in the message's bundle.
			case 0:
				// 收藏
				ApiUtil.CampSquareCollect(TabDFm.this, mPreHelper.getUid(), bundle.getString("flag_tag"), "0");
				break;
			// Ends the pull spinner; the failure callbacks below send this message.
			case 1:
				if (refreshView != null) {
					refreshView.onRefreshComplete();
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_camp_square, container, false);
		initData();
		return v;
	}

	public void initData() {
		listViewTo = (MyListViewTo) v.findViewById(R.id.listview);
		listViewTo.setVisibility(View.VISIBLE);
		listViewTo.setFocusable(false);

		collectList = (MyListViewTo) v.findViewById(R.id.collectList);
		collectList.setFocusable(false);

		adImg = (ImageView) v.findViewById(R.id.adImg);
		adImg.setOnClickListener(this);

		campSquareList = new ArrayList<CampSquare>();
		collects = new ArrayList<CollectedZoomInfo>();

		tuijianTv = (TextView) v.findViewById(R.id.tuijian);
		tuijianTv.setOnClickListener(this);
		collectTv = (TextView) v.findViewById(R.id.collect);
		collectTv.setOnClickListener(this);

		// The recommended list starts visible and the collected list hidden, with the tab colours
		// set to match. onClick flips all four together.
		collectList.setVisibility(View.GONE);
		collectTv.setTextColor(getResources().getColor(R.color.text_grey));
		tuijianTv.setTextColor(getResources().getColor(R.color.chat_title_color));
		refreshView = (PullToRefreshScrollView) v.findViewById(R.id.refreshView);
		refreshView.hideProgress();
		// A pull always asks the server for the topic list again. The spinner is then ended by
		// resolveResultData or by message 1.
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				ApiUtil.getCampSquareList(TabDFm.this, mPreHelper.getUid());
			}
		});

		// 缓存先显示, 没有缓存则请求
		RsCampSquare result = getCache();
		// A cached reply is shown only if it was a success. Otherwise a drawable-resource banner
		// is displayed until the request returns.
		if (result != null && result.rcode == 0) {
			showSquare(result);
		} else {
			imageLoader.displayImage("drawable://2130838398", adImg, ImageOptionUtils.getCampSquareAdOption());
			ApiUtil.getCampSquareList(this, mPreHelper.getUid());
		}

		// Positions map straight into collects, which is replaced whenever a collected list
		// arrives, so the clicked row's topic id and title key come from the current list.
		collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CollectedZoomInfo item = collects.get(position);
				Intent buss = new Intent(getActivity(), FdPostListActivity.class);
				buss.putExtra("flag_tag", item.topic_id + "");
				buss.putExtra("flag_tag2", item.title_key);
				startActivity(buss);
			}
		});
	}

	private void showSquare(RsCampSquare response) {
		// An empty or missing topic list keeps the one already shown.
		if (response.data != null && response.data.size() > 0) {
			campSquareList = response.data;
			adapter = new CampSquareAdapter(getActivity(), imageLoader, ImageOptionUtils.getAlbumImageOption(), campSquareList, handler);
			listViewTo.setAdapter(adapter);
		}
		if (response.img != null) {
			backClickUrl = response.img.aa.link;
			if (response.img.img3 != null && response.img.img3.length > 0) {
				String uri = response.img.img3[0];
				// adImg's tag remembers the URI already shown, so a refresh with the same banner
				// does not reload it. Only the first image in img3 is used.
				if (!uri.equals(adImg.getTag())) {
					adImg.setTag(uri);
					imageLoader.displayImage(uri, adImg, ImageOptionUtils.getCampSquareAdOption());
				}
			}
		}
	}

	/**
	 * 获取缓存
	 */
	public RsCampSquare getCache() {
		// The cache is keyed by a request-parameter object holding the uid. Returns null when
		// nothing is cached.
		RqCampSquare params = new RqCampSquare();
		params.uid = mPreHelper.getUid();
		Object obj = DataDaoHelper.getInstance().getCacheObject(params);
		return (obj != null) ? (RsCampSquare) obj : null;
	}

	/**
	 * 获取收藏缓存
	 */
	public CollectionZoomResults getCollectListCache() {
		CollectionZoomParams params = new CollectionZoomParams();
		params.uid = mPreHelper.getUid();
		Object obj = DataDaoHelper.getInstance().getCacheObject(params);
		return (obj != null) ? (CollectionZoomResults) obj : null;
	}

	@Override
	public void resolveResultData(IResult result) {
		super.resolveResultData(result);
		// Returns early while the view is not yet inflated, because the branches below touch
		// views.
		if (result == null || v == null) {
			return;
		}
		if (result instanceof RsCampSquare) {
			RsCampSquare response = (RsCampSquare) result;
			if (response.rcode == 0) {
				showSquare(response);
			} else {
				ToastUtil.showMessage(getActivity(), response.msg);
			}
		} else if (result instanceof RsCampSquareCollect) {
			RsCampSquareCollect response = (RsCampSquareCollect) result;
			if (response.rcode == 0) {
				ToastUtil.showMessage(getActivity(), "收藏成功");
				// The result's tag is compared with each topicID, and every match is marked
				// collected: a tag of 12 marks the topic whose topicID is 12. The adapter redraws
				// before the fresh list, requested next, replaces the data.
				for (CampSquare s : campSquareList) {
					if (s.topicID.equals((String) response.getTag())) {
						s.isCollect = "1";
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				ApiUtil.getCampSquareList(this, mPreHelper.getUid());
			} else {
				ToastUtil.showMessage(getActivity(), response.msg);
			}
		} else if (result instanceof CollectionZoomResults) {
			CollectionZoomResults response = (CollectionZoomResults) result;
			if (response.rcode == 0) {
				// A successful but empty collected list keeps the rows already shown.
				if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
					collects = response.data.list;
					collectAdapter = new CSCollectAdapter(getActivity(), imageLoader, ImageOptionUtils.getAlbumImageOption(), collects, null, CSCollectAdapter.TYPE_LIST);
					collectList.setAdapter(collectAdapter);
				}
			} else {
				ToastUtil.showMessage(getActivity(), response.msg);
			}
		}
		// Ends the spinner after every handled reply, including collect replies that no pull
		// started.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.adImg:
			Intent agreement = new Intent(getActivity(), WebActivity.class);
			agreement.putExtra("url", backClickUrl);
			agreement.putExtra("title", "疯点");
			agreement.putExtra("type", WebActivity.TYPE_URL);
			startActivity(agreement);
			break;
		case R.id.tuijian:
			listViewTo.setVisibility(View.VISIBLE);
			collectList.setVisibility(View.GONE);
			collectTv.setTextColor(getResources().getColor(R.color.text_grey));
			tuijianTv.setTextColor(getResources().getColor(R.color.chat_title_color));
			break;
		case R.id.collect:
			getCollectList();
			collectTv.setTextColor(getResources().getColor(R.color.chat_title_color));
			tuijianTv.setTextColor(getResources().getColor(R.color.text_grey));
			listViewTo.setVisibility(View.GONE);
			collectList.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void getCollectList() {
		// A cached list is used only when it holds at least one item. The request is sent either
		// way, and its reply is handled in resolveResultData.
		CollectionZoomResults result = getCollectListCache();
		if (result != null && result.rcode == 0 && result.data != null && result.data.list != null && result.data.list.size() > 0) {
			collects = result.data.list;
			collectAdapter = new CSCollectAdapter(getActivity(), imageLoader, ImageOptionUtils.getAlbumImageOption(), collects, handler, CSCollectAdapter.TYPE_LIST);
			collectList.setAdapter(collectAdapter);
		}
		ApiUtil.getCollectionZooms(mPreHelper.getUid(), this);
	}

	/**
	 * Each failure callback keeps the base handling and adds message 1, so a pull's spinner does
	 * not stay on.
	 */
	@Override
	public void onNetError(Object tag) {
		super.onNetError(tag);
		handler.sendEmptyMessage(1);
	}

	@Override
	public boolean onParseException(Object tag) {
		// Sends message 1 before deferring to the base class, and passes on the base class's
		// return value.
		handler.sendEmptyMessage(1);
		return super.onParseException(tag);
	}

	@Override
	public void onNoNet(Object tag) {
		super.onNoNet(tag);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onTimeout(Object tag, int bytesTransferred) {
		super.onTimeout(tag, bytesTransferred);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onNetExceptionOccur(NetException e) {
		super.onNetExceptionOccur(e);
		handler.sendEmptyMessage(1);
	}
}
