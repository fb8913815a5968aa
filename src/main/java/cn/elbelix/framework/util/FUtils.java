package cn.elbelix.framework.util;

import cn.elbelix.framework.annotation.JsonIgnore;
import cn.elbelix.framework.pojos.CacheBean;
import cn.elbelix.framework.pojos.IParams;
import cn.elbelix.framework.pojos.IResult;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions between request params, urls, JSON and cached answers.
 */
public class FUtils {
	private static final String TAG = "framework";
	private static final String ENCODING = "UTF-8";

	/** Gson that leaves out fields marked {@link JsonIgnore}. */
	private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return f.getAnnotation(JsonIgnore.class) != null;
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();

	/**
	 * The request fields of a params object, by field name: its instance fields and those of its
	 * superclasses, except static, transient and {@link JsonIgnore} ones and null values. Strings,
	 * numbers and booleans are kept as they are; other values (lists, objects) become JSON text.
	 */
	public static Map<String, Object> object2Map(IParams params) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (params == null) {
			return map;
		}
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| field.isAnnotationPresent(JsonIgnore.class)) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(params);
					if (value == null) {
						continue;
					}
					if (value instanceof String || value instanceof Number || value instanceof Boolean
							|| value instanceof Character) {
						map.put(field.getName(), value);
					} else {
						map.put(field.getName(), GSON.toJson(value));
					}
				} catch (IllegalAccessException e) {
					Log.w(TAG, e);
				}
			}
		}
		return map;
	}

	/**
	 * The request fields as a query string ("k=v&k=v", values URL-encoded in UTF-8), without the
	 * action.
	 */
	public static String params2UrlExludeAction(IParams params) {
		return map2Url(object2Map(params));
	}

	/**
	 * "k=v&k=v" of the map, values URL-encoded in UTF-8; null values are sent empty.
	 */
	public static String map2Url(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		if (map == null) {
			return sb.toString();
		}
		Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			if (entry.getKey() == null || entry.getKey().length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			Object value = entry.getValue();
			sb.append(encode(entry.getKey())).append('=').append(encode(value == null ? "" : value.toString()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, ENCODING);
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/**
	 * Reads JSON text into an object of the class; null when the text is empty or not valid.
	 */
	public static <T> T json2Object(String json, Class<T> clazz) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonSyntaxException e) {
			Log.w(TAG, e);
			return null;
		}
	}

	/**
	 * The object as JSON text.
	 */
	public static String object2JSON(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * Key of a request in the answer cache: MD5 (hex) of its class, action and request fields.
	 */
	public static String getParamsMD5(IParams params) {
		String key = params.getClass().getName() + "|" + params.getAction() + "|" + params2UrlExludeAction(params);
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(key.getBytes(ENCODING));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads a cached answer back into its result class; null when the class is unknown or the data
	 * doesn't fit it.
	 */
	public static IResult deserializeCache(CacheBean cache) {
		if (cache == null || cache.className == null || cache.data == null) {
			return null;
		}
		try {
			Class<?> clazz = Class.forName(cache.className);
			if (!IResult.class.isAssignableFrom(clazz)) {
				return null;
			}
			return (IResult) new Gson().fromJson(cache.data, clazz);
		} catch (ClassNotFoundException e) {
			Log.w(TAG, e);
		} catch (JsonSyntaxException e) {
			Log.w(TAG, e);
		}
		return null;
	}
}
