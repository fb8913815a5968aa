package com.cydafen.im.comm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding pictures at a size that fits memory, saving them and blurring them.
 */
public class BitmapUtil {
	private static final String TAG = "BitmapUtil";
	/** longest side a decoded picture may have */
	private static final int SIZE_LIMIT = 1920;
	/** longest side of the pictures picked to send */
	private static final int SIZE_SEND = 1024;

	/**
	 * Power-of-two sample size that brings both sides of the picture within 1920 pixels.
	 */
	public static int calculateBitmapSampleSize(String bitmapPath) {
		return sampleSizeFor(bitmapPath, SIZE_LIMIT);
	}

	private static int sampleSizeFor(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outHeight / sampleSize > maxSize || options.outWidth / sampleSize > maxSize) {
			sampleSize = sampleSize << 1;
		}
		return sampleSize;
	}

	/**
	 * Decodes the file taking every sampleSize-th pixel.
	 */
	public static Bitmap fitSizeImg(String path, int sampleSize) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize < 1 ? 1 : sampleSize;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			LogUtil.error(TAG, "fitSizeImg: out of memory for " + path);
			return null;
		}
	}

	/**
	 * Decodes the file small enough to send (longest side within 1024 pixels).
	 */
	public static Bitmap fitSizeImgDip(String path) {
		if (path == null) {
			return null;
		}
		return fitSizeImg(path, sampleSizeFor(path, SIZE_SEND));
	}

	/**
	 * Decodes a drawable resource with 2 bytes per pixel.
	 */
	public static Bitmap readBitMapOOM(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}

	public static void recyleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Saves the picture as JPEG (quality 90) at the path, making its folder.
	 */
	public static void saveBitmapToSDCard(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return;
		}
		File file = new File(path);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			LogUtil.error(TAG, "save " + path + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

	/**
	 * A blurred copy of the picture (box blur of the given radius, run twice each way).
	 */
	public static Bitmap toMohu(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w == 0 || h == 0 || radius < 1) {
			return bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pix, 0, w, 0, 0, w, h);
		return out;
	}

	private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			long a = 0, rr = 0, g = 0, b = 0;
			int count = 0;
			for (int i = -r; i <= r; i++) {
				if (i >= 0 && i < len) {
					int c = src[index(line, i, w, horizontal)];
					a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
					count++;
				}
			}
			for (int i = 0; i < len; i++) {
				dst[index(line, i, w, horizontal)] = (int) (((a / count) << 24) | ((rr / count) << 16) | ((g / count) << 8) | (b / count));
				int out = i - r;
				if (out >= 0) {
					int c = src[index(line, out, w, horizontal)];
					a -= c >>> 24; rr -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
					count--;
				}
				int in = i + r + 1;
				if (in < len) {
					int c = src[index(line, in, w, horizontal)];
					a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
					count++;
				}
			}
		}
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		return horizontal ? line * w + i : i * w + line;
	}
}
