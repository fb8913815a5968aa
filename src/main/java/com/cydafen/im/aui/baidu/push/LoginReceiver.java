/*
 * Handles the login-success broadcast by sending the saved uid and channel id, along with an MD5
 * of the device id, through ApiUtil.commitToken. It logs the rcode of an RsToken result.
 * Broadcasts with any other action are ignored.
 */
package com.cydafen.im.aui.baidu.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.task.AsyncTaskCallBack;

import com.cydafen.im.aui.activity.comm.results.RsToken;
import com.cydafen.im.comm.utils.ApiUtil;
import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.comm.utils.PreferencesUtil;
import com.cydafen.im.comm.utils.StringUtil;

public class LoginReceiver extends BroadcastReceiver {

	public static final String TAG = "LoginReceiver";

    public static final String ACTION_LOGIN_SUCCESS = "com.cydafen.im.aui.baidu.push.login.success";
    
	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
			PreferencesUtil mPreferencesUtil = new PreferencesUtil(context);
			ApiUtil.commitToken(new AsyncTaskCallBack() {

				@Override
				public void resolveResultData(IResult result) {
					// Only an RsToken result is logged, and any other result is dropped.
					if (result instanceof RsToken && result != null) {
						LogUtil.error(TAG, "rcode: " + result.rcode);
					}
				}

				@Override
				public boolean preResolveResult(IResult result) {
					return false;
				}

				@Override
				public Context getContext() {
					return context;
				}

				@Override
				public Handler getCallbackHandler() {
					return null;
				}
			}, mPreferencesUtil.getUid(),mPreferencesUtil.getChannelId(),StringUtil.getDeviceIdMD5(context));
			// This runs right after commitToken returns, independent of when its callback fires.
			LogUtil.error(TAG, "channelId: " + mPreferencesUtil.getChannelId());
		}
	}

}
