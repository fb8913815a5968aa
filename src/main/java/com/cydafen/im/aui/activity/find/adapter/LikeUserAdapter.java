/*
 * Specializes HeadRowAdapter for LikeUser items by reading their headUrl field. List handling and
 * cell binding all come from the base class.
 */
package com.cydafen.im.aui.activity.find.adapter;

import android.content.Context;

import com.cydafen.im.aui.activity.find.model.LikeUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 喜欢他的人: the avatars of the users who like the shown user.
 */
public class LikeUserAdapter extends HeadRowAdapter<LikeUser> {

	public LikeUserAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options, List<LikeUser> users) {
		super(context, imageLoader, options, users);
	}

	@Override
	protected String headUrl(LikeUser item) {
		// Returned as is, and the base class appends the thumbnail suffix.
		return item.headUrl;
	}
}
