package com.elbelix.loadimage;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 图片文件缓存目录: /sdcard/AA/image when the card is mounted, else the app cache dir. One file
 * per URL, named by the URL's hash; a picture the image loader already holds is used from its cache.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), "AA/image");
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/** The image loader's cached copy of url when it has one, else this folder's file for url. */
	public File getFile(String url) {
		ImageLoader loader = ImageLoader.getInstance();
		if (url != null && loader.isInited()) {
			File cached = DiskCacheUtils.findInCache(url, loader.getDiskCache());
			if (cached != null && cached.exists()) {
				return cached;
			}
		}
		String filename = String.valueOf(url == null ? 0 : url.hashCode());
		return new File(cacheDir, filename);
	}
}
