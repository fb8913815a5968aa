package com.elbelix.Aa.util.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Image cache
 */
public class DrawableManager {
	/**
	 * sumCache is the sum of the ImageBean sizes in imageCache, and imageId holds the same urls in
	 * insertion order, the oldest evicted first. Only the private constructor fills these static
	 * fields.
	 */
	private static HashMap<String, ImageBean> imageCache;// cached images by url
	private static long sumCache;// current cache size

	private static ArrayList<String> imageId;// urls of the cached images, oldest first

	private static final String TAG = "DrawableManager";
	// 512K
	private static final long MAX_CACHE = 1024 * 512;

	private static DrawableManager instance;

	public static DrawableManager getInstance() {
		if (instance == null) {
			instance = new DrawableManager();
		}
		return instance;
	}

	private DrawableManager() {
		sumCache = 0;
		imageId = new ArrayList<String>();
		imageCache = new HashMap<String, ImageBean>();
	}

	/**
	 * Gets an image from the memory cache
	 *
	 * @param url
	 * @return the cached image or null
	 */
	public Drawable getCacheImage(String url) {
		Drawable result = null;
		if (imageCache != null && imageCache.get(url) != null) {
			result = imageCache.get(url).image;
			Log.i(TAG, "\u5f53\u524d\u56fe\u7247\u7f13\u5b58\u5927\u5c0f:" + sumCache + ",url:" + url);
		}
		return result;
	}

