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
		try {
			String mFilePath = Environment.getExternalStorageDirectory()
					+ "/AAa/image/";
			File mFile = new File(mFilePath);
			if (!mFile.exists()) {
				mFile.mkdirs();
			}
			imagePath = mFilePath + System.currentTimeMillis() + ".jpg";
			URL url = new URL(webUri);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap mBitmap = BitmapFactory.decodeStream(is);
			File f = new File(imagePath);
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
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
		}
		return imagePath;
	}
}
