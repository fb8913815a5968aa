package com.elbelix.loadimage;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;


/**
 * 图片加载: network URLs and local file paths into ImageViews, through the Universal Image
 * Loader that TApplication configures (memory + disk cache).
 */
public class ImageLoaderClass {

	private static ImageLoaderClass instance;

	private DisplayImageOptions options;

	private ImageLoaderClass() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static synchronized ImageLoaderClass getInstance() {
		if (instance == null) {
			instance = new ImageLoaderClass();
		}
		return instance;
	}

	private ImageLoader loader() {
		return ImageLoader.getInstance();
	}

	/** TApplication configures the loader at start; a screen shown without it gets the defaults. */
	private ImageLoader loader(android.content.Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited() && context != null) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	/** 本地路径转为 file:// uri; other uris stay as they are. */
	private static String toUri(String url) {
		if (url == null) {
			return null;
		}
		url = url.trim();
		if (url.startsWith("/")) {
			return "file://" + url;
		}
		return url;
	}

	private static boolean isEmpty(String url) {
		return url == null || url.trim().length() == 0 || "null".equals(url);
	}

	/** 显示图片 */
	public void DisplayImage(String url, ImageView imageView) {
		if (imageView == null || isEmpty(url)) {
			return;
		}
		loader(imageView.getContext()).displayImage(toUri(url), imageView, options);
	}

	/**
	 * 显示图片; reload = true drops the cached copy first (the picture behind the url or path
	 * has just changed).
	 */
	public void DisplayImage(String url, ImageView imageView, boolean reload) {
		if (reload) {
			clearCacheByUrl(url);
		}
		DisplayImage(url, imageView);
	}

	/** 显示图片, closing the given loading dialog when it is done or failed. */
	public void DisplayImage(String url, ImageView imageView, final Dialog dialog) {
		if (imageView == null || isEmpty(url)) {
			dismiss(dialog);
			return;
		}
		loader(imageView.getContext()).displayImage(toUri(url), imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				dismiss(dialog);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				dismiss(dialog);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				dismiss(dialog);
			}
		});
	}

	private static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 取已缓存的图片 (memory first, then the disk cache); when it is not cached yet the download
	 * starts in the background and null is returned, so a later call finds it.
	 */
	public Bitmap getBitmap(String url) {
		if (isEmpty(url) || !loader().isInited()) {
			return null;
		}
		String uri = toUri(url);
		java.util.List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri,
				loader().getMemoryCache());
		if (!cached.isEmpty()) {
			return cached.get(0);
		}
		java.io.File file = DiskCacheUtils.findInCache(uri, loader().getDiskCache());
		if (file != null && file.exists()) {
			Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		loader().loadImage(uri, options, new SimpleImageLoadingListener());
		return null;
	}

	/** 显示模糊处理后的图片 (e.g. the own avatar as a page background). */
	public void getImageBitmapBlur(final String url, final ImageView imageView) {
		if (imageView == null || isEmpty(url)) {
			return;
		}
		final String key = url + "blur";
		Bitmap cached = MemoryCache.getInstance().get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		loader(imageView.getContext()).loadImage(toUri(url), options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage == null) {
					return;
				}
				Bitmap blur = BlurUtil.blurBitmap(loadedImage);
				MemoryCache.getInstance().put(key, blur);
				imageView.setImageBitmap(blur);
			}
		});
	}

	/** 清除某张图片的缓存 */
	public void clearCacheByUrl(String url) {
		if (isEmpty(url)) {
			return;
		}
		String uri = toUri(url);
		MemoryCache.getInstance().remove(url + "blur");
		if (!loader().isInited()) {
			return;
		}
		MemoryCacheUtils.removeFromCache(uri, loader().getMemoryCache());
		DiskCacheUtils.removeFromCache(uri, loader().getDiskCache());
	}

	/** 清除内存缓存 */
	public void clearCache() {
		MemoryCache.getInstance().clear();
		if (loader().isInited()) {
			loader().clearMemoryCache();
		}
	}
}
