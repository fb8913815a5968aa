/*
 * Downloads an image over HttpURLConnection, and separately shrinks any bitmap, such as one
 * returnBitMap gives, into a small JPEG-quality thumbnail.
 */
package com.elbelix.Aa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分享缩略图: download a picture and shrink it to a share thumbnail.
 */
public class BitmapCompress {

	/** 缩略图最长边(像素) */
	private static final int THUMB_SIZE = 150;
	/** 缩略图最大字节数 (WeChat refuses thumbnails over 32 KB) */
	private static final int MAX_BYTES = 32 * 1024;

	/** 下载网络图片; null on any failure. */
	public static Bitmap returnBitMap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten-second connect and read limits keep a dead server from blocking the calling
			// thread; a timeout lands in the catch and yields null.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed and the connection dropped on every path, including after a
			// decode error.
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 压缩为缩略图: scaled to at most THUMB_SIZE a side, JPEG quality lowered until under 32 KB. */
	public static Bitmap comp(Bitmap image) {
		if (image == null) {
			return null;
		}
		int w = image.getWidth();
		int h = image.getHeight();
		// The longest side is scaled to 150 px and never enlarged: 600×400 gives scale 0.25 and
		// 150×100, while an 80×60 image keeps scale 1.
		float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(w, h));
		Bitmap scaled = Bitmap.createScaledBitmap(image, Math.max(1, (int) (w * scale)),
				Math.max(1, (int) (h * scale)), true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps down by 10 from 100 while the output is over 32 KB, and stops at 10 even
		// if it is still larger.
		while (baos.size() > MAX_BYTES && quality > 10) {
			baos.reset();
			quality -= 10;
			scaled.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
		// Re-decoding returns the JPEG-compressed pixels; if decoding fails, the scaled bitmap is
		// returned instead.
		return result != null ? result : scaled;
	}
}
