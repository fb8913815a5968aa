/*
 * Uploads one local file together with the user id as a multipart POST on a background thread and
 * delivers the parsed UploadEntity to an OnUploadListener. doInBackground builds the body, stores
 * its length in totalSize_, and executes the request. While the body is written,
 * CountingOutputStream feeds the running byte total into ProgressListener, which records progress_
 * and publishes a percent. onProgressUpdate and onPostExecute forward these on the UI thread, and
 * the connection manager is shut down after every attempt.
 */
package com.cydafen.im.framework.net;

import android.os.AsyncTask;
import android.util.Log;

import cn.elbelix.framework.util.FUtils;

import com.cydafen.im.comm.utils.LogUtil;
import com.cydafen.im.framework.pojos.UploadEntity;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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

/**
 * 附件上传
 */
public class HttpAsyncUpload extends AsyncTask<String, Integer, UploadEntity> {

	private String uploadURL_; // Server Url
	private String path_; // FilePath
	/**
	 * Set from the entity length just before execute; the progress callback divides by it.
	 */
	private long totalSize_; // Total Post Size
	/**
	 * Written on the worker thread per write and read on the UI thread by onProgressUpdate, so it
	 * may be ahead of the published percent.
	 */
	private long progress_; // Transferred upload Size
	private String userid;
	private OnUploadListener listener_;
	private static String LOG_TAG = "HttpUpload";

	public HttpAsyncUpload(String url, String pathfilepath_, String userid) {
		uploadURL_ = url;
		path_ = pathfilepath_;
		totalSize_ = 0;
		progress_ = 0;
		this.userid = userid;
	}

	// Set OnProgressListeners
	public void setOnProgressListener(OnUploadListener listener) {
		listener_ = listener;
	}

	@Override
	protected void onPreExecute() {
		// setOnProgressListener has to be called before execute(), or this first callback finds no
		// listener.
		if (listener_ != null) {
			listener_.onPreExecute();
		}
		Log.v(LOG_TAG, "Uploading File...");
	}

	/**
	 * Posts userid as text part "userID" and the file as part "jpg", then parses the JSON reply
	 * into UploadEntity. Any failure returns null after onException. The execute params are
	 * ignored.
	 */
	@Override
	protected UploadEntity doInBackground(String... params) {

		HttpPost httppost = new HttpPost(uploadURL_);

		HttpParams httpParams = new BasicHttpParams();

		httpParams.setParameter("Keep-Alive ", true);

		// 设置连接超时和Socket超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);

		// The 120 s socket timeout limits each wait on the socket, not the whole upload;
		// connection setup gets 15 s.
		HttpConnectionParams.setSoTimeout(httpParams, 120000);

		// 建立HttpClient驱动Android应用与外界的通讯

		HttpClient httpclient = new DefaultHttpClient(httpParams);

		// 使用addPart方法，向HttpEntity中添加内容
		// 使用添加内容产生的HttpEntity对象设置HttpPost对象的属性值
		try {

			CustomMultiPartEntity reqEntity = new CustomMultiPartEntity(new ProgressListener() {
				@Override
				public void transferred(long num) {
					// Errors while reporting are swallowed so they never abort the body write in
					// progress.
					try {
						progress_ = num;
						// Whole percent of bytes written, e.g. 1024 of 4096 gives (1024/4096)*100
						// = 25; the float casts stop the division from truncating to 0.
						int i = (int) ((((float) num) / (float) totalSize_) * 100);
						Log.v("Upload", String.format("%d/%d(%d%%)", totalSize_, progress_, i));
						publishProgress((int) ((((float) num) / (float) totalSize_) * 100));
					} catch (Exception e) {
						LogUtil.info("json2", "异常异常异常");

					}

				}
			});
			StringBody stringBody = new StringBody(userid);
			reqEntity.addPart("userID", stringBody);
			FileBody fileBody = new FileBody(new File(path_));
			reqEntity.addPart("jpg", fileBody);

			// Must follow both addPart calls, since the length covers the text part as well as the
			// file.
			totalSize_ = reqEntity.getContentLength();
			httppost.setEntity(reqEntity);

			HttpResponse response = httpclient.execute(httppost);
			// The whole body is read here, before the finally block shuts the connection manager
			// down.
			String json_ = EntityUtils.toString(response.getEntity());
			LogUtil.info("json", json_);
			return FUtils.json2Object(json_, UploadEntity.class);

		} catch (Exception e) {
			LogUtil.info("json2", "异常异常");
			if (listener_ != null) {
				listener_.onException();
			}
		} finally {
			// Runs on success and failure alike, after the response has already been read into
			// json_.
			httpclient.getConnectionManager().shutdown();
		}

		// Reached only after an exception, so onPostExecute receives null as the failure signal.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (listener_ != null) {
			listener_.onProgressUpdate(progress_, totalSize_);
		}
		// The published percent is only logged; the listener got byte counts above.
		Log.v(LOG_TAG, progress[0].toString());
	}

	@Override
	protected void onPostExecute(UploadEntity uploadinfo) {
		if (listener_ != null) {
			listener_.onPostExecute(uploadinfo);
		}
	}

	/**
	 * ProgressListener 上报接口类
	 */
	private interface ProgressListener {
		void transferred(long num);
	}

	/** 统计上传进度 */
	private static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;

		private long transferred;

		public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Forwards the whole chunk at once instead of FilterOutputStream's byte-by-byte
			// default; write(byte[]) also lands here, so every write is counted.
			out.write(b, off, len);
			// Running total since this stream was created, not the size of this chunk.
			this.transferred += len;
			// 触发变化
			this.listener.transferred(this.transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}

	/** 自定义 */
	private class CustomMultiPartEntity extends MultipartEntity {

		private final ProgressListener listener;

		public CustomMultiPartEntity(final ProgressListener listener) {
			super();
			this.listener = listener;
		}

		@Override
		public void writeTo(final OutputStream outstream) throws IOException {
			// A fresh counter wraps each writeTo call, so writing the entity again counts from
			// zero.
			super.writeTo(new CountingOutputStream(outstream, this.listener));
		}

	}

}
