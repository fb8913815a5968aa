/*
 * Adapts a mixed feed of CampLifeBean items. getItemViewType maps each item's ctype string to a
 * type from 0 to 4 and caches it in typeBean. getView creates or reuses a holder for that type and
 * hands the binding to it, passing the adapter so holders can call zanAcation and onUploadMyTopic,
 * which forward to the registered OnAdapterListenr. Blog items are found by contentid and topic
 * items by public_id through linear scans. The update methods change the found bean and then
 * either refresh the whole list or rebind only the visible row, using the ListView supplied at
 * construction to map adapter positions to on-screen children.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.adapter.holder.HolderBLike;
import com.cydafen.im.aui.activity.camplife.adapter.holder.HolderBlog;
import com.cydafen.im.aui.activity.camplife.adapter.holder.HolderBook;
import com.cydafen.im.aui.activity.camplife.adapter.holder.HolderLike;
import com.cydafen.im.aui.activity.camplife.adapter.holder.HolderTopic;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBean;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeDataBean;
import com.cydafen.im.aui.activity.camplife.bean.PublicBlogBean;
import com.cydafen.im.aui.adapter.base.StepFatherAdapter;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CampLifeAdapter extends StepFatherAdapter<CampLifeBean> {

	public final static String TAG = "CampLifeAdapter";
	/**
	 * getViewTypeCount returns this value, so it has to stay above the largest type, 4; it is a
	 * mutable static shared by every instance.
	 */
	public static int CONTENT_TYPE = 5;
	private String uId, uHead;
	/**
	 * Defaults to the current Unix time in seconds; each holder receives the value when it is
	 * constructed, so setRegtime only reaches holders created after the call.
	 */
	private String regtime = String.valueOf(System.currentTimeMillis() / 1000);
	public ImageLoader loader;
	private float border;
	private PreferencesUtil mPreferencesUtil;
	private OnAdapterListenr mAdapterListenr;
	private ListView mListView;

	public CampLifeAdapter(List<CampLifeBean> list,
			PreferencesUtil mPreferencesUtil, ListView mListView,
			Context context) {
		// The list is held by reference, and setData and the add methods change this same object,
		// so the caller sees those changes.
		this.list = list;
		this.uId = mPreferencesUtil.getUid();
		this.loader = ImageLoader.getInstance();
		this.uHead = mPreferencesUtil.getHeadUrl();
		this.context = context;
		this.mPreferencesUtil = mPreferencesUtil;
		this.mListView = mListView;
	}

	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}

	public void setAdapterListenr(OnAdapterListenr mAdapterListenr) {
		this.mAdapterListenr = mAdapterListenr;
	}

	public static interface OnAdapterListenr {
		public void onZanAction(String contentId, String postHolderId,
				String pointNum);

		public void onUploadMyTopic(PublicBlogBean mDataBean);
	}

	public List<CampLifeBean> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderBook mHolderBook = null;
		HolderLike mHolderLike = null;
		HolderBlog mHolderBlog = null;
		HolderTopic mHolderTopic = null;
		HolderBLike mHolderBLike = null;

		// The type is worked out before recycling is checked; ListView only hands back a
		// convertView made for the same type, which keeps the tag casts below consistent.
		int type = getItemViewType(position);
		// New rows get their holder built for that type, and the holder is kept as the view's tag
		// for reuse.
		if (convertView == null) {
			switch (type) {
			case 1:
				mHolderBook = new HolderBook(context, regtime, mPreferencesUtil);
				convertView = mHolderBook.makeView(mHolderBook);
				convertView.setTag(mHolderBook);
				break;
			case 2:
				mHolderLike = new HolderLike(context, regtime, mPreferencesUtil);
				convertView = mHolderLike.makeView(mHolderLike);
				convertView.setTag(mHolderLike);
				break;
			case 0:
				mHolderBlog = new HolderBlog(context, regtime, mPreferencesUtil);
				convertView = mHolderBlog.makeView(mHolderBlog);
				convertView.setTag(mHolderBlog);
				break;
			case 3:
				mHolderTopic = new HolderTopic(context, regtime, mPreferencesUtil);
				convertView = mHolderTopic.makeView(mHolderTopic);
				convertView.setTag(mHolderTopic);
				break;
			case 4:
				mHolderBLike = new HolderBLike(context, regtime, mPreferencesUtil);
				convertView = mHolderBLike.makeView(mHolderBLike);
				convertView.setTag(mHolderBLike);
				break;
			}
		} else {
			switch (type) {
			case 1:
				mHolderBook = (HolderBook) convertView.getTag();
				break;
			case 2:
				mHolderLike = (HolderLike) convertView.getTag();
				break;
			case 0:
				mHolderBlog = (HolderBlog) convertView.getTag();
				break;
			case 3:
				mHolderTopic = (HolderTopic) convertView.getTag();
				break;
			case 4:
				mHolderBLike = (HolderBLike) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case 1:
			mHolderBook.bindView(position, this);
			break;
		case 2:
			mHolderLike.bindView(position, this);
			break;
		case 0:
			mHolderBlog.bindView(position, this);
			notifyDataSetChanged();
			break;
		case 3:
			mHolderTopic.bindView(position, this);
			break;
		case 4:
			mHolderBLike.bindView(position, this);
			break;
		}
		return convertView;
	}

	public void onUploadMyTopic(PublicBlogBean mDataBean) {
		if (mAdapterListenr != null) {
			mAdapterListenr.onUploadMyTopic(mDataBean);
		}
	}

	@Override
	public int getViewTypeCount() {
		return CONTENT_TYPE;
	}

	@Override
	public int getItemViewType(int position) {
		CampLifeBean mCampLifeBean = list.get(position);
		// The pattern "[0-6]?" matches the empty string or one digit from 0 to 6, so "" and "3"
		// give type 1, while "7" or "12" fall through. ctype must be non-null. If no branch
		// matches, typeBean keeps whatever value it already held.
		if (mCampLifeBean.ctype.matches("[0-6]?")) {
			mCampLifeBean.typeBean = 1;
		} else if ("blike".equals(mCampLifeBean.ctype)) {
			mCampLifeBean.typeBean = 4;
		} else if ("blog".equals(mCampLifeBean.ctype)) {
			mCampLifeBean.typeBean = 0;
		} else if ("like".equals(mCampLifeBean.ctype)) {
			mCampLifeBean.typeBean = 2;
		} else if ("topic".equals(mCampLifeBean.ctype)) {
			mCampLifeBean.typeBean = 3;
		}
		return mCampLifeBean.typeBean;
	}

	public void zanAcation(String contentId, String postHolderId, String pointNum) {
		if (mAdapterListenr != null) {
			mAdapterListenr.onZanAction(contentId, postHolderId, pointNum);
		}
	}

	public void setData(List<? extends CampLifeBean> list) {
		// Clearing and refilling keeps the same list object that the constructor received.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void addBean(CampLifeBean list) {
		this.list.add(list);
		notifyDataSetChanged();
	}

	/**
	 * The index must lie between 0 and the current size, or List.add throws
	 * IndexOutOfBoundsException.
	 */
	public void addBean(CampLifeBean list, int index) {
		this.list.add(index, list);
		notifyDataSetChanged();
	}

	public void addList(List<? extends CampLifeBean> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void addList(int index, List<? extends CampLifeBean> list) {
		// A null list is ignored, and no refresh happens.
		if (list != null) {
			this.list.addAll(index, list);
			notifyDataSetChanged();
		}

	}

	/**
	 * Only sets the liked flag and leaves point_num unchanged, unlike addZanWitdBlogId.
	 */
	public void updateZanWithZanBlogId(String contentid) {
		int pos = queryBlogPosWithId(contentid);
		if (pos != -1) {
			((CampLifeDataBean) getItem(pos)).point_flag = "1";
			notifyDataSetChanged();
		}
	}

	// //////topic/////////////////
	/**
	 * 描述：根据 public_id查询话题的position
	 */
	private int queryTopicPosWithId(String public_id) {
		// Scans from the top and returns the first topic (type 3) whose public_id equals the
		// trimmed argument; an empty or null id, or no match, returns -1. Each step calls
		// getItemViewType, which also refreshes typeBean.
		int i = 0;
		while (i < getCount()) {
			int type = getItemViewType(i);
			if (type == 3) {
				PublicBlogBean mData = (PublicBlogBean) getItem(i);
				if (!TextUtils.isEmpty(public_id)
						&& public_id.trim().equals(mData.public_id)) {
					LogUtil.error(TAG, "i: " + i);
					return i;
				}

			}
			i++;
		}
		return -1;
	}

	/**
	 * 描述：根据 contentId查询blog的position
	 */
	private int queryBlogPosWithId(String contentId) {
		// Same scan as the topic lookup, but for type-0 blog items matched on contentid.
		int i = 0;
		while (i < getCount()) {
			int type = getItemViewType(i);
			if (type == 0) {
				CampLifeDataBean mData = (CampLifeDataBean) getItem(i);
				if (!TextUtils.isEmpty(contentId)
						&& contentId.trim().equals(mData.contentid)) {
					LogUtil.error(TAG, "i: " + i);
					return i;
				}

			}
			i++;
		}
		return -1;
	}

	/**
	 * 描述：改变话题的发送失败状态,展示失败view(notify单条话题)
	 */
	public void notifyTopicUploadFialed(String public_id) {
		int pos = queryTopicPosWithId(public_id);
		if (pos != -1) {
			PublicBlogBean mBlogBean = (PublicBlogBean) getItem(pos);
			// stateSend 2 marks a failed send. Only the visible row is rebound; an off-screen row
			// picks up the state on its next bind.
			mBlogBean.stateSend = 2;
			updateTopicStateView(pos, mBlogBean);
		}
	}

	/**
	 * 描述：改变话题的发送成功状态(notifyall)
	 */
	public void notifyBlogUploadSuccess(String public_id) {
		int pos = queryTopicPosWithId(public_id);
		if (pos != -1) {
			PublicBlogBean mBlogBean = (PublicBlogBean) getItem(pos);
			// stateSend 1 marks success, and a full refresh rebinds every visible row.
			mBlogBean.stateSend = 1;
			notifyDataSetChanged();
		}
	}

	/**
	 * 描述：改变话题的进度状态（notify单条数据）
	 */
	public void updateTopicPublicProgress(String public_id, long progress) {
		int pos = queryTopicPosWithId(public_id);
		if (pos != -1) {
			PublicBlogBean mBlogBean = (PublicBlogBean) getItem(pos);
			// stateSend 3 marks a send in progress.
			mBlogBean.stateSend = 3;
			// Narrowing to int wraps any progress value above Integer.MAX_VALUE.
			mBlogBean.progress = (int) progress;
			updateTopicStateView(pos, mBlogBean);
		}
		LogUtil.error(TAG, "pos : " + pos);

	}

	/**
	 * 描述：topic指定view状态界面的更新
	 */
	private void updateTopicStateView(int pos, PublicBlogBean mBlogBean) {
		// 单条刷新
		View view = (View) getSpecificItemView(pos, R.id.blog_layout);
		// A null view means the row is off screen, and the bean change waits for the next normal
		// bind.
		if (view != null) {
			Object tag = view.getTag();
			// The screen only changes when the found view's tag is a HolderTopic; any other tag
			// leaves the row as drawn.
			if (tag instanceof HolderTopic) {
				HolderTopic holderTopic = (HolderTopic) tag;
				holderTopic.bindTopicStateVeiw(holderTopic, mBlogBean);
				LogUtil.error(TAG,
						"update public_id: " + mBlogBean.public_id + " state :"
								+ mBlogBean.stateSend);
				LogUtil.error(TAG, "Specific Item View is displaying");

			}

		} else {
			LogUtil.error(TAG, "Specific Item View was hide");
			LogUtil.error(TAG, "state :" + mBlogBean.stateSend);
		}
	}

	// /////////////////////////
	/**
	 * Give the position parameter to get visible view in list (position should
	 * start from 0)
	 */
	private View getSpecificItemView(int pos, int contentId) {
		try {

			int visiblePosFirst = mListView.getFirstVisiblePosition();
			int visiblePosLast = mListView.getLastVisiblePosition();

			int headerCount = mListView.getHeaderViewsCount();
			// ListView positions count header views, so the adapter position is shifted by
			// headerCount. For example, with 1 header, pos 4 and visible range 3..8, 5 is in range
			// and the child index is 1 + 4 - 3 = 2.
			if (pos + headerCount >= visiblePosFirst
					&& pos + headerCount <= visiblePosLast) {
				LogUtil.error(TAG, "pos is visible");

				return mListView.getChildAt(mListView.getHeaderViewsCount()
						+ pos - mListView.getFirstVisiblePosition())
						.findViewById(contentId);
			}
			LogUtil.error(TAG, "pos is disable");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 描述：点赞更新blog
	 */
	public void addZanWitdBlogId(String contentId) {
		int pos = queryBlogPosWithId(contentId);
		if (pos != -1) {
			CampLifeDataBean mDataBean = (CampLifeDataBean) getItem(pos);
			mDataBean.point_flag = "1";
			try {
				// Parses and increments the count, for example "9" becomes "10"; a null or
				// non-numeric value throws NumberFormatException and the count is reset to "1".
				mDataBean.point_num = String.valueOf(Integer
						.parseInt(mDataBean.point_num) + 1);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mDataBean.point_num = "1";
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 描述：评论更新blog
	 */
	public void addCommentWitdBlogId(String contentId) {
		int pos = queryBlogPosWithId(contentId);
		if (pos != -1) {
			CampLifeDataBean mDataBean = (CampLifeDataBean) getItem(pos);
			try {
				// Same increment-or-reset rule as the like count, applied to comment_num.
				mDataBean.comment_num = String.valueOf(Integer
						.parseInt(mDataBean.comment_num) + 1);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mDataBean.comment_num = "1";
			}
			notifyDataSetChanged();
		}
	}
}
