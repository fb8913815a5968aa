/*
 * Offers the user an update with a dialog that can show the version from the last version check.
 * On confirmation it shows a progress dialog and downloads the package from apkUrl on a background
 * thread. The thread reports through mHandler on the main thread, which moves the bar, or closes
 * the dialog and then opens the installer or shows an error toast. The shared fields progress,
 * apkFile and interceptFlag carry state between the download thread and the UI.
 */
package com.elbelix.Aa.util.versonManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;

import com.elbelix.Aa.bean.Upgrade;
import com.elbelix.Aa.component.Constants;
import com.elbelix.Aa.util.Tools;
import com.elbelix.Aa.zone.AacfgUpgrade;
import com.cydafen.im.aui.view.crop.CropUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: asks whether to update; on yes downloads the new package from the server's URL with
 * a progress dialog, then opens the installer with it.
 */
public class UpdateManager {

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;

	private Context mContext;
	/** 新版本安装包地址 */
	private String apkUrl;
	private File apkFile;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private int progress;
	/**
	 * Set by the download dialog's cancel button. The loop checks it before each read, so
	 * cancelling stops the copy and no DOWN_OVER is posted.
	 */
	private boolean interceptFlag = false;

	/**
	 * Bound to the main looper, so messages sent from the download thread update the bar and
	 * dialogs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				if (mProgress != null) {
					mProgress.setProgress(progress);
				}
				break;
			case DOWN_OVER:
				dismissDownload();
				installApk();
				break;
			case DOWN_ERROR:
				dismissDownload();
				Tools.showToast(mContext, "下载失败，请稍后再试");
				break;
			}
		}
	};

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/** 检测到新版本: 提示更新 (with the version the server offers) */
	public void checkUpdateInfo() {
		showNoticeDialog("发现新版本" + offered() + "，是否更新？");
	}

	/** 设置页的版本更新 */
	public void checkUpdateInfoForNewSetting() {
		showNoticeDialog("有新版本" + offered() + "可以更新，是否现在下载？");
	}

	/** "(version)" of the last version check's answer, or "". */
	private static String offered() {
		Upgrade upgrade = AacfgUpgrade.getUpgrade();
		return upgrade == null ? "" : "(" + upgrade.getVersion() + ")";
	}

	private void showNoticeDialog(String message) {
		if (mContext == null) {
			return;
		}
		new AlertDialog.Builder(mContext).setTitle("软件版本更新").setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void showDownloadDialog() {
		mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setMax(100);
		downloadDialog = new AlertDialog.Builder(mContext).setTitle("正在下载").setView(mProgress)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						interceptFlag = true;
					}
				}).create();
		downloadDialog.show();
		downloadApk();
	}

	private void dismissDownload() {
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
	}

	private void downloadApk() {
		Runnable download = new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					File dir = new File(Constants.TEMP_DIR);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// Every download writes the same update.apk in the temp folder and overwrites
					// any earlier one.
					apkFile = new File(dir, "update.apk");
					conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.connect();
					// This is -1 when the server sends no length; progress then stays unchanged
					// and no DOWN_UPDATE is posted.
					int length = conn.getContentLength();
					is = conn.getInputStream();
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[4096];
					int numread;
					while (!interceptFlag && (numread = is.read(buf)) > 0) {
						count += numread;
						if (length > 0) {
							// The float division avoids integer truncation to 0. For example,
							// 1,048,576 of 4,194,304 bytes gives 25.
							progress = (int) (((float) count / length) * 100);
							mHandler.sendEmptyMessage(DOWN_UPDATE);
						}
						fos.write(buf, 0, numread);
					}
					// Closing before DOWN_OVER makes the file complete before installation starts.
					// The finally block repeats the close for the error path.
					fos.close();
					is.close();
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, such as a bad URL, a timeout or a write error, closes the
					// dialog and shows the toast through DOWN_ERROR.
					mHandler.sendEmptyMessage(DOWN_ERROR);
				} finally {
					CropUtil.closeSilently(fos);
					CropUtil.closeSilently(is);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		};
		new Thread(download, "apk-download").start();
	}

	private void installApk() {
		// The file must exist before the installer is opened.
		if (apkFile == null || !apkFile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start even when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
