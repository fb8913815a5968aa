/*
 * Backs the horizontal filter list with one cell per name, and every cell shows the same local
 * picture as its thumbnail. The cell at the selected index is put in the selected state. The owner
 * calls setSelected on a tap, which rebinds the visible cells so the mark moves.
 */
package com.cydafen.im.aui.activity.effect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydafen.im.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 滤镜列表: the picture being edited with each filter's name under it. The chosen one is marked.
 */
public class FilterAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> names;
	private String fileUrl;
	/**
	 * Index of the marked cell. It starts at 0, so the first name is marked before any tap.
	 */
	private int selected = 0;

	public FilterAdapter(Context context, List<String> names, String fileUrl) {
		mInflater = LayoutInflater.from(context);
		this.names = names;
		this.fileUrl = fileUrl;
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_effect_filter, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.filter_img);
		TextView name = (TextView) convertView.findViewById(R.id.filter_name);
		name.setText(names.get(position));
		// This is set on every bind, not only after inflating, because a recycled view keeps the
		// selected state of the row it showed last.
		name.setSelected(position == selected);
		if (fileUrl != null) {
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(fileUrl), img);
		}
		return convertView;
	}
}
