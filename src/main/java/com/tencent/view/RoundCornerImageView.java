/*
 * Alias of RoundedImageView: each constructor only passes through, so it clips to the same rounded
 * rectangle with the same default radius.
 */
package com.tencent.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片，同RoundedImageView
 */
public class RoundCornerImageView extends RoundedImageView {

	public RoundCornerImageView(Context context) {
		super(context);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
