package com.cydafen.im.aui.activity.chat.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.cydafen.im.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of GIF emotions. Each cell shows the first frame of assets gif/&lt;name&gt;.gif, the
 * same file ChatAdapter plays; getItem gives the name that is sent.
 */
public class EmotionGifAdapter extends EmotionImgAdapter {

	private String[] names;

	public EmotionGifAdapter(Activity context, String[] names) {
		super(context, R.dimen.emotion_gif_size);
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
	protected void showItem(ImageView img, int position) {
		img.setImageBitmap(readFirstFrame(names[position]));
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
