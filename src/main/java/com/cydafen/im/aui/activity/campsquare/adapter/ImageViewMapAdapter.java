/*
 * Backs a post row's picture strip with a list of image addresses, one cell per address. setData
 * replaces the list and refreshes at once; getView recycles cells and asks the image loader only
 * when a cell's address changes.
 */
package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表里的多张图片 (the picture strip of a post row).
 */
public class ImageViewMapAdapter extends FatherAdapter {
	private List<String> urls = new ArrayList<String>();

	public ImageViewMapAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, imageLoader, options);
	}

	public void setData(List<String> list) {
		urls = list != null ? list : new ArrayList<String>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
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
			// The row's plain tag holds the ImageView, while the address goes in the ImageView's
			// tag keyed by R.id.item_img, so the two never overwrite each other.
			convertView.setTag(img);
		} else {
			img = (ImageView) convertView.getTag();
		}
		// A fresh cell has no keyed tag yet, so the test below passes and the picture loads; a
		// recycled cell that already showed this address keeps its image without a new request.
		String url = urls.get(position);
		// 同一地址不重复加载
		if (!url.equals(img.getTag(R.id.item_img))) {
			img.setTag(R.id.item_img, url);
			imageLoader.displayImage(url, img, options);
		}
		return convertView;
	}
}
