/*
 * Grid adapter that shows one square, centre-cropped ImageView per string in urls, first setting
 * default_photo and then loading the address through ImageLoader.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片网格：每格一张图片，网络图片多于一张时显示"_120.thumb"缩略图，本地路径直接读文件
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> urls;

	public ImageAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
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
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// 80 dp converted to pixels; for example, at density 2.0 each cell is 160 x 160 px.
			int size = (int) (80 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(R.drawable.default_photo);
		String url = urls.get(position);
		if (url != null && url.length() > 0) {
			if (url.startsWith("http")) {
				// Thumbnails are used only when the grid holds several images: with urls a.jpg and
				// b.jpg the loader fetches a.jpg_120.thumb, while a single url is loaded as given.
				ImageLoader.getInstance().displayImage(urls.size() > 1 ? url + "_120.thumb" : url, imageView);
			} else {
				ImageLoader.getInstance().displayImage(url.startsWith("/") ? "file://" + url : url, imageView);
			}
		}
		return imageView;
	}
}
