/*
 * Base for adapters that show a caller-owned List: count, item and id come straight from it, with
 * the id being the position. Subclasses write only getView, mostly by passing the fields to show
 * into iconTextView. Since the list is held by reference, changes to it reach the screen only
 * after notifyDataSetChanged.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 显示一个列表（不复制）的适配器：getItem 返回该项；iconTextView 填一行 item_icon_text（图片、标题、副标题）
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	public BeanListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows until a list is set.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * subtitle 为 null 时不显示副标题；图片先显示 defaultPic，imageUrl 是 http 地址时再加载
	 */
	protected View iconTextView(View convertView, ViewGroup parent, String title, String subtitle, String imageUrl, int defaultPic) {
		// Rows are reused through the HolderView tag, so each call resets every part before any
		// network image is requested: title, subtitle visibility and text, and the default
		// picture.
		HolderView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_icon_text, parent, false);
			holder = new HolderView();
			holder.pic = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		holder.name.setText(title);
		holder.subtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
		holder.subtitle.setText(subtitle);
		holder.pic.setImageResource(defaultPic);
		if (imageUrl != null && imageUrl.startsWith("http")) {
			ImageLoader.getInstance().displayImage(imageUrl, holder.pic);
		}
		return convertView;
	}

	static class HolderView {
		ImageView pic;
		TextView name;
		TextView subtitle;
	}
}
