/*
 * Shows a post's detail pictures with exactly the behaviour of ImageViewMapAdapter and adds only
 * its own constructor, so any change there changes this list too.
 */
package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 帖子详情的图片列表; the same picture strip as ImageViewMapAdapter.
 */
public class ImageViewAdapter extends ImageViewMapAdapter {

	public ImageViewAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
		super(context, imageLoader, options);
	}
}