	/**
	 * Loads an image asynchronously
	 *
	 * @param key
	 * @param url
	 * @param imageCallback
	 */
	public void loadDrawable(final Object key, final String url,
			final ImageCallback imageCallback) {
		// Created on the calling thread, which must have a Looper; imageLoaded runs on that
		// thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				imageCallback
						.imageLoaded(key, url, (Drawable) message.obj);
			}
		};
		TApplication.poolProxy.execute(new BaseTask() {
			public void run() {

				Drawable drawable = null;

				// load from cache
				if (imageCache.get(url) != null) {
					drawable = imageCache.get(url).image;
					Log.i(TAG, "from the cache: " + url);
				}

				if(drawable==null){
					Log.i(TAG, "this image without the cache, then getting by the "+ url);
					drawable = loadImageFromUrl(url);
					Log.i(TAG, "the end of downloading");
				}

				// Failed loads send nothing, so the callback only ever sees a non-null drawable.
				if(drawable!=null){
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}
		});

	}

	/**
	 * Copies the image file into the local image directory
	 * @param image
	 * @param fileName
	 */
	public void saveImageToFile(final File image, final String fileName) {
		TApplication.poolProxy.execute(new BaseTask() {
			public void run() {
				String localPath = null;
				// External storage is used only while it is mounted, otherwise the app cache dir.
				// An existing destination file is kept and nothing is copied.
				if (sdCardExist()) {
					localPath = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/Aa/images";
				} else {
					localPath = TApplication.instance.getCacheDir()+ "/images";
				}
				File dirFile = new File(localPath);
				// make sure the directory exists
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}

				File imageFile = new File(localPath, fileName);
				// check local file image
				if(!imageFile.exists()){
					Log.i(TAG, "this image without the local file, then starting download from the");
					//save image for local file
					try {
						FileOutputStream fos = new FileOutputStream(imageFile);
						FileInputStream fis = new FileInputStream(image);
						byte[] bt = new byte[1024];
						int c;
						// read returns -1 at the end of the stream, which ends the copy.
						while ((c = fis.read(bt)) > 0) {
							fos.write(bt, 0, c);
						}
						imageFile.createNewFile();
						fos.close();
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Checks whether the SD card is mounted
	 *
	 * @return true if it is mounted
	 */
	private synchronized static boolean sdCardExist() {
		String status = Environment.getExternalStorageState();
		return status
				.equals(Environment.MEDIA_MOUNTED);

	}

	/**
	 * loading image
	 * @param url
	 * @return Drawable
	 */
	private synchronized static Drawable loadImageFromUrl(String url) {

		// get file name
		String fileName = url.substring(url.lastIndexOf("/")+1);

		String localPath ;
		if (sdCardExist()) {
			localPath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/Aa/images";
		} else {
			localPath = TApplication.instance.getCacheDir()+ "/images";
		}
		File dirFile = new File(localPath);
		// make sure the directory exists
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}

		File imageFile = new File(localPath, fileName);
		// check local file image
		if(!imageFile.exists() || imageFile.length()==0){
			Log.i(TAG, "this image without the local file, then starting download from the");
			//save image for local file
			try {
				// An empty file, as a failed earlier download can leave, counts as missing and is
				// replaced.
				if(imageFile.exists()){
					imageFile.delete();
				}
				imageFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(imageFile);
				InputStream is = null;
				// Both streams are closed even when the download fails midway.
				try {
					is = new URL(url).openStream();
					fos.write(getBytes(is));
				} finally {
					fos.close();
					if (is != null) {
						is.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		Drawable drawable = null;
		try{
			// An empty file is not decoded, and null is returned. A file that does not decode is
			// deleted, so that a later load downloads it again, and null is returned.
			if(imageFile.length()>0){
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				opts.inPurgeable = true;
				opts.inInputShareable = true;

				Bitmap bitmap = BitmapFactory
						.decodeFile(imageFile.getAbsolutePath(),opts);
				if (bitmap == null) {
					imageFile.delete();
					return null;
				}
				drawable = new BitmapDrawable(bitmap);
				// The cache is charged the file's length on disk, not the decoded pixel size.
				saveImageToCache(url, imageFile.length(), drawable);
			}
		} catch (OutOfMemoryError e) {
			drawable = null;
			e.printStackTrace();
		}catch (NullPointerException e) {
			drawable = null;
			e.printStackTrace();
		} catch (Exception e) {
			drawable = null;
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Caches the image in memory, removing the oldest images while the cache is full
	 * @param url
	 * @param currentSize
	 * @param drawable
	 */
	private synchronized static void saveImageToCache(String url,
			long currentSize, Drawable drawable) {

		// If it fits, add it. Otherwise, when the image alone is no larger than MAX_CACHE, evict
		// the oldest url and retry until it fits: 400K held plus 200K new exceeds 512K, and
		// dropping a 150K oldest leaves 250K, so 450K fits. Images over MAX_CACHE are never
		// cached.
		if (checkCache(currentSize)) {
			ImageBean item = new ImageBean();
			item.size = currentSize;
			item.image = drawable;
			sumCache += currentSize;

			imageCache.put(url, item);
			if (!imageId.contains(url)) {
				imageId.add(url);
				Log.i(TAG, "the cache image number is " + imageId.size());
			}
		} else if (currentSize <= MAX_CACHE) {
			Log.i(TAG, "the cache is full, then remove the image of not used");
			if (imageCache.size() > 0) {
				sumCache -= imageCache.get(imageId.get(0)).size;
				imageCache.remove(imageId.get(0));
				imageId.remove(0);
				saveImageToCache(url, currentSize, drawable);
			}
		} else {
			Log.i(TAG, "this image size is  bigger than max cache, so don't save to cache");
		}
	}

	/**
	 * Checks whether an image of the given size still fits into the cache
	 * @param currentSize
	 * @return true if it fits
	 */
	private synchronized static boolean checkCache(long currentSize) {
		// An image that brings the total to exactly MAX_CACHE, 524,288 bytes, still fits.
		return sumCache + currentSize > MAX_CACHE ? false : true;
	}

	/**
	 * static synchronized shares the class lock with loadImageFromUrl, so downloads and decodes
	 * run one at a time even on the pool. The whole stream is held in memory before it is written.
	 */
	private synchronized static byte[] getBytes(InputStream is) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int len;

		int size = 1024;

		byte[] buf = new byte[size];

		while ((len = is.read(buf, 0, size)) != -1){
			baos.write(buf, 0, len);
			baos.flush();
		}

		return baos.toByteArray();

	}

	/**
	 * size is the file length in bytes that saveImageToCache added to sumCache.
	 */
	private static class ImageBean {
		Drawable image;
		long size;
	}

	public interface ImageCallback {
		public void imageLoaded(Object key, String url, Drawable imageDrawable);
	}

}
