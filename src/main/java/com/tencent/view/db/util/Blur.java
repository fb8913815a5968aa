package com.tencent.view.db.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.elbelix.loadimage.BlurUtil;

/**
 * 毛玻璃效果：the blur of {@link BlurUtil}, returning a new picture.
 */
public class Blur {
	private static final int RADIUS = 8;

	public static Bitmap apply(Context context, Bitmap source) {
		return BlurUtil.fastblur(context, source, RADIUS);
	}
}
