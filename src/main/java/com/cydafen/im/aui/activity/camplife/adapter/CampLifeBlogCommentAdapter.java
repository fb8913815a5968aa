package com.cydafen.im.aui.activity.camplife.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.CampComment;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 营地帖子详情--评论列表. Shows the list it is given (the caller adds to it and notifies).
 */
public class CampLifeBlogCommentAdapter extends FatherAdapter {
	private List<CampComment> comments;
	private Handler handler;

	public CampLifeBlogCommentAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, List<CampComment> comments, Handler handler) {
		super(context, imageLoader, options);
		this.comments = comments;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CampComment comment = comments.get(position);
		HolderComment holder;
		if (convertView == null) {
			holder = new HolderComment();
			convertView = mInflater.inflate(R.layout.layout_comment_item_blog, null);
			holder.head = (ImageView) convertView.findViewById(R.id.cim_comment_content_item_head);
			holder.name = (TextView) convertView.findViewById(R.id.tv_comment_content_item_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_comment_content_iten_time);
			convertView.setTag(holder);
		} else {
			holder = (HolderComment) convertView.getTag();
		}
		holder.name.setText(comment.u_nickname);
		holder.content.setText(comment.discussc);
		holder.time.setText("");
		// 头像用 "_80.thumb" 小图
		imageLoader.displayImage(comment.u_avtar + "_80.thumb", holder.head, options);
		return convertView;
	}

	class HolderComment {
		ImageView head;
		TextView name;
		TextView content;
		TextView time;
	}
}
