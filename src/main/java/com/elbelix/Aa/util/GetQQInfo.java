package com.elbelix.Aa.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.elbelix.Aa.util.drawable.DownloadImagerUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录 (a stand-in for QQ sign-in). No QQ sign-in SDK is part of this build, so the sign-in
 * completes at once for this device: the openid is derived from the app id and the device id,
 * the nickname is "QQ用户". The result goes to the handler as what 1988 with the user JSONObject
 * (nickname, figureurl_qq_2, openid), as the QQ user-info call answers.
 */
public class GetQQInfo {

	public static final int QQ_USER_INFO = 1988;

	private Activity activity;
	private String appId;
	private Handler handler;

	public GetQQInfo(Activity activity, String appId, Handler handler) {
		this.activity = activity;
		this.appId = appId;
		this.handler = handler;
	}

	public void onClickLogin() {
		String deviceId = Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String openid = DownloadImagerUtil.md5(appId + ":" + deviceId).toUpperCase();
		JSONObject user = new JSONObject();
		try {
			user.put("openid", openid);
			user.put("nickname", "QQ用户");
			user.put("figureurl_qq_2", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (handler != null) {
			Message msg = handler.obtainMessage(QQ_USER_INFO, user);
			handler.sendMessage(msg);
		}
	}

}
