/*
 * Fills an activity_h_listview_item row with one image per ReleaseACInfo, choosing between info.R,
 * the showImgURL address and an empty image.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbelix.Aa.bean.ReleaseACInfo;
import com.cydafen.im.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 发布活动时横向的图片条：每项显示图片，长按后出现的删除标记(delete_iv)由界面控制
 */
public class ActivityH_ListViewAdapter extends BeanListAdapter<ReleaseACInfo> {

	public ActivityH_ListViewAdapter(Context context, ArrayList<ReleaseACInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_h_listview_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_icon);
		ReleaseACInfo info = list.get(position);
		// info.R, when set, is shown as is and wins over showImgURL; the image loader is used only
		// when it is null and the address is non-empty.
		if (info.R != null) {
			image.setImageDrawable(info.R);
		} else if (info.showImgURL != null && info.showImgURL.length() > 0) {
			ImageLoader.getInstance().displayImage(info.showImgURL, image);
		} else {
			// A recycled row may still have a load running for its previous item; cancelling it
			// keeps that old picture from landing on an item without an image.
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageDrawable(null);
		}
		return convertView;
	}
}
