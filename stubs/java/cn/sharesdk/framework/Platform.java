// Stand-in for ShareSDK's Platform: one sign-in/share target (Wechat, SinaWeibo, QQ, ...). There is
// no third-party service: showUser signs in with an identity taken from settings and share
// completes; both end on the main thread through the PlatformActionListener the code registered.
// Settings (system properties), each first looked up as stub.signin.<PlatformName>.<key>, then as
// stub.signin.<key>: id, name, icon, token, unionid (defaults: a fixed id per platform, the
// platform name as nickname, no icon, a token made from the id, a unionid only for Wechat).
// stub.sharesdk.result = complete (default) | cancel | error chooses how sign-in and share end.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	protected Platform(Context context) {
		this(context, null);
	}

	protected Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public Context getContext() {
		return context;
	}

	public String getName() {
		return name;
	}

	/** True while an account is signed in. */
	public boolean isValid() {
		return db.isValid();
	}

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** true turns single sign-on through the platform's own app off (web sign-in instead). */
	public void SSOSetting(boolean disabled) {
		ssoDisabled = disabled;
	}

	/** Signs in (if needed) and reports the account's user data to the listener. */
	public void showUser(String account) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (end(ACTION_USER_INFOR)) {
					return;
				}
				String id = setting("id", "stub-" + getName().toLowerCase() + "-user-1");
				db.put("userID", id);
				db.put("nickname", setting("name", getName() + "用户"));
				db.put("icon", setting("icon", null));
				db.put("token", setting("token", "token-" + id));
				db.put("unionid", setting("unionid", "Wechat".equals(getName()) ? "union-" + id : null));
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", id);
				res.put("nickname", db.getUserName());
				if (db.getUserIcon() != null) {
					res.put("icon", db.getUserIcon());
				}
				if (db.get("unionid") != null) {
					res.put("unionid", db.get("unionid"));
				}
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}

	/** Shares the content; the listener hears how it ended. */
	public void share(final ShareParams params) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (end(ACTION_SHARE)) {
					return;
				}
				if (checkAuthorize(ACTION_SHARE, params)) {
					doShare(params);
				} else if (listener != null) {
					listener.onError(Platform.this, ACTION_SHARE, new IllegalStateException("not authorized"));
				}
			}
		});
	}

	protected boolean checkAuthorize(int action, Object extra) {
		return true;
	}

	protected void doShare(ShareParams params) {
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/** Ends the action with a cancel or an error when the setting asks for it. */
	private boolean end(int action) {
		String result = System.getProperty("stub.sharesdk.result", "complete");
		if ("cancel".equals(result)) {
			if (listener != null) {
				listener.onCancel(this, action);
			}
			return true;
		}
		if ("error".equals(result)) {
			if (listener != null) {
				listener.onError(this, action, new RuntimeException("stub.sharesdk.result=error"));
			}
			return true;
		}
		return false;
	}

	private String setting(String key, String def) {
		String value = System.getProperty("stub.signin." + getName() + "." + key);
		if (value == null) {
			value = System.getProperty("stub.signin." + key);
		}
		return value != null ? value : def;
	}

	/** The content of a share, as named values. */
	public static class ShareParams {
		private final HashMap<String, Object> params;

		public ShareParams() {
			params = new HashMap<String, Object>();
		}

		public ShareParams(HashMap<String, Object> map) {
			params = map != null ? new HashMap<String, Object>(map) : new HashMap<String, Object>();
		}

		/** Content made of just a text. */
		public ShareParams(String text) {
			this();
			params.put("text", text);
		}

		public void set(String key, Object value) {
			params.put(key, value);
		}

		public <T> T get(String key, Class<T> type) {
			Object value = params.get(key);
			return type.isInstance(value) ? type.cast(value) : null;
		}

		public String getText() {
			return get("text", String.class);
		}

		public void setText(String text) {
			set("text", text);
		}

		public String getImagePath() {
			return get("imagePath", String.class);
		}

		public void setImagePath(String imagePath) {
			set("imagePath", imagePath);
		}
	}
}
