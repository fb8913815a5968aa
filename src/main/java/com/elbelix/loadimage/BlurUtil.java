package com.elbelix.loadimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊处理 (box blur, three passes each way, close to a gaussian blur).
 */
public class BlurUtil {

	/** blurBitmap先缩小的倍数 */
	private static final int SCALE = 4;
	private static final int DEFAULT_RADIUS = 8;

	/**
	 * 模糊 a scaled-down copy of bmp (for backgrounds); bmp itself is left unchanged.
	 */
	public static Bitmap blurBitmap(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		int w = Math.max(1, bmp.getWidth() / SCALE);
		int h = Math.max(1, bmp.getHeight() / SCALE);
		Bitmap small = Bitmap.createScaledBitmap(bmp, w, h, true);
		return fastblur(null, small, DEFAULT_RADIUS);
	}

	/**
	 * 模糊 a copy of bmp with the given radius in pixels; a radius below 1 returns the copy.
	 */
	public static Bitmap fastblur(Context context, Bitmap bmp, int radius) {
		if (bmp == null) {
			return null;
		}
		Bitmap bitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/** One box-blur pass along rows (horizontal) or columns, from src into dst. */
	private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				int from = Math.max(0, i - r);
				int to = Math.min(len - 1, i + r);
				for (int k = from; k <= to; k++) {
					int p = src[horizontal ? line * w + k : k * w + line];
					a += (p >>> 24) & 0xff;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				dst[horizontal ? line * w + i : i * w + line] = ((a / n) << 24)
						| ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
