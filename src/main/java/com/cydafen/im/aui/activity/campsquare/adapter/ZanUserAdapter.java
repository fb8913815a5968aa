package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;

import com.cydafen.im.aui.activity.campsquare.resultes.RsZanList;
import com.cydafen.im.aui.activity.find.adapter.HeadRowAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场帖子详情--点赞的人头像. getItem returns the RsZanList.Zan of the row.
 */
public class ZanUserAdapter extends HeadRowAdapter<RsZanList.Zan> {

	public ZanUserAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, imageLoader, options, null);
	}

	/**
	 * Sets the list before the adapter is attached to its view.
	 */
	public void setData2(List<RsZanList.Zan> list) {
		items = list != null ? list : new ArrayList<RsZanList.Zan>();
	}

	@Override
	protected String headUrl(RsZanList.Zan item) {
		return item.u_avtar;
	}
}
