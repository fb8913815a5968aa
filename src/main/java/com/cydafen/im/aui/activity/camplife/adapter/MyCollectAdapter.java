/*
 * A CSCollectAdapter under another name: the constructor forwards every argument unchanged,
 * including type. Passing CSCollectAdapter.TYPE_SELECT gives the choice list with marks on flagged
 * entries, while TYPE_LIST shows names and icons only.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.content.Context;
import android.os.Handler;

import com.cydafen.im.aui.activity.campsquare.adapter.CSCollectAdapter;
import com.cydafen.im.aui.activity.myinfo.bean.CollectedZoomInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的社区 (choose the topics a post is synced to); the collected-topics list of CSCollectAdapter.
 */
public class MyCollectAdapter extends CSCollectAdapter {

	public MyCollectAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options,
			List<CollectedZoomInfo> collects, Handler handler, int type) {
		super(context, imageLoader, options, collects, handler, type);
	}
}
