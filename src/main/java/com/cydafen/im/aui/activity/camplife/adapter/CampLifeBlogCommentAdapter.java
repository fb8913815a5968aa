/*
 * Binds CampComment rows to CommentRowAdapter. The u_nickname, discussc and u_avtar fields back
 * the name, content and headUrl hooks. The comments list goes to the base class as given, so the
 * caller's later additions appear once it notifies.
 */
package com.cydafen.im.aui.activity.camplife.adapter;

import android.content.Context;
import android.os.Handler;

import com.cydafen.im.aui.activity.camplife.bean.CampComment;
import com.cydafen.im.aui.adapter.base.CommentRowAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 营地帖子详情--评论列表. Shows the list it is given (the caller adds to it and notifies).
 */
public class CampLifeBlogCommentAdapter extends CommentRowAdapter<CampComment> {

	public CampLifeBlogCommentAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, List<CampComment> comments, Handler handler) {
		super(context, imageLoader, options, comments);
	}

	@Override
	protected String name(CampComment comment) {
		return comment.u_nickname;
	}

	@Override
	protected String content(CampComment comment) {
		return comment.discussc;
	}

	@Override
	protected String headUrl(CampComment comment) {
		return comment.u_avtar;
	}
}
