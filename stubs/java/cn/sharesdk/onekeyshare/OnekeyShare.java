// Stand-in for ShareSDK's OnekeyShare (the one-key share sheet). show() lists the platforms in a
// dialog (or, with a platform set, goes to it at once); the chosen platform gets the content as
// ShareParams, after the ShareContentCustomizeCallback (the app's copy in test.sharesdk) has had
// its say, and shares it (ShareSDK's Platform.share; custom platforms run their own doShare).
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

import test.sharesdk.ShareContentCustomizeCallback;

public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private String platform;
	private boolean silent;
	private boolean dialogMode;
	private boolean ssoDisabled;
	private boolean shareFromQQAuthSupport = true;
	private int notificationIcon;
	private String notificationTitle;
	private String installUrl;
	private ShareContentCustomizeCallback customizeCallback;

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setFilePath(String filePath) {
		params.put("filePath", filePath);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		params.put("venueDescription", venueDescription);
	}

	public void setLatitude(float latitude) {
		params.put("latitude", latitude);
	}

	public void setLongitude(float longitude) {
		params.put("longitude", longitude);
	}

	/** Share without the editing page. */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setShareFromQQAuthSupport(boolean support) {
		shareFromQQAuthSupport = support;
	}

	/** Share to this platform only, without the platform list. */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/** Where to send users who lack a platform's app. */
	public void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}

	public void show(final Context context) {
		ShareSDK.initSDK(context);
		if (platform != null) {
			Platform p = ShareSDK.getPlatform(platform);
			if (p != null) {
				share(p);
			}
			return;
		}
		final Platform[] list = ShareSDK.getPlatformList();
		String[] names = new String[list.length];
		for (int i = 0; i < list.length; i++) {
			names[i] = list[i].getName();
		}
		new AlertDialog.Builder(context).setTitle(notificationTitle)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						share(list[which]);
					}
				}).show();
	}

	private void share(Platform p) {
		p.SSOSetting(ssoDisabled);
		Platform.ShareParams sp = new Platform.ShareParams(params);
		if (customizeCallback != null) {
			customizeCallback.onShare(p, sp);
		}
		p.share(sp);
	}
}
