// Stand-in for ShareSDK's CustomPlatform: the base of a share target the app defines itself and
// registers with ShareSDK.registerPlatform.
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {

	public CustomPlatform(Context context) {
		super(context);
	}

	@Override
	public abstract String getName();

	@Override
	protected abstract boolean checkAuthorize(int action, Object extra);

	@Override
	protected abstract void doShare(ShareParams params);
}
