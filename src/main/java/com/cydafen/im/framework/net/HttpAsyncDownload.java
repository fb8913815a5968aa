/*
 * Downloads one url in an AsyncTask. doInBackground streams the body into mFilePath in 4 KB chunks
 * and publishes bytes done and content length after each chunk. onProgressUpdate turns those into
 * a percent on the UI thread, and onPostExecute reports any stored exception before the outcome. A
 * non-200 status, an IO failure or a cancel deletes the partial file.
 */
package com.cydafen.im.framework.net;

import android.os.AsyncTask;

import com.cydafen.im.comm.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into a file, reporting progress to an OnProgressListener.
 */
public class HttpAsyncDownload extends AsyncTask<Void, Long, Boolean> {
	private static final String TAG = "HttpAsyncDownload";
	/**
	 * Milliseconds, used as both the connect and the read timeout.
	 */
	private static final int TIME_OUT = 20 * 1000;

	private final String mUrl;
	private final String mFilePath;
	private OnProgressListener mListener;
	private Exception mException;

	public HttpAsyncDownload(String url, String filePath) {
		mUrl = url;
		mFilePath = filePath;
	}

	public void setOnProgressListener(OnProgressListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (mListener != null) {
			mListener.onPreExecute();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		File file = new File(mFilePath);
		try {
			conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + mUrl);
			}
			// getContentLength gives -1 when the length is unknown; that -1 is published as max,
			// and the percent then stays 0.
			long max = conn.getContentLength();
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			long done = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				// Checked once per chunk. After a cancel, AsyncTask calls onCancelled instead of
				// onPostExecute, so the listener gets no final result.
				if (isCancelled()) {
					file.delete();
					return false;
				}
				out.write(buffer, 0, len);
				done += len;
				publishProgress(done, max);
			}
			return true;
		} catch (IOException e) {
			LogUtil.error(TAG, "download " + mUrl + " failed: " + e);
			mException = e;
			file.delete();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				// ignored
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		if (mListener != null) {
			long progress = values[0];
			long max = values[1];
			// Example: 1,024 of 4,096 bytes gives 102,400 / 4,096 = 25; the multiply is done in
			// long, so it cannot overflow int.
			int percent = max > 0 ? (int) (progress * 100 / max) : 0;
			mListener.onProgressUpdate(progress, max, percent);
		}
	}

	@Override
	protected void onPostExecute(Boolean succeed) {
		if (mListener == null) {
			return;
		}
		if (mException != null) {
			mListener.onException(mException);
		}
		mListener.onPostExecute(succeed != null && succeed);
	}
}
