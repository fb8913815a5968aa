/*
 * Uploads a map of string and file values as a multipart POST on an AsyncTask worker thread and
 * parses the JSON reply into a MutiUploadResult. doInBackground fills a CustomMultiPartEntity and
 * records its length. CountingOutputStream then feeds running byte counts to a ProgressListener,
 * which stores progress_ and publishes a percentage. UI-thread callbacks forward progress and the
 * result to an OnPhpUploadListener. Unlike HttpAsyncUploadExpand, string parts carry no explicit
 * charset, and each progress update also sends the percentage through onPrecentUpdate.
 */
package com.cydafen.im.framework.net;

import android.os.AsyncTask;
import android.util.Log;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.aui.activity.camplife.results.MutiUploadResult;
import com.cydafen.im.comm.utils.LogUtil;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpAsyncUploadPhpExpand extends
		AsyncTask<String, Integer, MutiUploadResult> {
	private static String LOG_TAG = "HttpUpload";
	private String uploadURL_;
	private long totalSize_;
	private long progress_;
	private OnPhpUploadListener listener_;
	/**
	 * Maps part name to value; only String and File values are accepted, and any other type ends
	 * the task with a null result.
	 */
	private HashMap<String, Object> params;

	public HttpAsyncUploadPhpExpand(String urlStr,
			HashMap<String, Object> params) {
		uploadURL_ = urlStr;
		totalSize_ = 0;
		progress_ = 0;
		this.params = params;
	}

	/**
	 * May stay null because every callback checks it; set it before execute so onPreExecute is
	 * delivered.
	 */
	public void setOnProgressListener(OnPhpUploadListener listener) {
		listener_ = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener_ != null)
			listener_.onPreExecute();

		Log.v(LOG_TAG, "Uploading File...");
	}

	/**
	 * The paths arguments are ignored. Any exception from building, sending or parsing is caught,
	 * reported through onException on the worker thread, and returned as null.
	 */
	@Override
	protected MutiUploadResult doInBackground(String... paths) {
		HttpPost ht = new HttpPost(uploadURL_);
		HttpParams hp = new BasicHttpParams();
		hp.setParameter("Keep-Alive ", true);
		HttpConnectionParams.setConnectionTimeout(hp, 15 * 1000);
		// Allows 15 seconds to connect and up to 120 seconds of silence while reading.
		HttpConnectionParams.setSoTimeout(hp, 120 * 1000);
		HttpClient httpclient = new DefaultHttpClient(hp);
		try {
			CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(
					new ProgressListener() {
						@Override
						public void transferred(long num) {
							try {
								progress_ = num;
								// Example: 1000 of 4000 bytes written gives 25; totalSize_ is set
								// before the body is written, so the divisor is the full length.
								int precent = (int) ((((float) num) /
										totalSize_) * 100);
								Log.v("Upload", String.format(
										"%d/%d(%d%%)",
										totalSize_,
										progress_, precent));
								publishProgress(precent);
							} catch (Exception e) {
								LogUtil.info("json2", "异常异常异常");
								if (listener_ != null) {
									listener_.onException();
								}
							}
						}
					});

			// Only String and File values are supported as multipart parts
			Set<String> keys = params.keySet();
			for (String key : keys) {
				Object obj = params.get(key);
				if (obj instanceof String) {
					multipartContent.addPart(key,
							new StringBody((String) obj));
				} else if (obj instanceof File) {
					multipartContent.addPart(key, new FileBody((File) obj));
				} else {
					throw new Exception(
							"HttpAsyncUploadExpand unsupport params type exception");
				}
			}

			// Taken after all parts are added, so the percentage divides by the whole body length.
			totalSize_ = multipartContent.getContentLength();

			ht.setEntity(multipartContent);
			HttpResponse hr = httpclient.execute(ht);
			final String resp = EntityUtils.toString(hr.getEntity());
			LogUtil.info("json", resp);
			return FUtils.json2Object(resp, MutiUploadResult.class);
		} catch (Exception e) {
			LogUtil.info("json2", "异常异常");
			if (listener_ != null) {
				listener_.onException();
			}
			return null;
		} finally {
			// Runs on every outcome, releasing the per-task client's connections.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Runs on the UI thread; byte counts come from the shared fields, which may already be ahead
	 * of the percent being delivered.
	 */
	protected void onProgressUpdate(Integer... progress) {
		if (listener_ != null) {
			listener_.onProgressUpdate(progress_, totalSize_);
			// The published value is the integer percent widened to long, e.g. 25 for 1000 of 4000
			// bytes.
			listener_.onPrecentUpdate((long) progress[0]);
		}

		Log.v(LOG_TAG, progress[0].toString());
	}

	@Override
	protected void onPostExecute(MutiUploadResult result) {
		if (listener_ != null)
			listener_.onPostExecute(result);
	}

	// Multipart entity that reports the written byte count while being sent.
	private class CustomMultiPartEntity extends MultipartEntity {
		private final ProgressListener listener;

		public CustomMultiPartEntity(ProgressListener listener) {
			super();
			this.listener = listener;
		}

		/**
		 * Wraps the target stream anew on each call, so counting starts from zero for every write
		 * of the entity.
		 */
		@Override
		public void writeTo(OutputStream outstream) throws IOException {
			super.writeTo(new CountingOutputStream(outstream, this.listener));
		}
	}

	/**
	 * The array overload writes the block straight through and counts len once, rather than
	 * falling back to FilterOutputStream's byte-by-byte default.
	 */
	private static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(final OutputStream out,
				final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred += len;
			this.listener.transferred(this.transferred);
		}

		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}

	/**
	 * Receives the running total of bytes written for the body.
	 */
	private interface ProgressListener {
		void transferred(long num);
	}
}
