package com.cydafen.im.aui.activity.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydafen.im.R;

/**
 * One page of image emotions. getItem gives the drawable id, which EmotionUtils inserts into the
 * input field.
 */
public class EmotionImgAdapter extends BaseAdapter {

	private Activity mContext;
	private int[] resIds;

	public EmotionImgAdapter(Activity context, int[] resIds) {
		this.mContext = context;
		this.resIds = resIds == null ? new int[0] : resIds;
	}

	@Override
	public int getCount() {
		return resIds.length;
	}

	@Override
	public Object getItem(int position) {
		return resIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		if (convertView == null) {
			img = new ImageView(mContext);
			int size = (int) mContext.getResources().getDimension(R.dimen.emotion_item_size);
			img.setLayoutParams(new AbsListView.LayoutParams(size, size));
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			img = (ImageView) convertView;
		}
		img.setImageResource(resIds[position]);
		return img;
	}
}
