// Stand-in for ShareSDK's PlatformDb: the signed-in account of one Platform (user id, name, avatar
// URL, token and other values), kept in memory.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

	private final HashMap<String, String> values = new HashMap<String, String>();

	PlatformDb() {
	}

	public String getUserId() {
		return values.get("userID");
	}

	public String getUserName() {
		return values.get("nickname");
	}

	public String getUserIcon() {
		return values.get("icon");
	}

	public String getToken() {
		return values.get("token");
	}

	public String get(String key) {
		return values.get(key);
	}

	void put(String key, String value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	boolean isValid() {
		return values.get("userID") != null && values.get("token") != null;
	}

	void removeAccount() {
		values.clear();
	}
}
