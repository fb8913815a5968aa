/*
 * Runs the launch screen, which opens the shared XMPP connection and then moves on to
 * GuidePageActivity or closes. onCreate builds a Handler on the UI thread and, only if a network
 * check passes, calls connection(), which hands that Handler to XmppConnection.openConnection. It
 * then queues a pooled task that shows the loading dialog, waits START_DELAY seconds and posts
 * START_DELAY, at which point the handler jumps if the connection is up. Setting dialog to null
 * after dismissing it is the shared flag that stops a second jump.
 */
package com.elbelix.Aa.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elbelix.Aa.activity.GuidePageActivity;
import com.elbelix.Aa.component.TApplication;
import com.elbelix.Aa.component.ui.BaseTask;
import com.elbelix.Aa.tools.BaseActivity;
import com.elbelix.Aa.util.DialogUtil;
import com.elbelix.Aa.util.LogUtil;
import com.elbelix.Aa.util.NetUtil;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.util.XmppConnection;
import com.cydafen.im.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 启动页处理
 * 
 */
public class StartActivity extends BaseActivity {

	/**
	 * Built in init() with no Looper argument, so it binds to the UI thread that runs onCreate,
	 * and every message from the pool task or the connection is handled there.
	 */
	private Handler handler;
	/**
	 * Used both as a message code and as the number of seconds the pool task sleeps: 3 × 1000 =
	 * 3000 ms.
	 */
	public final static int START_DELAY = 3;
	public final static int CONNECTION_START = 0;
	public final static int CONNECTION_SUCCESS = 1;
	public final static int CONNECTION_FAILD = 2;// 连接失败
	public XmppConnection customConnection;
	private Dialog dialog;
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy.
	 */
	public static StartActivity instance = null;
	/**
	 * Start time for the 3000 ms threshold checked on CONNECTION_SUCCESS.
	 */
	private long connectTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);
		instance = this;
		init();
		// With no network nothing is started here, and the screen waits for onActivityResult to
		// retry.
		boolean hasNet = NetUtil.checkNetWork(this);
		if (hasNet) {
			connection();
		}
	}

	// 初始化组件
	private void init() {
		connectTime = System.currentTimeMillis();
		dialog = DialogUtil.createLoadingDialog(this, "");
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CONNECTION_START:
					dialog.show();
					break;
				case CONNECTION_SUCCESS:
					// A success earlier than 3000 ms is ignored, for example one at 1200 ms, and
					// the START_DELAY message then does the jump. A null dialog means a jump has
					// already happened.
					if (System.currentTimeMillis() - connectTime > 3000 && dialog != null) {
						if (dialog != null) {
							dialog.dismiss();
							dialog = null;
						}
						jumpToMain();
					}
					break;
				case CONNECTION_FAILD:
					dialog.dismiss();
					dialog = null;
					Tools.showToast(StartActivity.this, "连接失败！");
					StartActivity.this.finish();
					break;
				case START_DELAY:
					// Jumps only if the socket is connected and no earlier message already
					// consumed the dialog.
					if (XmppConnection.getInstance().getConnection()
							.isConnected()
							&& dialog != null) {
						dialog.dismiss();
						dialog = null;
						jumpToMain();
					}

					break;
				}
			}

			private void jumpToMain() {
				Intent intent = new Intent(StartActivity.this,
						GuidePageActivity.class);
				startActivity(intent);
				StartActivity.this.finish();
			}
		};
	}

	/**
	 * If init or openConnection throws, CONNECTION_FAILD is posted and the delayed task is never
	 * queued.
	 */
	private void connection() {
		try {
			customConnection = XmppConnection.getInstance();
			customConnection.init(getApplicationContext());
			customConnection.openConnection(handler);
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(CONNECTION_FAILD);
			return;
		} catch (IOException e1) {
			e1.printStackTrace();
			handler.sendEmptyMessage(CONNECTION_FAILD);
			return;
		}
		// Runs once openConnection returned: shows the dialog, waits, then lets START_DELAY
		// decide.
		TApplication.poolProxy.execute(new BaseTask() {

			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(CONNECTION_START);
					// If the sleep is interrupted, START_DELAY is never posted and no timed jump
					// follows.
					Thread.sleep(START_DELAY * 1000);
					handler.sendEmptyMessage(START_DELAY);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		// Clears the static field only if a newer instance has not already replaced it.
		if (instance == this) {
			instance = null;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 17, connection() is retried if there is a network. Otherwise the screen
		// finishes and System.exit(0) ends the whole process.
		if (requestCode == 17) {
			try {
				LogUtil.i("info", "resultCode" + resultCode);
				if (NetUtil.hasNet(this)) {
					connection();
				} else {
					Tools.showToast(this, "没有可用的网络！");
					finish();
					System.exit(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
