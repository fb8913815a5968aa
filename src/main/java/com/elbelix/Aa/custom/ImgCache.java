/*
 * Process-wide map from image name to bitmap; the first bitmap stored for a name is kept and later
 * ones are ignored.
 */
package com.elbelix.Aa.custom;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ImgCache {
	private static Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static void cache(String name, Bitmap b) {
		if (!cache.containsKey(name))
			cache.put(name, b);
	}
	public static Bitmap get(String name){
		return cache.get(name);
	}
}
