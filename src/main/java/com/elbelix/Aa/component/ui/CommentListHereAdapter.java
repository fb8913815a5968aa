/*
 * Turns a list of Comment_likehereBean entries into list rows, each showing a user's nickname,
 * avatar and a line saying whether they liked the blog, collected it or both. The list is given at
 * construction and can be swapped through setComment_likehereBean; the caller then calls
 * notifyDataSetChanged. getCount, getItem and getView all read that one field, so a null list
 * shows no rows. Rows are recycled through a ViewHolder kept in each row view's tag.
 */
package com.elbelix.Aa.component.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbelix.Aa.bean.Comment_likehereBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;

import java.util.List;

public class CommentListHereAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	public CommentListHereAdapter(Context context,List<Comment_likehereBean> mCommentBeans) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		list=mCommentBeans;
		
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null?null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a slot in the current list, not a particular
		// entry.
		return position;
	}
	List<Comment_likehereBean> list;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched with findViewById; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.commentlist_item_1,
					null);
			viewHolder.head = (ImageView) convertView
					.findViewById(R.id.ivHead);
			viewHolder.head.setImageResource(R.drawable.default_photo);
			viewHolder.commentName = (TextView) convertView
					.findViewById(R.id.tvCommentName);
			viewHolder.commentContent = (TextView) convertView
					.findViewById(R.id.tvCommentContent);
			viewHolder.addFriend = (ImageView) convertView
					.findViewById(R.id.imageView2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		List<Comment_likehereBean> cb = getCommentLikeHereBean();
		if (cb != null) {
			viewHolder.commentName.setText(cb.get(position).getU_nickname());
			// The text follows cp. A value containing both "point" and "collect", e.g.
			// "point,collect", gets the combined text. Exactly "point" gets the liked text and
			// exactly "collect" the collected text. Anything else, such as "point " with a
			// trailing space, gets an empty line.
			if(cb.get(position).getCp().contains("point")&&cb.get(position).getCp().contains("collect")){
				viewHolder.commentContent.setText("点赞/收藏了本博客");
			}else if(cb.get(position).getCp().equals("point")&&!cb.get(position).getCp().equals("collect")){
				viewHolder.commentContent.setText("点赞了本博客");
			}else if(cb.get(position).getCp().equals("collect")&&!cb.get(position).getCp().equals("point")){
				viewHolder.commentContent.setText("收藏了本博客");
			}else{
				viewHolder.commentContent.setText("");
			}
			
			// Any exception while reading or loading the avatar is logged and swallowed, so the
			// row is still returned with its text already set.
			try {
			String u_headPic = cb.get(position).getU_avtar();
			LogUtil.i("点赞列表，有没有头像",u_headPic);
			if (!TextUtils.isEmpty(u_headPic)) {
				
				ImageLoaderClass.getInstance().DisplayImage(u_headPic,
						viewHolder.head);
			} else {
				viewHolder.head.setImageResource(R.drawable.default_photo);
			}
			
			
			}catch(Exception e){
				Log.i("lele", "异常");
			}
			

		}
		return convertView;
	}

	static class ViewHolder {
		ImageView head, addFriend;
		public TextView commentName, commentContent;
	}

	public List<Comment_likehereBean> getCommentLikeHereBean() {
		return list;
	}

	public void setComment_likehereBean(
			List<Comment_likehereBean> comment_likehereBean) {
		list = comment_likehereBean;
	}

}
