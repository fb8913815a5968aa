/*
 * Builds a OnekeyShare request for one named platform and hands it to the SDK. The public methods
 * either pass a title, text and local picture path, or share a post. A post shares its author's
 * nickname as title, its text, and its first picture as an image URL. Every request carries the
 * app notification, the fixed link Constant.Url.BASE_URL and silent mode, with the platform set in
 * advance.
 */
package com.cydafen.im.comm.utils;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cydafen.im.R;
import com.cydafen.im.aui.activity.camplife.bean.CampLifeBlogBean;
import com.cydafen.im.comm.constant.Constant;

/**
 * Shares a post (or a text with a picture) to one platform through the share SDK, silently.
 */
public class ShareUtil {
	/**
	 * These strings are the platform names that the share SDK's setPlatform expects.
	 */
	private static final String WECHAT = "Wechat";
	private static final String WECHAT_MOMENTS = "WechatMoments";
	private static final String QQ = "QQ";
	private static final String QZONE = "QZone";
	private static final String SINA = "SinaWeibo";

	private static ShareUtil instance;

	private ShareUtil() {
	}

	/**
	 * Creates the single instance lazily. Calls are synchronized, so two threads cannot both
	 * create one.
	 */
	public static synchronized ShareUtil getInstance() {
		if (instance == null) {
			instance = new ShareUtil();
		}
		return instance;
	}

	private void share(Context context, String platform, String title, String text, String imagePath, String imageUrl) {
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.logo, context.getString(R.string.app_name));
		oks.setTitle(title);
		oks.setText(text);
		// A null picture path or image URL is left unset, so the request carries only the other
		// one.
		if (imagePath != null) {
			oks.setImagePath(imagePath);
		}
		if (imageUrl != null) {
			oks.setImageUrl(imageUrl);
		}
		// Every share links to this same address, whatever is being shared.
		oks.setUrl(Constant.Url.BASE_URL);
		oks.setSilent(true);
		oks.setPlatform(platform);
		oks.show(context);
	}

	// text with a local picture

	public void share2Circle(Context context, String title, String text, String imagePath) {
		share(context, WECHAT_MOMENTS, title, text, imagePath, null);
	}

	public void share2QQFriend(Context context, String title, String text, String imagePath) {
		share(context, QQ, title, text, imagePath, null);
	}

	public void share2Sina(Context context, String title, String text, String imagePath) {
		share(context, SINA, title, text, imagePath, null);
	}

	// a post: its author, text and first picture

	private void shareBlog(Context context, String platform, CampLifeBlogBean bean) {
		if (bean == null) {
			return;
		}
		// Only the first picture of the post is sent. A post with no pictures is shared as text
		// only.
		String image = bean.detailList != null && bean.detailList.length > 0 ? bean.detailList[0] : null;
		// The author's nickname becomes the title. The picture goes as a URL, not as a local path.
		share(context, platform, bean.nickName, bean.content, null, image);
	}

	public void share2Circle(Context context, CampLifeBlogBean bean) {
		shareBlog(context, WECHAT_MOMENTS, bean);
	}

	public void share2QQFriend(Context context, CampLifeBlogBean bean) {
		shareBlog(context, QQ, bean);
	}

	public void share2WeiChat(Context context, CampLifeBlogBean bean) {
		shareBlog(context, WECHAT, bean);
	}

	public void share2Sina(Context context, CampLifeBlogBean bean) {
		shareBlog(context, SINA, bean);
	}

	public void share2QZone(Context context, CampLifeBlogBean bean) {
		shareBlog(context, QZONE, bean);
	}

	/**
	 * Nothing to stop: each share is handed to the SDK at once.
	 */
	public void stopShare(Context context) {
	}
}
