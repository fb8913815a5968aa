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

	protected Activity mContext;
	private int[] resIds;
	private int sizeRes = R.dimen.emotion_item_size;

	public EmotionImgAdapter(Activity context, int[] resIds) {
		this.mContext = context;
		this.resIds = resIds == null ? new int[0] : resIds;
	}

	/** For a page of other items: cells of the size sizeRes, filled by showItem. */
	protected EmotionImgAdapter(Activity context, int sizeRes) {
		this(context, null);
		this.sizeRes = sizeRes;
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
			int size = (int) mContext.getResources().getDimension(sizeRes);
			img.setLayoutParams(new AbsListView.LayoutParams(size, size));
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			img = (ImageView) convertView;
		}
		showItem(img, position);
		return img;
	}

	protected void showItem(ImageView img, int position) {
		img.setImageResource(resIds[position]);
	}
}
