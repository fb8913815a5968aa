/*
 * Four static helpers with no shared state. delFile removes a plain file and ignores null paths,
 * directories and missing paths. getTime formats a unix time in seconds relative to the current
 * local calendar day. readPictureDegree reads a photo's EXIF rotation as 0, 90, 180 or 270, which
 * is an angle rotateBitmap accepts.
 */
package com.elbelix.Aa.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天与图片的小工具
 */
public class Utils {

	/** 删除文件 */
	public static void delFile(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	/**
	 * 聊天时间: today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", else
	 * "yyyy-MM-dd HH:mm". seconds is a unix time in seconds.
	 */
	public static String getTime(Context context, long seconds) {
		// Seconds are widened to milliseconds as a long before multiplying, so large values do not
		// overflow int arithmetic.
		Date date = new Date(seconds * 1000L);
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
		// Yesterday is found by stepping a copy of now back one day, so it still matches across a
		// year change, such as the last day of December seen from the first day of January.
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + hm;
		}
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			// A difference of 2 or more, or a negative one for a later day this year, falls
			// through to MM-dd HH:mm.
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return hm;
			} else if (days == 1) {
				return "昨天 " + hm;
			}
			return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
		}
		// Any other year, past or future, gets the full date.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
	}

	/** 读取照片的旋转角度(0, 90, 180, 270) */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing orientation tag reads as ORIENTATION_NORMAL, giving 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Flipped and transposed orientations have no case here and give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (Exception e) {
			// An unreadable file only prints the trace, and the method still returns 0.
			e.printStackTrace();
		}
		return degree;
	}

	/** 旋转图片 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		// A null bitmap or a 0 angle returns the same object, with no copy made.
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// filter true smooths the rotated pixels; the source bitmap is not recycled here, so the
		// caller keeps both.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
