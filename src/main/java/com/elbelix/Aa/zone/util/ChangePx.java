/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel; 10 dp at density
 * 1.5 gives 15.
 */
package com.elbelix.Aa.zone.util;

import android.content.Context;

/**
 * dp转px
 */
public class ChangePx {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
