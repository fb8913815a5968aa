package com.cydafen.im.comm.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.cydafen.im.comm.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers: folders, names, sizes and voice files sent as Base64 text.
 */
public class FileUtils {
	private static final String TAG = "FileUtils";

	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void makeDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	public static long getFileSize(File file) {
		return file != null && file.exists() ? file.length() : 0;
	}

	/**
	 * Extension of a path with its dot (".jpg"); "" when there is none.
	 */
	public static String getExtend(String path) {
		if (path == null) {
			return "";
		}
		int slash = path.lastIndexOf(File.separatorChar);
		int dot = path.lastIndexOf('.');
		if (dot <= slash) {
			return "";
		}
		return path.substring(dot);
	}

	/**
	 * Last part of a path.
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		int slash = path.lastIndexOf('/');
		return slash >= 0 ? path.substring(slash + 1) : path;
	}

	/**
	 * File path of a picked content or file uri; null when unknown.
	 */
	public static String getPathFromUri(ContentResolver cr, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = cr.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			LogUtil.error(TAG, "getPathFromUri: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * The file's bytes as Base64 text (no line breaks); null when it can't be read. A bare name is a
	 * voice file under IM_VOICE_DIR, as the chat screens store it.
	 */
	public static String getAMRFileBase64Encode(String fileName) {
		InputStream in = null;
		try {
			File file = new File(fileName);
			in = new FileInputStream(file.isAbsolute() ? file : new File(Constant.Path.IM_VOICE_DIR, fileName));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			LogUtil.error(TAG, "read " + fileName + ": " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

	/**
	 * Writes Base64 text back to a file.
	 */
	public static void decodeToFile(String base64, String fileName) {
		if (base64 == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			File file = new File(fileName);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(Base64.decode(base64, Base64.DEFAULT));
		} catch (IOException e) {
			LogUtil.error(TAG, "write " + fileName + ": " + e);
		} catch (IllegalArgumentException e) {
			LogUtil.error(TAG, "bad base64 for " + fileName);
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
}
