package com.cydafen.im.aui.activity.camplife.adapter;

import android.content.Context;

import com.cydafen.im.aui.activity.camplife.bean.ZanPerson;
import com.cydafen.im.aui.activity.find.adapter.HeadRowAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 营地帖子详情--点赞的人头像. getItem returns the ZanPerson of the row; setData shows the given list.
 */
public class CampLifeBlogZanAdapter extends HeadRowAdapter<ZanPerson> {

	public CampLifeBlogZanAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, imageLoader, options, null);
	}

	/**
	 * 本地先显示自己的赞: puts the person first, unless that uid is already shown.
	 */
	public void addZanPerson(ZanPerson person) {
		for (ZanPerson p : items) {
			if (p.uid != null && p.uid.equals(person.uid)) {
				return;
			}
		}
		items.add(0, person);
		notifyDataSetChanged();
	}

	@Override
	protected String headUrl(ZanPerson item) {
		return item.u_avtar;
	}
}
