/*
 * Converts between dp and px using the density held by App, and derives a width from the screen
 * width minus a dimension resource.
 */
package com.cydafen.im.comm.utils;

import com.cydafen.im.comm.App;

public class PxDpUtil {
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(float dpValue) {
		final float scale = App.getInstance().PIXEL_DENSITY;
		// Adding 0.5 before truncation rounds positive values to the nearest integer: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(float pxValue) {
		final float scale = App.getInstance().PIXEL_DENSITY;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * 博客一些组件的大小
	 */
	public static int getBlogBorder(int scrollpx) {
		// scrollpx is a dimension resource id, not a pixel count.
		int border = App.getInstance().WIDTH - App.getInstance().getResources().getDimensionPixelSize(scrollpx);
		return border;
	}
}
