package cn.elbelix.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cookie store kept in SharedPreferences, so the server's session cookies survive between
 * requests and restarts.
 */
public class PersistentCookieStore implements CookieStore {
	private static final String PREFS_NAME = "CookiePrefsFile";
	private static final String KEY_NAMES = "names";
	private static final String KEY_PREFIX = "cookie_";
	private static final String SEP = "\u0001";

	private final SharedPreferences mPrefs;
	private final Map<String, Cookie> mCookies = new ConcurrentHashMap<String, Cookie>();

	public PersistentCookieStore(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String names = mPrefs.getString(KEY_NAMES, null);
		if (names != null) {
			for (String key : TextUtils.split(names, ",")) {
				Cookie cookie = decode(mPrefs.getString(KEY_PREFIX + key, null));
				if (cookie != null) {
					mCookies.put(key, cookie);
				}
			}
			clearExpired(new Date());
		}
	}

	private static String keyOf(Cookie cookie) {
		return cookie.getName() + "@" + cookie.getDomain();
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		String key = keyOf(cookie);
		if (!cookie.isExpired(new Date())) {
			mCookies.put(key, cookie);
		} else {
			mCookies.remove(key);
		}
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(KEY_NAMES, TextUtils.join(",", mCookies.keySet()));
		if (mCookies.containsKey(key)) {
			editor.putString(KEY_PREFIX + key, encode(cookie));
		} else {
			editor.remove(KEY_PREFIX + key);
		}
		editor.commit();
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(mCookies.values());
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean cleared = false;
		SharedPreferences.Editor editor = mPrefs.edit();
		Iterator<Map.Entry<String, Cookie>> it = mCookies.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Cookie> entry = it.next();
			if (entry.getValue().isExpired(date)) {
				editor.remove(KEY_PREFIX + entry.getKey());
				it.remove();
				cleared = true;
			}
		}
		if (cleared) {
			editor.putString(KEY_NAMES, TextUtils.join(",", mCookies.keySet()));
		}
		editor.commit();
		return cleared;
	}

	@Override
	public synchronized void clear() {
		SharedPreferences.Editor editor = mPrefs.edit();
		for (String key : mCookies.keySet()) {
			editor.remove(KEY_PREFIX + key);
		}
		editor.remove(KEY_NAMES);
		editor.commit();
		mCookies.clear();
	}

	private static String encode(Cookie cookie) {
		Date expiry = cookie.getExpiryDate();
		return cookie.getName() + SEP + nz(cookie.getValue()) + SEP + nz(cookie.getDomain()) + SEP
				+ nz(cookie.getPath()) + SEP + (expiry == null ? "" : String.valueOf(expiry.getTime())) + SEP
				+ cookie.isSecure() + SEP + cookie.getVersion();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static Cookie decode(String text) {
		if (text == null) {
			return null;
		}
		String[] parts = text.split(SEP, -1);
		if (parts.length < 7) {
			return null;
		}
		BasicClientCookie cookie = new BasicClientCookie(parts[0], parts[1]);
		cookie.setDomain(parts[2].length() == 0 ? null : parts[2]);
		cookie.setPath(parts[3].length() == 0 ? null : parts[3]);
		if (parts[4].length() > 0) {
			cookie.setExpiryDate(new Date(Long.parseLong(parts[4])));
		}
		cookie.setSecure(Boolean.parseBoolean(parts[5]));
		try {
			cookie.setVersion(Integer.parseInt(parts[6]));
		} catch (NumberFormatException e) {
			cookie.setVersion(0);
		}
		return cookie;
	}
}
