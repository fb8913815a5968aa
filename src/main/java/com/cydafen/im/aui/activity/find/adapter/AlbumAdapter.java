/*
 * Adapts an array of image URL strings to list cells that each hold one square ImageView. setData
 * swaps the array and triggers a redraw. getView reuses a cell's cached holder, then loads the URL
 * with "_80.thumb" appended through the shared ImageLoader, using the album image options.
 */
package com.cydafen.im.aui.activity.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cydafen.im.R;
import com.cydafen.im.aui.adapter.base.FatherAdapter;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AlbumAdapter extends FatherAdapter{
	/**
	 * getCount and getItem read this directly, so it must be non-null; single entries may be null.
	 */
	private String[] mResId;
	
	public AlbumAdapter(Context context, String[] mResId,
			ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, imageLoader, options);
		this.mResId = mResId;
	}
	/**
	 * 重设Adapter数据
	 * 
	 * @param newList
	 */
	public void setData(String[] newList) {
		mResId = newList;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mResId.length;
	}

	@Override
	public String getItem(int position) {
		return mResId[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated only when no recycled view is offered; otherwise the holder
		// stored in the view's tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_image, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			// Width and height both come from user_info_img_height, so every cell is square.
			holder.img.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.user_info_img_height),
					(int) context.getResources().getDimension(R.dimen.user_info_img_height)));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String url = mResId[position];
		// A null entry starts no load, and the cell's earlier image is cleared.
		if (url != null) {
			// For example "a/b.jpg" is requested as "a/b.jpg_80.thumb".
			ImageLoader.getInstance().displayImage(
					url + "_80.thumb", holder.img,
					ImageOptionUtils.getAlbumImageOption());
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.img);
			holder.img.setImageDrawable(null);
		}
		return convertView;
	}
	static class ViewHolder {
		ImageView img;
	}
}
