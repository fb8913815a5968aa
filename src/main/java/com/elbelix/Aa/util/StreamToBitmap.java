/*
 * Downloads an image over HTTP, decodes it and writes it out as a quality-100 JPEG, named by the
 * current millisecond time, under AAa/image/ in external storage. It returns the saved path, or
 * null for a null or empty address and for any exception or OutOfMemoryError.
 */
package com.elbelix.Aa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StreamToBitmap {

	public static String getImageFromWebUri(String webUri) {
		if (webUri == null || webUri.equals("")) {
			return null;
		}
		String imagePath;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			String mFilePath = Environment.getExternalStorageDirectory()
					+ "/AAa/image/";
			File mFile = new File(mFilePath);
			if (!mFile.exists()) {
				mFile.mkdirs();
			}
			imagePath = mFilePath + System.currentTimeMillis() + ".jpg";
			URL url = new URL(webUri);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			// decodeStream gives null for data it cannot decode, which makes compress throw; the
			// catch then returns null.
			Bitmap mBitmap = BitmapFactory.decodeStream(is);
			File f = new File(imagePath);
			f.createNewFile();
			fos = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			is.close();
			fos.flush();
			fos.close();
			mBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return imagePath;
	}
}
