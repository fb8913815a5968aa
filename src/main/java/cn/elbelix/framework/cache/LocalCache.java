package cn.elbelix.framework.cache;

import android.app.Application;

import java.io.File;

/**
 * Local cache folders of the application. The paths are set when the framework is given its
 * Application (FrameworkLoader.setContext).
 */
public class LocalCache {

	public static class FileCache {
		public static String CACHE_PATH;
	}

	public static class ImageCache {
		public static String IMAGE_CACHE_PATH;
	}

	public LocalCache(Application context) {
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		FileCache.CACHE_PATH = new File(root, "file").getAbsolutePath();
		ImageCache.IMAGE_CACHE_PATH = new File(root, "image").getAbsolutePath();
		File fileDir = new File(FileCache.CACHE_PATH);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
	}
}
