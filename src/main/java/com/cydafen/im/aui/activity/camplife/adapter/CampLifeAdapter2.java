/*
 * Shows a mixed feed of four row kinds (blog posts, love letters, a "my like" row and the user's
 * own topics being published) in one list adapter that recycles views per kind. getView reads each
 * bean's typeBean, creates or reuses a per-kind holder through the make*View methods, then fills
 * it through the matching bind*View method. Like taps and topic uploads are passed to an optional
 * OnAdapterListenr. Upload progress and failures come back through updateTopicPublicProgress and
 * notifyTopicUpdateFialed, which change the topic bean's stateSend and refresh the list.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.ScankLoveBookActivity;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBlogBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBookBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeLikeBean;
import com.cydafen.im.aui.activity.camplife.bean.TopicPublishBean;
import com.cydafen.im.aui.activity.comm.CommentActivity;
import com.cydafen.im.aui.activity.comm.ShareSdkActivity;
import com.cydafen.im.aui.adapter.base.StepFatherAdapter;
import com.cydafen.im.aui.view.HorizontalListView;
import com.cydafen.im.aui.view.swipe.SwipeLayout;
import com.cydafen.im.comm.constant.Constant;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CampLifeAdapter2 extends StepFatherAdapter<CampLifeBean> {

	/**
	 * Number of row kinds that getViewTypeCount reports; every bean's typeBean must lie in
	 * 0..CONTENT_TYPE-1 for view recycling to work.
	 */
	public static int CONTENT_TYPE = 4;
	public ImageLoader loader;

	private String uId;
	private String uHead;
	private float border;

	/**
	 * Keeps the caller's list object itself, so addBean, addList and the love-letter delete button
	 * change that same list.
	 */
	public CampLifeAdapter2(List<CampLifeBean> list, String uId, Context mContext) {
		this.list = list;
		this.uId = uId;
		this.loader = ImageLoader.getInstance();
		this.context = mContext;
		this.mPreHelper = new PreferencesUtil(mContext);
		initParams();
	}

	private void initParams() {
		border = context.getResources().getDimension(R.dimen.camp_life_my_like_line_border);
	}

	public void setAdapterListenr(OnAdapterListenr mAdapterListenr) {
		this.mAdapterListenr = mAdapterListenr;
	}

	/**
	 * The three switches must use the same type codes (0 blog, 1 love letter, 2 my like, 3 topic),
	 * because a recycled view's tag is cast to the holder class of its kind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		HolderBlog hb = null;
		HolderLike hl = null;
		HolderBook hbk = null;
		HolderTopic hp = null;
		if (convertView == null) {

			switch (type) {
			case 0:
				hb = new HolderBlog();
				convertView = makeBlogView(hb);
				convertView.setTag(hb);
				break;
			case 1:
				hbk = new HolderBook();
				convertView = makeLikeBookView(hbk);
				convertView.setTag(hbk);
				break;
			case 2:
				hl = new HolderLike();
				convertView = makeMyLikeView(hl);
				convertView.setTag(hl);
				break;
			case 3:
				hp = new HolderTopic();
				convertView = makeMyTopicView(hp);
				convertView.setTag(hp);
				break;
			}

		} else {
			switch (type) {
			case 0:
				hb = (HolderBlog) convertView.getTag();
				break;
			case 1:
				hbk = (HolderBook) convertView.getTag();
				break;
			case 2:
				hl = (HolderLike) convertView.getTag();
				break;
			case 3:
				hp = (HolderTopic) convertView.getTag();
				break;
			}

		}
		// Each holder variable is null except the one for this row's type, so only the matching
		// bind call below gets a real holder.
		CampLifeBean bean = (CampLifeBean) getItem(position);
		switch (type) {
			case 0:
				bindBlogView(bean, hb);
				break;
			case 1:
				bindLoveBookView(bean, hbk);
				break;
			case 2:
				bindMyLikeView(bean, hl);
				break;
			case 3:
				bindMyTopicView(bean, hp);
				break;
		}

		return convertView;
	}

	/**
	 * Returns whole days since createtTime, rounded down by integer division; 53 hours ago gives
	 * 190800000 / 86400000 = 2. A future time gives 0, and so does text that fails to parse,
	 * because the exception is swallowed and diff is still 0.
	 */
	public long getPassDays(String createtTime) {
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		Date currDate = null;
		long diff = 0;
		try {
			date = myFmt.parse(createtTime);
			currDate = new Date(System.currentTimeMillis());
			diff = (currDate.getTime() - date.getTime()) / (1000 * 60 * 60 * 24);
			if (diff < 0) {
				diff = 0;
			}
		} catch (Exception e) {
		}
		return diff;
	}

	/**
	 * Also covers upload control, using stateSend codes 0 (not started), 1 (sent), 2 (failed) and
	 * 3 (uploading with progress).
	 */
	private void bindMyTopicView(CampLifeBean mBean, HolderTopic hp) {
		final TopicPublishBean bean = (TopicPublishBean) mBean;
		if (!TextUtils.isEmpty(bean.content) && !"".equals(bean.content)) {
			hp.content.setVisibility(View.VISIBLE);
			hp.content.setText("" + bean.content);
		} else {
			hp.content.setVisibility(View.GONE);
		}
		// The bean is stored on the view so the shared click handler reads the current row's bean,
		// not one captured from an earlier binding of a recycled view.
		hp.sendFail.setTag(bean);
		hp.sendFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TopicPublishBean mBean = (TopicPublishBean) v.getTag();
				// Retries only after a failure. Hiding the notice first keeps it from being tapped
				// twice before the listener changes the state.
				if (mBean.stateSend == 2) {
					v.setVisibility(View.GONE);
					if (mAdapterListenr != null) {
						mAdapterListenr.onUploadMyTopic(mBean);
					}

				} else {
					ToastUtil.showMessage(context, "帖子已经发送成功，请勿重复发送。");
				}
			}
		});
		if (bean.picList != null) {
			int len = bean.picList.size();
			// picList must actually be an ArrayList, or this cast throws ClassCastException.
			ArrayList<String> listPics = (ArrayList<String>) bean.picList;
			if (len > 0) {
				hp.pic.setVisibility(View.VISIBLE);
				BlogPhotoAdapter mAdapter = new BlogPhotoAdapter(context);
				mAdapter.setData(listPics);
				hp.pic.setAdapter(mAdapter);
			} else {
				hp.pic.setVisibility(View.GONE);
			}
		} else {
			hp.pic.setVisibility(View.GONE);
		}
		// Binding a state-0 topic starts its upload. Every later bind while the state is still 0
		// calls onUploadMyTopic again, so the state has to leave 0 once the upload begins.
		if (bean.stateSend == 0) {
			if (mAdapterListenr != null) {
				mAdapterListenr.onUploadMyTopic(bean);
			}
		} else if (bean.stateSend == 2) {
			hp.upLoad.setVisibility(View.GONE);
			hp.sendFail.setVisibility(View.VISIBLE);
		} else if (bean.stateSend == 1) {
			hp.upLoad.setVisibility(View.GONE);
			hp.sendFail.setVisibility(View.GONE);
		} else if (bean.stateSend == 3) {
			// Progress is the last value stored by updateTopicPublicProgress.
			hp.upLoad.setVisibility(View.VISIBLE);
			hp.upLoad.setProgress(bean.progress);
			hp.sendFail.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills a love-letter row and wires its delete, avatar and open-letter taps.
	 */
	private void bindLoveBookView(CampLifeBean mBean, HolderBook hbk) {
		final CampLifeBookBean bean = (CampLifeBookBean) mBean;
		// BOOK_STATE, BOOK_STATE_TAG and BOOK_STATE_SIMBLE are parallel arrays: the index of the
		// matching state selects the label and the icon. If no state matches, the action text and
		// icon keep whatever a recycled view last showed.
		for (int i = 0; i < Constant.MyCampLife.BOOK_STATE.length; i++) {
			if (Constant.MyCampLife.BOOK_STATE[i].equals(bean.state)) {
				hbk.action.setText(Constant.MyCampLife.BOOK_STATE_TAG[i]);
				hbk.samble.setBackgroundResource(Constant.MyCampLife.BOOK_STATE_SIMBLE[i]);
				break;
			}
		}
		hbk.sendTime.setText(bean.createTime);
		long day = getPassDays(bean.createTime);
		hbk.day.setText(String.valueOf(day));
		hbk.dele.setTag(mBean);
		hbk.dele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the tagged bean only from the in-memory list and refreshes the rows.
				CampLifeBean bean = (CampLifeBean) v.getTag();
				list.remove(bean);
				notifyDataSetChanged();
				ToastUtil.showMessage(context, "删除情书成功");
			}
		});
		if (!TextUtils.isEmpty(bean.toUserHeadImg)) {
			loader.displayImage(bean.toUserHeadImg, hbk.to);
		}
		if (!TextUtils.isEmpty(bean.userHeadImg)) {
			loader.displayImage(bean.userHeadImg, hbk.from);
		}
		hbk.from.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showMessage(context, "查看他人信息");
			}
		});
		hbk.to.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showMessage(context, "查看信息");

			}
		});
		hbk.fromName.setText(bean.userID);
		hbk.sendTime.setText(bean.createTime);
		hbk.samble.setTag(bean);
		hbk.samble.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// context must be an Activity because of this cast. The letter bean is passed
				// under the "book_bean" extra.
				CampLifeBookBean bean = (CampLifeBookBean) v.getTag();
				ToastUtil.showMessage(context, "看看情书");
				Intent intent = new Intent(context, ScankLoveBookActivity.class);
				intent.putExtra("book_bean", bean);
				((Activity) context).startActivity(intent);
			}
		});

	}

	/**
	 * Fills a blog row: time, day count, text, comment and like counts, like icon, share, comment
	 * and pictures.
	 */
	private void bindBlogView(CampLifeBean mBean, HolderBlog hb) {
		final CampLifeBlogBean blogBean = (CampLifeBlogBean) mBean;
		hb.time.setText(blogBean.createTime);
		long day = getPassDays(blogBean.createTime);
		hb.day.setText(String.valueOf(day));
		if (!TextUtils.isEmpty(blogBean.content) && !"".equals(blogBean.content)) {
			hb.content.setVisibility(View.VISIBLE);
			hb.content.setText("" + blogBean.content);
		} else {
			hb.content.setVisibility(View.GONE);
		}
		hb.commnet.setText(blogBean.commentNum);
		hb.zan.setText(blogBean.postNum);
		// isPosted of "1" means the current user has already liked this post; any other value
		// shows the plain like icon.
		hb.zanSamnble.setImageResource("1".equals(blogBean.isPosted) ? R.drawable.attention_yizan : R.drawable.attention_zan);
		hb.zanSamnble.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A repeat like only shows a toast. Otherwise the listener gets the current user
				// id, the post's id and its userID; the count and icon change only when
				// updateZanWithZanBlogId is called later.
				if ("1".equals(blogBean.isPosted)) {
					ToastUtil.showMessage(context, "已点过");
				} else {
					zanAcation(uId, blogBean.id, blogBean.userID);
				}
			}
		});
		hb.share.setTag(blogBean);
		hb.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShareSdkActivity.class);
				// The share screen receives the bean tagged on this view under
				// "extra_share_blog_bean".
				intent.putExtra("extra_share_blog_bean", (CampLifeBlogBean) v.getTag());
				context.startActivity(intent);
			}
		});
		hb.time.setText(blogBean.createTime);
		hb.pinlun.setTag(blogBean);
		hb.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.showMessage(context, "查看他人信息");
			}
		});

		if (blogBean.detailList != null) {
			// Copies the picture array into an ArrayList because BlogPhotoAdapter.setData takes a
			// list.
			ArrayList<String> imgs = new ArrayList<String>(Arrays.asList(blogBean.detailList));
			int len = blogBean.detailList.length;
			if (len > 0) {
				hb.pic.setVisibility(View.VISIBLE);
				BlogPhotoAdapter mAdapter = new BlogPhotoAdapter(context);
				mAdapter.setData(imgs);
				hb.pic.setAdapter(mAdapter);
			} else {
				hb.pic.setVisibility(View.GONE);
			}
		} else {
			hb.pic.setVisibility(View.GONE);
		}

		hb.pinlun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CampLifeBlogBean bean = (CampLifeBlogBean) v.getTag();
				Intent intent = new Intent();
				intent.setClass(context, CommentActivity.class);
				intent.putExtra("comment_bean", bean);
				((Activity) context).startActivityForResult(intent, 150);
			}
		});

	}

	/**
	 * The head image comes from the logged-in user's stored avatar URL, read again on every bind.
	 * An empty URL falls back to a drawable.
	 */
	private void bindMyLikeView(CampLifeBean mBean, HolderLike hl) {
		final CampLifeLikeBean bean = (CampLifeLikeBean) mBean;
		uHead = mPreHelper.getHeadUrl();
		if (!TextUtils.isEmpty(uHead)) {
			loader.displayImage(uHead, hl.head);
		} else {
			hl.head.setBackgroundResource(R.drawable.new_biaoqing);
		}
		hl.time.setText("");
		// Clears child views left in the container by an earlier use of this recycled row.
		hl.myLike.removeAllViews();
		if (bean.likeList != null && bean.likeList.size() > 0) {
		}
	}

	/**
	 * The row is made non-clickable, unlike the other kinds.
	 */
	private View makeMyLikeView(HolderLike hl) {
		View v = View.inflate(context, R.layout.layout_camp_life_item_mylick, null);
		v.setClickable(false);
		hl.day = (TextView) v.findViewById(R.id.tv_camp_item_mylick_day);
		hl.head = (ImageView) v.findViewById(R.id.cim_camp_item_mylick_head);
		hl.myLike = (LinearLayout) v.findViewById(R.id.ll_camp_item_mylick_content);
		hl.time = (TextView) v.findViewById(R.id.tv_camp_item_mylick_time);
		return v;
	}

	private View makeBlogView(HolderBlog hb) {
		View v = View.inflate(context, R.layout.layout_camp_life_item_blog, null);
		hb.day = (TextView) v.findViewById(R.id.tv_camp_item_blog_day);
		hb.uName = (TextView) v.findViewById(R.id.tv_camp_item_blog_head_uname);
		hb.uMajor = (TextView) v.findViewById(R.id.tv_camp_item_blog_head_umajor);
		hb.tag = (TextView) v.findViewById(R.id.tv_camp_item_blog_head_tag);
		hb.location = (TextView) v.findViewById(R.id.tv_camp_item_blog_location);
		hb.locParent = (LinearLayout) v.findViewById(R.id.ll_camp_life_blog_location);
		hb.content = (TextView) v.findViewById(R.id.tv_camp_item_blog_content);
		hb.time = (TextView) v.findViewById(R.id.tv_camp_item_blog_time);
		hb.zan = (TextView) v.findViewById(R.id.tv_camp_item_blog_zan);
		hb.zanSamnble = (ImageView) v.findViewById(R.id.im_camp_item_blog_zan);
		hb.commnet = (TextView) v.findViewById(R.id.comment_num);
		hb.pic = (HorizontalListView) v.findViewById(R.id.hsv_camp_item_blogs);
		hb.head = (ImageView) v.findViewById(R.id.cim_camp_item_blog_head);
		hb.share = (LinearLayout) v.findViewById(R.id.ll_camp_item_blog_share);
		hb.pinlun = (LinearLayout) v.findViewById(R.id.ll_camp_item_blog_pinlun);
		return v;
	}

	private View makeLikeBookView(HolderBook hbk) {
		View v = View.inflate(context, R.layout.layout_camp_life_item_lovebook, null);
		hbk.container = (LinearLayout) v.findViewById(R.id.ll_camp_item_book_looklook);
		hbk.day = (TextView) v.findViewById(R.id.tv_camp_item_lovebook_day);
		hbk.to = (ImageView) v.findViewById(R.id.cim_camp_item_book_to);
		hbk.from = (ImageView) v.findViewById(R.id.cim_camp_item_book_send);

		hbk.fromName = (TextView) v.findViewById(R.id.tv_camp_item_book_from_name);
		hbk.sendTime = (TextView) v.findViewById(R.id.tv_camp_item_book_time);
		hbk.action = (TextView) v.findViewById(R.id.tv_camp_item_book_action);
		hbk.samble = (ImageView) v.findViewById(R.id.im_camp_item_book_samble);
		hbk.dele = (TextView) v.findViewById(R.id.tv_camp_item_book_dele);
		hbk.delete = (SwipeLayout) v.findViewById(R.id.sl_camp_item_book_delete_book);
		// The delete button lies under the row and is revealed by dragging from the right edge.
		hbk.delete.setShowMode(SwipeLayout.ShowMode.LayDown);
		hbk.delete.setDragEdge(SwipeLayout.DragEdge.Right);
		return v;
	}

	/**
	 * Uses the same layout as blog rows, which also holds the upload progress bar and the
	 * send-failed notice that only topic rows use.
	 */
	private View makeMyTopicView(HolderTopic hp) {
		View v = View.inflate(context, R.layout.layout_camp_life_item_blog, null);
		hp.day = (TextView) v.findViewById(R.id.tv_camp_item_blog_day);
		hp.uName = (TextView) v.findViewById(R.id.tv_camp_item_blog_head_uname);
		hp.uMajor = (TextView) v.findViewById(R.id.tv_camp_item_blog_head_umajor);
		hp.tag = (TextView) v.findViewById(R.id.tv_camp_item_blog_head_tag);
		hp.location = (TextView) v.findViewById(R.id.tv_camp_item_blog_location);
		hp.locParent = (LinearLayout) v.findViewById(R.id.ll_camp_life_blog_location);
		hp.content = (TextView) v.findViewById(R.id.tv_camp_item_blog_content);
		hp.time = (TextView) v.findViewById(R.id.tv_camp_item_blog_time);
		hp.zan = (TextView) v.findViewById(R.id.tv_camp_item_blog_zan);
		hp.zanSamnble = (ImageView) v.findViewById(R.id.im_camp_item_blog_zan);
		hp.pic = (HorizontalListView) v.findViewById(R.id.hsv_camp_item_blogs);
		hp.head = (ImageView) v.findViewById(R.id.cim_camp_item_blog_head);
		hp.share = (LinearLayout) v.findViewById(R.id.ll_camp_item_blog_share);
		hp.pinlun = (LinearLayout) v.findViewById(R.id.ll_camp_item_blog_pinlun);
		hp.upLoad = (ProgressBar) v.findViewById(R.id.pb_camp_life_item_blog_upload);
		hp.sendFail = (TextView) v.findViewById(R.id.tv_camp_life_item_blog_send_fail_notice);
		return v;
	}

	@Override
	public int getViewTypeCount() {
		return CONTENT_TYPE;
	}

	/**
	 * The type code is taken as is from the bean, so a value outside 0..3 is not mapped to any row
	 * kind.
	 */
	@Override
	public int getItemViewType(int position) {
		CampLifeBean bean = list.get(position);
		return bean.typeBean;
	}

	/**
	 * View references for a blog row, cached in the row's tag so that findViewById runs only when
	 * the view is inflated.
	 */
	class HolderBlog {

		TextView uName;
		TextView uMajor;
		TextView tag;
		TextView content;
		TextView time;
		TextView zan;
		ImageView zanSamnble;
		TextView location;
		HorizontalListView pic;
		ImageView head;
		TextView day;
		LinearLayout locParent;
		LinearLayout share;
		LinearLayout pinlun;
		TextView commnet;
	}

	/**
	 * View references for the "my like" row.
	 */
	class HolderLike {
		ImageView head;
		LinearLayout myLike;
		TextView time;
		TextView day;

	}

	/**
	 * View references for a love-letter row, including the swipe container that holds its delete
	 * button.
	 */
	class HolderBook {
		LinearLayout container;
		ImageView to;
		ImageView from;
		TextView fromName;
		TextView sendTime;
		TextView action;
		ImageView samble;
		TextView day;
		SwipeLayout delete;
		TextView dele;
	}

	/**
	 * Same fields as HolderBlog, plus the upload progress bar and the send-failed notice.
	 */
	class HolderTopic {
		TextView uName;
		TextView uMajor;
		TextView tag;
		TextView content;
		TextView time;
		TextView zan;
		ImageView zanSamnble;
		TextView location;
		HorizontalListView pic;
		ImageView head;
		TextView day;
		LinearLayout locParent;
		LinearLayout share;
		LinearLayout pinlun;
		TextView commnet;
		ProgressBar upLoad;
		TextView sendFail;
	}

	
	/**
	 * Optional; every call through it checks for null first, so without a listener likes and
	 * uploads are simply not sent on.
	 */
	private OnAdapterListenr mAdapterListenr;

	/**
	 * Callbacks that pass user actions to the host: onZanAction for a like tap, onUploadMyTopic to
	 * start or retry a topic upload.
	 */
	public interface OnAdapterListenr {

		void onZanAction(String uid, String blogId, String postId);

		void onUploadMyTopic(TopicPublishBean pubBean);
	}

	/**
	 * Passes a like tap to the listener, if one is set.
	 */
	private void zanAcation(String uid, String blogId, String postId) {
		if (mAdapterListenr != null) {
			mAdapterListenr.onZanAction(uid, blogId, postId);
		}
	}

	public void addBean(CampLifeBean list) {
		this.list.add(list);		
		notifyDataSetChanged();
	}
	/**
	 * Inserts at index, moving later rows down; index must be within 0..size or List.add throws.
	 */
	public void addBean(CampLifeBean list, int index) {
		this.list.add(index, list);
		notifyDataSetChanged();
	}
	public void addList(List<? extends CampLifeBean> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Marks every blog row whose blogID equals blogId as liked and adds one to its count. A count
	 * that is not a number is left as it is, but the row is still marked liked. Rows with an empty
	 * blogID never match.
	 */
	public void updateZanWithZanBlogId(String blogId) {
		for (int i = 0; i < getCount(); i++) {
			int type = getItemViewType(i);
			if (type == 0) {
				CampLifeBlogBean mBlogBean = (CampLifeBlogBean) getItem(i);
				if (!TextUtils.isEmpty(mBlogBean.blogID)) {
					if (mBlogBean.blogID.equals(blogId)) {
						mBlogBean.isPosted = "1";
						try {
							int num = Integer.parseInt(mBlogBean.postNum);
							mBlogBean.postNum = String.valueOf(num + 1);
						} catch (NumberFormatException e) {
						}
						notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Returns the first topic row whose topicID equals topicId, or null when topicId is empty or
	 * no row matches.
	 */
	private TopicPublishBean queryTopicWithId(String topicId) {
		for (int i = 0; i < getCount(); i++) {
			int type = getItemViewType(i);
			if (type == 3) {
				TopicPublishBean mTopicBean = (TopicPublishBean) getItem(i);
				if (!TextUtils.isEmpty(topicId)) {
					if (topicId.equals(mTopicBean.topicID)) {
						return mTopicBean;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Marks the topic as failed (state 2) so its next bind shows the send-failed notice and allows
	 * a retry tap.
	 */
	public void notifyTopicUpdateFialed(String topicId) {
		TopicPublishBean mBean = queryTopicWithId(topicId);
		if (mBean != null) {
			mBean.stateSend = 2;
			notifyDataSetChanged();
		}
	}

	/**
	 * A progress of exactly 100 marks the topic as sent (state 1). Any other value sets state 3
	 * and shows that number on the bar; for example 42 shows the bar at 42. The long value is cast
	 * to int.
	 */
	public void updateTopicPublicProgress(String topicId, long progress) {
		TopicPublishBean mBean = queryTopicWithId(topicId);
		if (mBean != null) {
			if (progress == 100) {
				mBean.stateSend = 1;
			} else {
				mBean.stateSend = 3;
				mBean.progress = (int) progress;
			}
			notifyDataSetChanged();
		}
	}
}
