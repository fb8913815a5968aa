/*
 * Shows a list of UserCollect entries, one row per entry, with its collectName as text and a
 * thumbnail built from collectImgs. Rows are inflated from collect_item and recycled through a
 * ViewHolder kept in the view's tag. setData replaces the list and asks the attached view to
 * redraw.
 */
package com.cydafen.im.aui.activity.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.find.model.UserCollect;
import com.cydafen.im.comm.utils.ImageOptionUtils;
import com.cydafen.im.comm.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	/**
	 * getCount, getItem and getView read this, and the first two do no null check, so it must be
	 * set before the list is shown.
	 */
	private List<UserCollect> userCollects;
	private Context context;
	public CollectAdapter(Context context, List<UserCollect> userCollects) {
		this.mInflater = LayoutInflater.from(context);
		this.userCollects = userCollects;
		this.context = context;
	}
	/**
	 * 重设Adapter数据
	 * 
	 * @param newList
	 */
	public void setData(List<UserCollect> newList) {
		userCollects = newList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return userCollects.size();
	}

	@Override
	public UserCollect getItem(int position) {
		return userCollects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.collect_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.collect_img);
			holder.content = (TextView) convertView.findViewById(R.id.my_zooe_content);
			holder.layoutLy = (LinearLayout) convertView.findViewById(R.id.layouLy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// With an empty list nothing is bound and the row is returned as it was; otherwise pos
		// indexes the list directly.
		if (userCollects != null && userCollects.size() > 0) {
			UserCollect u = userCollects.get(pos);
			holder.content.setText(u.collectName);
			// A thumbnail loads only when collectImgs is non-empty. Otherwise the reused image
			// is cleared.
			if (u != null && !StringUtil.isEmpty(u.collectImgs)) {
				// The thumbnail URL is collectImgs plus "_80.thumb", so "x.png" becomes
				// "x.png_80.thumb".
				ImageLoader.getInstance().displayImage(u.collectImgs + "_80.thumb", holder.img, ImageOptionUtils.getCollectImageOption());
			} else {
				ImageLoader.getInstance().cancelDisplayTask(holder.img);
				holder.img.setImageDrawable(null);
			}
		}
		
		return convertView;
	}
	static class ViewHolder {
		LinearLayout layoutLy;
		TextView content;
		ImageView img;
	}
}
