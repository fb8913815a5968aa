/*
 * Fills the shared comment rows for square post comments by pointing CommentRowAdapter at each
 * SquareComment's nickname, text and avatar fields; the comment list goes straight to the base
 * class.
 */
package com.cydafen.im.aui.activity.campsquare.adapter;

import android.content.Context;
import android.os.Handler;

import com.cydafen.im.aui.activity.campsquare.entity.SquareComment;
import com.cydafen.im.aui.adapter.base.CommentRowAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 广场帖子详情--评论列表. Shows the list it is given (the caller adds to it and notifies).
 */
public class SquareCommentAdapter extends CommentRowAdapter<SquareComment> {

	public SquareCommentAdapter(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, List<SquareComment> comments, Handler handler) {
		super(context, imageLoader, options, comments);
	}

	@Override
	protected String name(SquareComment comment) {
		// Returns the field as it is, so a null nickname reaches the row unchanged.
		return comment.u_nickname;
	}

	@Override
	protected String content(SquareComment comment) {
		return comment.discussc;
	}

	@Override
	protected String headUrl(SquareComment comment) {
		return comment.u_avtar;
	}
}
