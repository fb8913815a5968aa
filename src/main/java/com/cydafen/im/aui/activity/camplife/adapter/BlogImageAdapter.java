/*
 * Adds nothing to ImageViewMapAdapter. Its only constructor passes context, image loader and
 * display options straight through, so the blog picture list behaves exactly as that adapter does.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.content.Context;

import com.cydafen.im.aui.activity.campsquare.adapter.ImageViewMapAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 营地帖子的图片列表; the same picture strip as ImageViewMapAdapter.
 */
public class BlogImageAdapter extends ImageViewMapAdapter {

	public BlogImageAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, imageLoader, options);
	}
}
