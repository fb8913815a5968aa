/*
 * Pager of full-screen images, one per address in list, built fresh in instantiateItem and removed
 * in destroyItem. Tapping any image sends CMD_CONTROL_TITLE_SHOW to the given handler.
 */
package com.elbelix.Aa.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbelix.Aa.activity.PhotoWacthActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 话题大图浏览：每页一张完整显示的图片，点击图片通知界面显示/隐藏标题栏
 */
public class PhotoWacthAdapter extends PagerAdapter {
	private ArrayList<String> list;
	private Activity activity;
	private Handler handler;

	public PhotoWacthAdapter(ArrayList<String> list, Activity activity, Handler handler) {
		this.list = list;
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the pager to rebuild
	 * its pages.
	 */
	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so a
		// list replaced through setList shows its new images instead of the old ones.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(PhotoWacthActivity.CMD_CONTROL_TITLE_SHOW);
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageLoader.getInstance().displayImage(list.get(position), imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
