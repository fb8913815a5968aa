/*
 * Backs a ListView of comments: getView reuses rows through a ViewHolder kept as the row's tag and
 * fills them from the CommentBean at that position. The static CommentActivity.istopic decides
 * which bean fields are shown, and setCommentBean refills the same list object in place.
 */
package com.elbelix.Aa.component.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.bean.CommentBean;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private LayoutInflater mInflater; 
	private Context mContext;
	/**
	 * This is the caller's list itself, not a copy, so setCommentBean also changes the list the
	 * caller holds.
	 */
	List<CommentBean> list;

	public CommentAdapter(Context context,
			List<CommentBean> mCommentBeans) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		list = mCommentBeans;
	}
	
	@Override
	public int getCount() {
		// A null list shows as zero rows, and getItem then returns null.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int location) {
		return list == null ? null : list.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only new rows are inflated and looked up; recycled rows get their holder back from the
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.commentlist_item_1, null);
			viewHolder.head = (ImageView) convertView.findViewById(R.id.ivHead);
			viewHolder.head.setImageResource(R.drawable.default_photo);
			viewHolder.commentName = (TextView) convertView.findViewById(R.id.tvCommentName);
			viewHolder.commentContent = (TextView) convertView.findViewById(R.id.tvCommentContent);
			viewHolder.addFriend = (ImageView) convertView.findViewById(R.id.imageView2);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		List<CommentBean> cb = this.getCommentBean();
		if (cb != null) {
			// Reset first so a recycled row does not keep the previous row's picture when this
			// bean has no avatar.
			viewHolder.head.setImageResource(R.drawable.default_photo);
			// Topic comments use nickname, discussc and avtar; space comments use commentName,
			// commentContent and head, and a null head leaves the default picture.
			if (CommentActivity.istopic) {
				viewHolder.commentName.setText(cb.get(position)
						.getU_nickname());
				viewHolder.commentContent.setText(cb.get(position)
						.getDiscussc());
				if (cb.get(position).getU_avtar() != null) {
					ImageLoaderClass.getInstance().DisplayImage(cb.get(position).getU_avtar(), viewHolder.head);
				} else {
					viewHolder.head
							.setImageResource(R.drawable.default_photo);
				}
			} else {
				viewHolder.commentName.setText(cb.get(position)
						.getCommentName());
				viewHolder.commentContent.setText(cb.get(position)
						.getCommentContent());
				if (cb.get(position).getHead() != null) {
					ImageLoaderClass.getInstance().DisplayImage(cb.get(position).getHead(), viewHolder.head);
				}
			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView head;
		public TextView commentName;
		public TextView commentContent;
		ImageView addFriend;
	}

	public List<CommentBean> getCommentBean() {
		return list;
	}

	public void setCommentBean(List<CommentBean> commentBean) {
		// Clears and refills instead of replacing the reference; callers such as
		// CommentListFragment call notifyDataSetChanged afterwards.
		this.list.clear();
		this.list.addAll(commentBean);
	}
}
