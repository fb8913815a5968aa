// Stand-in for ShareSDK's entry class: hands out the Platform objects (the built-in Wechat,
// WechatMoments, SinaWeibo, QQ and QZone, and the custom platforms the app registers). Each
// platform is made once per application, so its signed-in account lasts until removeAccount.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {

	private static final String[] BUILT_IN = { Wechat.NAME, "WechatMoments", SinaWeibo.NAME, "QQ", "QZone" };

	private static Context appContext;
	private static final List<Class<? extends CustomPlatform>> customTypes = new ArrayList<Class<? extends CustomPlatform>>();
	private static final Map<String, Platform> platforms = new LinkedHashMap<String, Platform>();
	private static int connTimeout;
	private static int readTimeout;

	/** Binds the platforms to the context's application; a new application gets new platforms. */
	public static synchronized void initSDK(Context context) {
		Context app = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
		if (app != null && app != appContext) {
			appContext = app;
			platforms.clear();
		}
	}

	public static synchronized void registerPlatform(Class<? extends CustomPlatform> type) {
		if (type != null && !customTypes.contains(type)) {
			customTypes.add(type);
		}
	}

	public static void setConnTimeout(int millis) {
		connTimeout = millis;
	}

	public static void setReadTimeout(int millis) {
		readTimeout = millis;
	}

	/** The platform of that name, or null if there is none (or initSDK was not called). */
	public static synchronized Platform getPlatform(String name) {
		for (Platform p : getPlatformList()) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	/** Every platform: the built-in ones, then the registered custom ones. */
	public static synchronized Platform[] getPlatformList() {
		if (appContext == null) {
			return new Platform[0];
		}
		if (!platforms.containsKey(Wechat.NAME)) {
			for (String name : BUILT_IN) {
				Platform p = Wechat.NAME.equals(name) ? new Wechat(appContext)
						: SinaWeibo.NAME.equals(name) ? new SinaWeibo(appContext) : new Platform(appContext, name);
				platforms.put(name, p);
			}
		}
		for (Class<? extends CustomPlatform> type : customTypes) {
			if (platforms.containsKey(type.getName())) {
				continue;
			}
			try {
				Constructor<? extends CustomPlatform> c = type.getConstructor(Context.class);
				platforms.put(type.getName(), c.newInstance(appContext));
			} catch (Exception e) {
				throw new IllegalStateException("custom platform " + type.getName() + " needs a public (Context) constructor", e);
			}
		}
		return platforms.values().toArray(new Platform[platforms.size()]);
	}
}
