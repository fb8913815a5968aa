package com.cydafen.im.aui.activity.chat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydafen.im.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of GIF emotions. Each cell shows the first frame of assets gif/&lt;name&gt;.gif, the
 * same file ChatAdapter plays; getItem gives the name that is sent.
 */
public class EmotionGifAdapter extends BaseAdapter {

	private Activity mContext;
	private String[] names;

	public EmotionGifAdapter(Activity context, String[] names) {
		this.mContext = context;
		this.names = names == null ? new String[0] : names;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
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
			int size = (int) mContext.getResources().getDimension(R.dimen.emotion_gif_size);
			img.setLayoutParams(new AbsListView.LayoutParams(size, size));
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			img = (ImageView) convertView;
		}
		img.setImageBitmap(readFirstFrame(names[position]));
		return img;
	}

	/** Null when the asset is missing or cannot be decoded. */
	private Bitmap readFirstFrame(String name) {
		InputStream in = null;
		try {
			in = mContext.getAssets().open("gif/" + name + ".gif");
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
