/*
 * List adapter that renders one comment per row, taking name, text and avatar address from the
 * three abstract accessors a subclass supplies. It reads the caller's list directly, so changes
 * show after the caller notifies, and a null list counts as empty. Rows are recycled through a
 * HolderComment kept as each view's tag.
 */
package com.cydafen.im.aui.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A post's comment list (layout_comment_item_blog): name, text and avatar of each comment. Shows
 * the list it is given (the caller adds to it and notifies).
 */
public abstract class CommentRowAdapter<T> extends FatherAdapter {
	private List<T> comments;

	public CommentRowAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options, List<T> comments) {
		super(context, imageLoader, options);
		this.comments = comments;
	}

	protected abstract String name(T comment);

	protected abstract String content(T comment);

	protected abstract String headUrl(T comment);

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
		T comment = comments.get(position);
		HolderComment holder;
		// Views are looked up once per new row and kept in the tag; recycled rows reuse that
		// holder.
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
		holder.name.setText(name(comment));
		holder.content.setText(content(comment));
		// The time is always cleared, so a recycled row never shows text from an earlier one.
		holder.time.setText("");
		// 头像用 "_80.thumb" 小图
		imageLoader.displayImage(headUrl(comment) + "_80.thumb", holder.head, options);
		return convertView;
	}

	/**
	 * Holds the four views of one inflated row.
	 */
	class HolderComment {
		ImageView head;
		TextView name;
		TextView content;
		TextView time;
	}
}
