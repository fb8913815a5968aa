/*
 * getView decodes the asset again on every bind with BitmapFactory, which yields only the first
 * frame of a GIF. Nothing animates, and no bitmap is cached between binds. A missing or unreadable
 * asset leaves the cell empty.
 */
package com.elbelix.Aa.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 动态表情格子: one cell per GIF name, showing the first frame of assets/gif/<name>.gif.
 */
public class EmotionGifAdapter extends BaseAdapter {

	private Activity mContext;
	private String[] mNames;
	private int mSize;

	public EmotionGifAdapter(Activity context, String[] names) {
		mContext = context;
		mNames = names;
		// The cell size is computed once as 64 dp; for example, density 2.0 gives 128 px.
		mSize = (int) (64 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		// A null names array gives an empty grid instead of throwing.
		return mNames == null ? 0 : mNames.length;
	}

	@Override
	public Object getItem(int position) {
		return mNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// An instanceof test rather than a null test means a recycled view of any other type is
		// replaced instead of cast.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// The decode runs on the thread that calls getView, once each time a cell is bound.
		imageView.setImageBitmap(loadFirstFrame(mNames[position]));
		return imageView;
	}

	private Bitmap loadFirstFrame(String name) {
		InputStream is = null;
		try {
			is = mContext.getAssets().open("gif/" + name + ".gif");
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			// Any failure, including a missing asset, yields null, and setImageBitmap(null) leaves
			// the cell blank.
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
