/*
 * Generic base for a row of avatar thumbnails. Subclasses only say how to get a picture address
 * from an item. This class inflates each cell, caches its ImageView in the tag, and loads the
 * picture with the inflater, loader and options inherited from FatherAdapter.
 */
package com.cydafen.im.aui.activity.find.adapter;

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
 * A row of avatars (item_comment_detail_like_each), one per item; getItem returns the item and
 * headUrl gives its avatar. The list given is kept, not copied.
 */
public abstract class HeadRowAdapter<T> extends FatherAdapter {
	protected List<T> items;

	public HeadRowAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options, List<T> items) {
		super(context, imageLoader, options);
		// A null list becomes an empty one, so getCount can always call size.
		this.items = items != null ? items : new ArrayList<T>();
	}

	public void setData(List<T> list) {
		items = list != null ? list : new ArrayList<T>();
		notifyDataSetChanged();
	}

	protected abstract String headUrl(T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView head;
		if (convertView == null) {
			// Inflated with a null parent, so the layout parameters on the layout's root are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_comment_detail_like_each, null);
			head = (ImageView) convertView.findViewById(R.id.cim_comment_detail_like_head);
			// The tag holds the ImageView so that recycled cells skip findViewById.
			convertView.setTag(head);
		} else {
			head = (ImageView) convertView.getTag();
		}
		// The suffix is appended to the raw address; for example, ".../a.jpg" is loaded as
		// ".../a.jpg_80.thumb".
		imageLoader.displayImage(headUrl(items.get(position)) + "_80.thumb", head, options);
		return convertView;
	}
}
