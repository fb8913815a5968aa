// Stand-in for the old WeChat SDK's WXAPIFactory. There is no WeChat client here: the IWXAPI it
// makes accepts a share request when the app is registered and the request holds a message with a
// link, logs it, and reports it as handed over (sendReq returns true); otherwise false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				if (id == null || id.length() == 0) {
					return false;
				}
				registered = id;
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				if (registered == null || req == null || req.message == null
						|| req.message.mediaObject == null || req.message.mediaObject.webpageUrl == null) {
					return false;
				}
				Log.i("WXAPI", "share to " + (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "session")
						+ ": " + req.message.title + " " + req.message.mediaObject.webpageUrl
						+ " (" + req.transaction + ")");
				return true;
			}
		};
	}
}
