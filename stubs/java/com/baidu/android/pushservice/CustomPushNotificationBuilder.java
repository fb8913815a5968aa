// Stand-in for the Baidu push SDK's CustomPushNotificationBuilder: the look of the notifications
// that pushed messages would raise (layout and view ids, flags, defaults, icons, sound).
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

	final int layoutId;
	final int iconViewId;
	final int titleViewId;
	final int textViewId;
	int flags;
	int defaults;
	int statusbarIcon;
	int layoutDrawable;
	String sound;

	public CustomPushNotificationBuilder(int layoutId, int iconViewId, int titleViewId, int textViewId) {
		this.layoutId = layoutId;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setStatusbarIcon(int icon) {
		this.statusbarIcon = icon;
	}

	public void setLayoutDrawable(int drawable) {
		this.layoutDrawable = drawable;
	}

	public void setNotificationSound(String sound) {
		this.sound = sound;
	}
}
