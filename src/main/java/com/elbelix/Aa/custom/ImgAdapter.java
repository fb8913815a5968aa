/*
 * Shows a list of image names as list rows, one picture per row. getView reuses rows through a
 * ViewHolder and shows a placeholder first. It then uses the bitmap from ImgCache, or starts an
 * ImgAsyncTask that fetches it through HttpUtil.download, caches it and sets it on that row's
 * ImageView.
 */
package com.elbelix.Aa.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cydafen.im.R;

import java.util.List;

public class ImgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> names;
	private Context myContext;
	private Context context;

	public ImgAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
		// The context must be an Activity, since it is cast to one to get the inflater.
		this.inflater = ((Activity) context).getLayoutInflater();
	}

	public int getCount() {
		return names.size();
	}

	public Object getItem(int position) {
		return names.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.club_photo_list, null);
			h = new ViewHolder();
			h.iv = (ImageView) convertView.findViewById(R.id.ivp1);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		String n = names.get(position);

		h.iv.setImageResource(android.R.drawable.ic_menu_gallery);
		// a recycled row may still be loading an image for another position
		if (h.iat != null) {
			// A cancelled AsyncTask never reaches onPostExecute, so the old download cannot
			// overwrite this reused view.
			h.iat.cancel(true);
			h.iat = null;
		}
		Bitmap bm = ImgCache.get(n);
		if (bm != null) {
			h.iv.setImageBitmap(bm);
		} else {
			h.iat = new ImgAsyncTask(h.iv);
			h.iat.execute(n);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		ImgAsyncTask iat;
	}

	class ImgAsyncTask extends AsyncTask<String, Void, Bitmap> {
		private ImageView iv;
		private String name;

		ImgAsyncTask(ImageView iv) {
			this.iv = iv;
		}

		protected Bitmap doInBackground(String... param) {
			// The name is kept so onPostExecute caches the bitmap under the same key; an
			// OutOfMemoryError leaves the result null.
			this.name = param[0];
			Bitmap b = null;
			try {
				b = HttpUtil.download(this.name);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			return b;
		}

		protected void onPostExecute(Bitmap b) {
			if (b != null) {
				ImgCache.cache(this.name, b);
			}
			try {
				// A null bitmap is still set, which clears the placeholder.
				this.iv.setImageBitmap(b);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}

}
