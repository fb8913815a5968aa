/*
 * Keeps a disk cache of portrait images with one PNG file per image URL, in an AA/image folder
 * under external storage that getDir creates when it is missing. The file name depends only on the
 * URL's digest, so existLocalPortrait, getLocalPortraitDrawable and saveBitmap all resolve the
 * same URL to the same file. A caller can check for the file, decode it, or save a downloaded
 * BitmapDrawable there.
 */
package com.elbelix.Aa.util.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * 头像本地缓存: one PNG per image URL under /sdcard/AA/image, named by the URL's MD5.
 */
public class DownloadImagerUtil {

	private static File getDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "AA/image");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private static File getFile(String url) {
		return new File(getDir(), md5(url) + ".png");
	}

	public static boolean existLocalPortrait(String url) {
		return url != null && getFile(url).exists();
	}

	public static Drawable getLocalPortraitDrawable(String url) {
		// decodeFile returns null when the file is missing or cannot be decoded, and that null is
		// passed on instead of an empty drawable.
		Bitmap bitmap = BitmapFactory.decodeFile(getFile(url).getAbsolutePath());
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/** 保存到本地; a drawable that is no bitmap, or null, is not saved. */
	public static void saveBitmap(Drawable d, String url) {
		if (!(d instanceof BitmapDrawable) || url == null) {
			return;
		}
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		if (bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getFile(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** 32位小写MD5 */
	public static String md5(String str) {
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, so every byte
				// becomes exactly two hex digits and the 16-byte digest gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(str.hashCode());
		}
	}
}
