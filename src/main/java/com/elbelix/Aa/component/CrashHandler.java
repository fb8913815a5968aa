/*
 * A single shared instance becomes the process-wide uncaught-exception handler once init runs.
 * init remembers the handler that was installed before it. uncaughtException saves a report first
 * and then passes the same thread and throwable on to that earlier handler.
 */
package com.elbelix.Aa.component;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获: writes the stack trace of an uncaught exception to
 * /sdcard/AA/temp/crash-<time>.log, then hands it to the default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// On a repeated init the default is already this instance, so it is not installed a second
		// time.
		if (mDefaultHandler != this) {
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Saving first means the report exists even if the handler it forwards to ends the
		// process.
		saveCrashInfo(ex);
		// The check against this stops the handler from calling itself, which would recurse
		// without end.
		if (mDefaultHandler != null && mDefaultHandler != this) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// The device model and SDK level come on the first line, ahead of the trace.
		printWriter.println("model=" + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT);
		ex.printStackTrace(printWriter);
		printWriter.close();
		String text = writer.toString();
		Log.e(TAG, text);
		FileOutputStream fos = null;
		try {
			File dir = new File(Constants.TEMP_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file name carries the time to the second, so two crashes in the same second
			// share a name and the later write replaces the earlier file.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
			fos = new FileOutputStream(new File(dir, "crash-" + time + ".log"));
			fos.write(text.getBytes("UTF-8"));
		} catch (Exception e) {
			// A failed write is only logged; the text has already gone to Log.e above, and the
			// throwable still reaches the earlier handler.
			Log.e(TAG, "写入崩溃日志失败", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
