package com.elbelix.Aa.util.drawable;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Asynchronous image loader
public class AsyncImageLoader {
	static AsyncImageLoader instance;
	private Context mContext;
	private static final int SOFT_CACHE_CAPACITY = 40;

	/**
	 * Cache to hold strong reference.
	 */
	private final int hardCachedSize = 1024 * 1024;
	/**
	 * Capacity is counted in bytes, not entries: 1 MiB of decoded pixels. A 100x100 ARGB_8888
	 * bitmap has 400 row bytes and counts 40,000, so about 26 such images fit.
	 */
	private final LruCache<String, Drawable> sHardBitmapCache = new LruCache<String, Drawable>(
			hardCachedSize) {

		@Override
		public int sizeOf(String key, Drawable value) {
			// Every value stored here must be a BitmapDrawable, or this cast throws
			// ClassCastException.
			BitmapDrawable b = (BitmapDrawable) value;
			return b.getBitmap().getRowBytes() * b.getBitmap().getHeight();
		}

		// Runs on eviction and also when a key is replaced; it only logs, and the removed drawable
		// is not put anywhere else.
		@Override
		protected void entryRemoved(boolean evicted, String key,
				Drawable oldValue, Drawable newValue) {
			Log.v("tag", "hard cache is full , push to soft cache");
		}
	};

