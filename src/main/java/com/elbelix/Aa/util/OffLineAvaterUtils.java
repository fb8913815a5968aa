/*
 * Loads images from local file paths into ImageViews and builds blurred copies, which are kept in
 * the shared MemoryCache under the path plus "blur". A lazily created singleton holds the
 * application context and the cache. On a cache miss, a pool task decodes the file, blurs it,
 * stores the result and signals a Handler, which reads the bitmap back from the cache onto the
 * view.
 */
package com.elbelix.Aa.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;
import com.elbelix.loadimage.BlurUtil;
import com.elbelix.loadimage.MemoryCache;

import java.io.File;

@SuppressLint("HandlerLeak")
public class OffLineAvaterUtils {

	private OffLineAvaterUtils() {
	}

	private Context context = TApplication.instance;

	public static OffLineAvaterUtils getInstance() {
		if (instance == null) {
			synchronized (OffLineAvaterUtils.class) {
				if (instance == null) {
					instance = new OffLineAvaterUtils();
				}
			}
		}
		return instance;
	}

	private static OffLineAvaterUtils instance = null;

	private MemoryCache memoryCache = MemoryCache.getInstance();

	/**
	 * 从sd卡读取本地图片并显示到view上
	 * 
	 * @param uri 图片的本地路径
	 */

	public void decodeBitmapByUri(String uri, ImageView view) {
		Log.i("传入的URI", String.valueOf(uri));
		try {
			if (!TextUtils.isEmpty(uri)) {
				File file = new File(uri);
				if (file.exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(uri);
					if (bitmap != null) {
						// Logs height times width divided by 1024, a pixel count in thousands
						// rather than bytes: a 1024x1024 image logs 1024K.
						Log.i("！！！！！！！！！！位图的大小:", bitmap.getHeight() * bitmap.getWidth() / 1024 + "K");
					}
					// A failed decode passes null and clears the view; an empty path, a missing
					// file or an OutOfMemoryError leaves the view untouched.
					view.setImageBitmap(bitmap);
				}
			}
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
	}

	public Bitmap decodeBitmapByUri(String uri) {
		Log.i("传入的URI", uri);
		Bitmap bitmap = null;
		try {
			if (!TextUtils.isEmpty(uri)) {
				File file = new File(uri);
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(uri);
					if (bitmap != null) {
						Log.i("位图的大小:", bitmap.getHeight() * bitmap.getWidth() / 1024 + "K");
					}
				}
			}
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

	public void setOffLineBlurAvater(final String path, final ImageView view) {
		// Created with no Looper argument, so it binds to the calling thread's Looper; this method
		// must run on a thread that has one, normally the main thread.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					try {
						// Reads the cache again instead of receiving the bitmap, so an entry
						// evicted before this runs sets null on the view.
						Bitmap bmp = memoryCache.get(path + "blur");
						view.setImageBitmap(bmp);
					} catch (OutOfMemoryError ex) {

					}
					break;

				default:
					super.handleMessage(msg);
					break;
				}
			}

		};
		Bitmap bitmap = memoryCache.get(path + "blur");
		if (bitmap != null) {
			Log.i("image", "memoryCache blur已缓存");
			handler.sendEmptyMessage(1);
		} else {
			Log.i("image", "memoryCache blur没缓存");
			TApplication.poolProxy.execute(new BaseTask() {

				@Override
				public void run() {
					Bitmap bmp = decodeBitmapByUri(path);
					if (bmp != null) {
						Bitmap blurred;
						// API 17 and above use blurBitmap; older versions fall back to fastblur
						// with the application context.
						if (Build.VERSION.SDK_INT > 16) {
							blurred = BlurUtil.blurBitmap(bmp);
						} else {
							blurred = BlurUtil.fastblur(context, bmp, 2);
						}
						memoryCache.put(path + "blur", blurred);
						// Nothing is sent when decoding fails, so the view keeps its previous
						// image.
						handler.sendEmptyMessage(1);
					}
				}
			});

		}

	}
}
