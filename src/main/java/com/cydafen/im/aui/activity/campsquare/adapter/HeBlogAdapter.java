/*
 * Lists other posts by the same author, one picture cell per post, loading each post's
 * relateBlogUrl through the shared image loader. setData swaps the backing list without a refresh,
 * and getView recycles rows by keeping the ImageView as the row's tag.
 */
package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.campsquare.resultes.RsHeBlogs;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 他的其他帖子: one picture per related post (relateBlogUrl).
 */
public class HeBlogAdapter extends FatherAdapter {
	/**
	 * Never null: it starts empty and setData replaces null with an empty list, so getCount gives
	 * 0 rather than failing.
	 */
	private List<RsHeBlogs.HeBlog> blogs = new ArrayList<RsHeBlogs.HeBlog>();

	public HeBlogAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, imageLoader, options);
	}

	/**
	 * Keeps the list; the caller notifies.
	 */
	public void setData(List<RsHeBlogs.HeBlog> list) {
		blogs = list != null ? list : new ArrayList<RsHeBlogs.HeBlog>();
	}

	@Override
	public int getCount() {
		return blogs.size();
	}

	@Override
	public Object getItem(int position) {
		return blogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_camp_life_blog_hlv_pic_item, null);
			img = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(img);
		} else {
			img = (ImageView) convertView.getTag();
		}
		// Loads again on every bind, even when a recycled row already shows this address;
		// ImageViewMapAdapter skips that case.
		imageLoader.displayImage(blogs.get(position).relateBlogUrl, img, options);
		return convertView;
	}
}
