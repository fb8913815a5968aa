/*
 * Converts dp to pixels by the screen density, rounding to nearest: 3 dp at density 1.5 gives 4.5
 * + 0.5, so 5 px.
 */
package com.elbelix.Aa.util;

import android.content.Context;

/**
 * dp与px转换
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
