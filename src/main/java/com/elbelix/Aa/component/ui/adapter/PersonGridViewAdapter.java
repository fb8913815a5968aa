/*
 * Feeds a grid of up to eight photo cells from a list of strings. Entries "add" and "invister" are
 * markers drawn with fixed drawables, and every other entry is loaded as an image. When the list
 * holds eight or more entries, the eighth cell shows the marker at the end of the list instead, so
 * the first seven entries fill the remaining cells.
 */
package com.elbelix.Aa.component.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbelix.Aa.util.LogUtil;
import com.elbelix.loadimage.ImageLoaderClass;
import com.cydafen.im.R;

import java.util.ArrayList;
import java.util.List;

public class PersonGridViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<String> list;
	private ImageLoaderClass loaderImages;

	public PersonGridViewAdapter(Context context, List<String> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		loaderImages = ImageLoaderClass.getInstance();
	}

	/**
	 * This replaces the list with ten copies of a fixed placeholder string, of which getCount
	 * still exposes only eight.
	 */
	public void initData() {
		list = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			list.add("rgqwert");
		}
	}

	@Override
	public int getCount() {
		int length = list.size();
		// the grid shows at most 8 cells
		if (length > 8) {
			length = 8;
		}

		return length;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.person_gridview_adapter,
					null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.personGridViewImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With fewer than eight entries, every entry, markers included, gets its own cell at its
		// own position.
		if (list.size() < 8) {
			if (list.get(position).equals("add")) {
				holder.image.setImageResource(R.drawable.update_self_photo);
			} else if (list.get(position).equals("invister")) {
				holder.image.setImageResource(R.drawable.invite_update_photo);
			} else {

				// Entries starting with "http" load their "_220.thumb" variant, and all other
				// entries are passed unchanged with the extra flag set to true.
				String url = list.get(position) + "_220.thumb";
				// An OutOfMemoryError while loading is caught and logged, so one failed image does
				// not crash the grid.
				try {

					Log.i("PersonGridViewAdater====>", "url==" + url);
					if (url.startsWith("http")) {
						loaderImages.DisplayImage(url, holder.image);
					} else {
						loaderImages.DisplayImage(list.get(position),
								holder.image, true);
					}

				} catch (OutOfMemoryError e) {
					LogUtil.i("PersonGridViewAdapter", e.getMessage());

				}
			}
		} else {
			// the last visible cell shows the list's trailing action item
			if (position == 7) {
				// For example, with twelve entries ending in "add", cells 0 to 6 show entries 0 to
				// 6, cell 7 shows the add drawable, and entries 7 to 10 are never shown.
				if (list.get(list.size() - 1).equals("add")) {
					holder.image
							.setImageResource(R.drawable.update_self_photo);
				} else if (list.get(list.size() - 1).equals("invister")) {
					holder.image
							.setImageResource(R.drawable.invite_update_photo);
				}
			} else {
				String url = list.get(position) + "_220.thumb";
				Log.i("PersonGridViewAdater====>", "url==" + url);

				try {
					// This uses the same rule as the short-list branch: the thumbnail URL is used
					// for http entries, and the raw entry with the flag set for all others.
					if (url.startsWith("http")) {
						loaderImages.DisplayImage(url, holder.image);
					} else {
						loaderImages.DisplayImage(list.get(position),
								holder.image, true);
					}
				} catch (OutOfMemoryError e) {
					LogUtil.i("PersonGridViewAdapter", e.getMessage());
				}
			}

		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
	}

}
