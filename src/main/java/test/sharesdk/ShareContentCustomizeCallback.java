/*
 * Callback that receives a ShareSDK Platform together with the ShareParams given for sharing to
 * it.
 */
package test.sharesdk;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
