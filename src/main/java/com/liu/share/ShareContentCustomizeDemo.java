/*
 * Adjusts share text per platform before sending. The platform named SINA_WEIBO always gets the
 * stored text cut to 140 characters, and every other platform gets it only when its own text is
 * empty.
 */
package com.liu.share;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import test.sharesdk.ShareContentCustomizeCallback;

/**
 * 按平台调整分享内容：新浪微博正文最多140字；其他平台正文为空时用分享的文字
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
	private static final String SINA_WEIBO = "SinaWeibo";
	private static final int WEIBO_MAX_LENGTH = 140;
	private String text;

	public ShareContentCustomizeDemo(String text) {
		// Null becomes empty, so onShare can take the length without a check.
		this.text = text == null ? "" : text;
	}

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (SINA_WEIBO.equals(platform.getName())) {
			String weiboText = text.length() > WEIBO_MAX_LENGTH ? text.substring(0, WEIBO_MAX_LENGTH) : text;
			paramsToShare.setText(weiboText);
		} else if (TextUtils.isEmpty(paramsToShare.getText())) {
			paramsToShare.setText(text);
		}
	}
}
