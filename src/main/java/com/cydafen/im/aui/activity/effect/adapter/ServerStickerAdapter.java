/*
 * Grid adapter over a list of image URIs. ImageLoader loads each cell from whatever scheme its URI
 * carries. It starts from the bundled sticker array, and setData swaps in a whole new list and
 * refreshes the grid.
 */
package com.cydafen.im.aui.activity.effect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One list of stickers: the bundled ones ("drawable://" URIs) until the server's list arrives.
 * getItem returns the sticker's URI.
 */
public class ServerStickerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> urls;

	public ServerStickerAdapter(Context context, String[] stickers) {
		mInflater = LayoutInflater.from(context);
		// This is a resizable copy, independent of the array passed in, since Arrays.asList alone
		// is only a fixed-size view of that array.
		urls = new ArrayList<String>(Arrays.asList(stickers));
	}

	public void setData(ArrayList<String> list) {
		// The given list is kept by reference, not copied.
		urls = list;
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_effect_sticker, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.sticker_img);
		ImageLoader.getInstance().displayImage(urls.get(position), img);
		return convertView;
	}
}
