/*
 * A Service whose onBind returns null, so it cannot be bound. It declares the same message-code
 * constants as StartActivity, along with fields for a handler, dialog, connection, instance and
 * start time.
 */
package com.elbelix.Aa.view;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.elbelix.Aa.util.XmppConnection;

public class StartService extends Service {

	private Handler handler;
	public final static int START_DELAY = 3;
	public final static int CONNECTION_START = 0;
	public final static int CONNECTION_SUCCESS = 1;
	public final static int CONNECTION_FAILD = 2;// 连接失败
	public XmppConnection customConnection;
	private Dialog dialog;
	public static StartService instance = null;
	private long connectTime;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
