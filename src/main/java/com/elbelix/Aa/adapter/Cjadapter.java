/*
 * Shows one avatar per LbsCJBean, loading each image asynchronously and storing the loaded
 * drawable back on its bean. A tap does not pass the bean through the intent. It stores the bean
 * in TApplication.instance.lbsCJbean and then starts PaoniActivity.
 */
package com.elbelix.Aa.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbelix.Aa.activity.PaoniActivity;
import com.elbelix.Aa.bean.LbsCJBean;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.util.drawable.AsyncImageLoader;
import com.cydafen.im.R;

import java.util.ArrayList;

public class Cjadapter extends BaseAdapter {

	private ArrayList<LbsCJBean> list;

	private Context context;

	/**
	 * Overwritten on every getView, so it only refers to the row being bound during that call.
	 */
	private HolderView holderView;

	public Cjadapter(ArrayList<LbsCJBean> list, Context context) {
		super();
		this.context = context;
		setList(list);
	}

	/**
	 * A null argument becomes an empty list. Observers are not notified here, so a caller that
	 * swaps lists must call notifyDataSetChanged itself.
	 */
	public void setList(ArrayList<LbsCJBean> list) {
		if (list == null)
			this.list = new ArrayList<LbsCJBean>();
		else
			this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from LbsCJBean.hashCode, so beans with equal hash codes share an id.
		return list.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holderView = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cj_adapter_item_layout, parent, false);
			holderView.headimg = (ImageView) convertView
					.findViewById(R.id.headimg);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		final LbsCJBean bean = list.get(position);
		// With a null avatar the load is skipped and the image is cleared.
		if (bean.getU_avtar() != null) {
			// A new loader is made for each bind. The callback sets only a non-null drawable, on
			// the ImageView passed back to it.
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			asyncImageLoader.loadDrawablePool(
					bean.getU_avtar(), holderView.headimg,
					new AsyncImageLoader.ImageCallback1() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl, ImageView imageView) {

							if (imageDrawable != null) {
								bean.setDrawable(imageDrawable);

								imageView.setImageDrawable(imageDrawable);

							}
						}

					});

		} else {
			holderView.headimg.setImageDrawable(null);
		}
		// Re-attached on every bind so the click uses this row's bean.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TApplication.instance.lbsCJbean = bean;
				Intent intent = new Intent();
				intent.setClass(context, PaoniActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class HolderView {
		ImageView headimg;
	}
}