	/**
	 * Cache to hold values.
	 */
	@SuppressWarnings("serial")
	private static final LinkedHashMap<String, SoftReference<Drawable>> sSoftBitmapCache = new LinkedHashMap<String, SoftReference<Drawable>>(
			SOFT_CACHE_CAPACITY, 0.75f, true) {

		public SoftReference<Drawable> put(String key, SoftReference<Drawable> value) {
			return super.put(key, value);
		}

		// The map is access ordered, so the eldest entry is the one least recently read or
		// written. Returning true after an insert drops it, so the 41st put removes one and size
		// stays at most 40.
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, SoftReference<Drawable>> eldest) {
			if (this.size() > SOFT_CACHE_CAPACITY) {
				Log.v("tag", "Soft Reference limit , purge one");
				return true;
			}

			return false;
		}
	};
	private HashMap<String, SoftReference<Drawable>> imageCache;

	/**
	 * Null drawables are not cached and give false; the callers pass the raw url as key.
	 */
	public boolean putBitmap(String key, Drawable bitmap) {
		boolean result = false;
		if (bitmap != null) {
			synchronized (sHardBitmapCache) {
				 sHardBitmapCache.put(key, bitmap);
				Log.v("tag", "sHardBitmapCache reference \u5df2\u7ecf\u7f13\u5b58bitmap");
				result = true;
			}
		}
		return result;
	}

	/**
	 * @param key
	 * @return Bitmap or null
	 */
	public Drawable getBitmap(String key) {
		Drawable bitmap = null;

		// First try the hard reference cache
		synchronized (sHardBitmapCache) {
			// LruCache.get also marks the entry as most recently used.
			bitmap = sHardBitmapCache.get(key);
			if (bitmap != null) {
				// Bitmap found in hard cache
				// Move element to first position, so that it is removed
				// last
				return bitmap;
			}
		}
		// Then try the soft reference cache
		synchronized (sSoftBitmapCache) {
			// In an access-ordered map get reorders entries, so even this read needs the lock.
			SoftReference<Drawable> bitmapReference = sSoftBitmapCache.get(key);
			if (bitmapReference != null) {
				bitmap = bitmapReference.get();
				if (bitmap != null) {
					// Bitmap found in soft cache
					return bitmap;
				} else {
					// Soft reference has been Garbage Collected
					Log.v("tag", "soft reference \u5df2\u7ecf\u88ab\u56de\u6536");
					// A cleared reference is removed so dead keys do not count toward the 40-entry
					// limit.
					sSoftBitmapCache.remove(key);
				}
			}
		}

		// Not cached, the caller has to load it
		return null;

	}

	/**
	 * Only the Context constructor hands this directory to the image loader as its disc cache.
	 */
	private File mCacheDir = new File(Environment.getExternalStorageDirectory(),
									"/aa/images/");
	/**
	 * @param imageUrl
	 *            image url
	 * @return md5 string
	 */
	private String getKey(String imageUrl) {
		return DownloadImagerUtil.md5(imageUrl);
	}

	private ExecutorService cachedThreadPool;

	/**
	 * This constructor creates the pool that loadDrawablePool uses, and it leaves mContext
	 * null.
	 */
	public AsyncImageLoader() {
		cachedThreadPool = Executors.newFixedThreadPool(5);
	}

	/**
	 * Configures the process-wide ImageLoader and creates the pool that loadDrawablePool uses.
	 */
	public AsyncImageLoader(Context context) {
		mContext = context;
		cachedThreadPool = Executors.newFixedThreadPool(5);
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).memoryCacheExtraOptions(480, 800)
				// default = device screen dimensions
				.threadPoolSize(8).threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new UsingFreqLimitedMemoryCache(8 * 1024 * 1024)
						)
				.memoryCacheSize(8 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).
				discCacheFileCount(200).
				discCache(new UnlimitedDiskCache(mCacheDir)).
				defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)
				.writeDebugLogs() // Remove for release app
				.build();
		ImageLoader.getInstance().init(config);

	}

	/**
	 * Lazy and unsynchronized: whichever getInstance overload runs first decides which constructor
	 * built the shared instance, and later calls ignore their argument.
	 */
	public static AsyncImageLoader getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	public static AsyncImageLoader getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, not the caller's, because the instance lives in a
			// static field.
			instance = new AsyncImageLoader(context
					.getApplicationContext());
		}
		return instance;
	}

	/**
	 * On a hit the drawable is returned and the callback is never called. On a miss null is
	 * returned, and the callback later gets the result, which is null if loading failed.
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback imageCallback) {
		// Take it from the cache if it has been cached
		Drawable drawable = getBitmap(imageUrl);
		if (drawable == null) {
			// new Handler() binds to the calling thread's Looper, so this must be called on a
			// thread that has one, and the callback runs there.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
				}
			};
			TApplication.poolProxy.execute(new BaseTask() {
				@Override
				public void run() {
					Drawable drawable = loadImageFromUrl(imageUrl);
					putBitmap(imageUrl, drawable);
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			});

			return null;
		} else
			return drawable;
	}

	/**
	 * Loads an image on the thread pool. A cached image is set on the view
	 * at once, otherwise the callback gets the image once it is loaded.
	 *
	 * @param imageUrl
	 * @param imageView
	 * @param imageCallback
	 * @return the cached image or null
	 */
	public Drawable loadDrawablePool(final String imageUrl,
			final ImageView imageView, final ImageCallback1 imageCallback) {
		// Take it from the cache if it has been cached
        	Drawable drawable = getBitmap(imageUrl);
        	// On a hit the view is set here and the callback is skipped.
        	if (drawable != null) {
        		imageView.setImageDrawable(drawable);
        		return drawable;
        	} else {
        		final Handler handler = new Handler() {
        			@Override
        			public void handleMessage(Message message) {
        				imageCallback.imageLoaded((Drawable) message.obj, imageUrl,
        						imageView);
        			}
        		};
        		// Needs the pool that both constructors create.
        		cachedThreadPool.execute(new Runnable() {
        			@Override
        			public void run() {
        				Drawable drawable = loadImageFromUrl(imageUrl);
        				putBitmap(imageUrl, drawable);
        				Message message = handler.obtainMessage(0, drawable);
        				handler.sendMessage(message);
        			}
        		});
        		return null;
        	}
	}

	/**
	 * Loads an image from the local copy or else from the network,
	 * saving the downloaded image locally.
	 *
	 * @param url
	 * @return the image or null
	 */
	public static Drawable loadImageFromUrl(String url) {
		// A local copy found by DownloadImagerUtil wins; the network is tried only when there is
		// none.
		Drawable d = null;
		if (DownloadImagerUtil.existLocalPortrait(url)) {
			Log.i("---------------", "file");
			d = DownloadImagerUtil.getLocalPortraitDrawable(url);
		} else {
			// First download
			InputStream input = null;
			URL m_url = null;
			try {
				m_url = new URL(url);
				input = m_url.openStream();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Decoding a large image can exhaust memory; that error is caught and yields null, so
			// the worker thread does not die.
			try {
				d = (Drawable) Drawable.createFromStream(input, "src");
			} catch (OutOfMemoryError e) {
				d = null;
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			Log.i("---------------", "file1");
			DownloadImagerUtil.saveBitmap(d, url);
		}
		return d;
	}

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public interface ImageCallback1 {
		public void imageLoaded(Drawable imageDrawable, String imageUrl,
				ImageView imageView);
	}
}
