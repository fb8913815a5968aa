/*
 * A process-wide LRU cache of bitmaps by string key, limited in bytes to an eighth of the maximum
 * heap. Null keys and null bitmaps are ignored.
 */
package com.elbelix.loadimage;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存, limited to an eighth of the heap; the least recently used bitmaps go first.
 */
public class MemoryCache {

	private static MemoryCache instance;
	private LruCache<String, Bitmap> cache;

	private MemoryCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Each entry counts by its pixel bytes, so the limit is in bytes; a 100×100
				// ARGB_8888 bitmap counts 40,000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized MemoryCache getInstance() {
		if (instance == null) {
			instance = new MemoryCache();
		}
		return instance;
	}

	public Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}

	public void remove(String key) {
		if (key != null) {
			cache.remove(key);
		}
	}

	public void clear() {
		cache.evictAll();
	}
}
