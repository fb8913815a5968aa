/*
 * Small static helpers with no shared state: blank and phone checks, toasts from any thread,
 * low-memory decoding of resources, and shortening of long text.
 */
package com.elbelix.Aa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 常用工具: empty checks, phone check, toasts, cheap bitmaps, short labels.
 */
public class Tools {

	/** 地址显示的最大长度 */
	private static final int MAX_STR_LENGTH = 12;

	/**
	 * Eleven digits, a 1 followed by a digit from 3 to 9: 13812345678 passes, while 12812345678
	 * and 1381234567 fail.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 字符串为null、空串或只有空白时返回true */
	public static boolean isNull(String str) {
		// Also true for the exact text "null".
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/** 是否是11位手机号 */
	public static boolean isPhone(String phone) {
		if (isNull(phone)) {
			return false;
		}
		// The number is trimmed first, so surrounding spaces do not fail a valid number.
		return PHONE.matcher(phone.trim()).matches();
	}

	public static void showToast(final Context context, final String msg) {
		if (context == null || msg == null) {
			return;
		}
		// Toasts need a looper thread, so off the main thread the toast is posted to the main
		// looper instead of shown directly.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		showToast(context, context.getString(resId));
	}

	/**
	 * 以较省内存的方式读取资源图片
	 * 
	 * @param resId
	 *            图片资源
	 * @param inSampleSize
	 *            缩小倍数，2表示宽高各为原图的一半
	 */
	public static Bitmap loadBitmapImage(int resId, int inSampleSize, Context context) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes a pixel instead of 4 and drops alpha, and an inSampleSize below 1
		// is raised to 1; with 2, an 800×600 image decodes as 400×300.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inSampleSize = inSampleSize < 1 ? 1 : inSampleSize;
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resId);
			return BitmapFactory.decodeStream(is, null, opt);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 过长的地址截短显示，如"广东省深圳市南山区科技园南区"显示为"广东省深圳市南山区科技园..." */
	public static String subStr(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		// Only strings longer than 12 characters are cut: exactly 12 comes back unchanged, and 13
		// becomes the first 12 plus "...".
		if (str.length() > MAX_STR_LENGTH) {
			return str.substring(0, MAX_STR_LENGTH) + "...";
		}
		return str;
	}
}
