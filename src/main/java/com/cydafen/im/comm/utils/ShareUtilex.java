/*
 * Sends one ShareEntity to a named share SDK platform. Every public method calls share with a
 * fixed platform name. Unlike ShareUtil, the link comes from the entity, not from a fixed address.
 */
package com.cydafen.im.comm.utils;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cydafen.im.R;
import com.cydafen.im.comm.share.ShareEntity;

/**
 * Shares a ShareEntity (title, text, picture, link) to one platform through the share SDK,
 * silently.
 */
public class ShareUtilex {
	private static ShareUtilex instance;

	private ShareUtilex() {
	}

	public static synchronized ShareUtilex getInstance() {
		if (instance == null) {
			instance = new ShareUtilex();
		}
		return instance;
	}

	private void share(Context context, String platform, ShareEntity data) {
		// A null entity shares nothing.
		if (data == null) {
			return;
		}
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.logo, context.getString(R.string.app_name));
		oks.setTitle(data.share_title);
		oks.setText(data.share_text);
		if (data.share_path != null) {
			oks.setImagePath(data.share_path);
		}
		if (data.share_image != null) {
			oks.setImageUrl(data.share_image);
		}
		// The entity's link is set as both the title link and the page link. With no link, neither
		// is set.
		if (data.share_url != null) {
			oks.setTitleUrl(data.share_url);
			oks.setUrl(data.share_url);
		}
		// Silent mode with a preset platform sends the share straight to that platform.
		oks.setSilent(true);
		oks.setPlatform(platform);
		oks.show(context);
	}

	public void share2Circle(Context context, ShareEntity data) {
		share(context, "WechatMoments", data);
	}

	public void share2WeiChat(Context context, ShareEntity data) {
		share(context, "Wechat", data);
	}

	public void share2QQFriend(Context context, ShareEntity data) {
		share(context, "QQ", data);
	}

	public void share2QZone(Context context, ShareEntity data) {
		share(context, "QZone", data);
	}

	public void share2Sina(Context context, ShareEntity data) {
		share(context, "SinaWeibo", data);
	}

	/**
	 * Nothing to stop: each share is handed to the SDK at once.
	 */
	public void stopShare(Context context) {
	}
}
