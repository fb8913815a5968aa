package com.elbelix.Aa.custom;

import android.graphics.Bitmap;

import com.elbelix.Aa.util.BitmapCompress;

/**
 * 网络工具 of the gallery adapter: the app's HttpUtil plus a picture download.
 */
public class HttpUtil extends com.elbelix.Aa.util.HttpUtil {

	/** 下载图片; null on any failure. */
	public static Bitmap download(String url) {
		return BitmapCompress.returnBitMap(url);
	}
}
