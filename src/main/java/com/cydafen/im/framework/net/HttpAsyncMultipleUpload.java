/*
 * Sends several local files plus a set of text fields in one multipart POST on a background thread
 * and maps the JSON reply to an UploadEntity. doInBackground adds a UTF-8 text part per map entry,
 * then one file part per path, takes the body length, and executes the request. As the client
 * writes the body, CountingOutputStream reports running byte counts that become progress_ and a
 * whole percent. Progress reaches OnUploadListener two ways: onPrecentUpdate straight from the
 * worker thread, and onProgressUpdate on the UI thread through publishProgress.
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
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;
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

/**
 * 多文件上传
 */
public class HttpAsyncMultipleUpload extends  AsyncTask<String, Integer, UploadEntity> {

	private String uploadURL_; // Server Url
	private String[] path_s; // FilePath
	/**
	 * Set from the finished entity's length just before execute; the progress callback divides by
	 * it.
	 */
	private long totalSize_; // Total Post Size
	/**
	 * Written on the worker thread, read later on the UI thread by onProgressUpdate, so the
	 * listener may see a newer count than the percent published.
	 */
	private long progress_; // Transferred upload Size
	private String userid;
	private OnUploadListener listener_;
	private static String LOG_TAG = "HttpUpload";
	/**
	 * Extra form fields; each value is sent in its string form, so a null value goes out as
	 * "null", and a null map throws and ends in the general catch.
	 */
	private Map<String, Object> map;

	public HttpAsyncMultipleUpload(String url, String[] pathfilepaths,String userid, Map<String, Object> map) {
		uploadURL_ = url;
		path_s = pathfilepaths;
		totalSize_ = 0;
		progress_ = 0;
		this.userid = userid;
		this.map = map;
	}

	// Set OnProgressListeners
	public void setOnProgressListener(OnUploadListener listener) {
		listener_ = listener;
	}

	@Override
	protected void onPreExecute() {
		if (listener_ != null) {
			listener_.onPreExecute();
		}
		Log.v(LOG_TAG, "Uploading File...");
	}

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
					try {
						progress_ = num;
						// Whole percent of bytes written, e.g. 3000 of 12000 gives 25; this one
						// value is both published and passed to onPrecent.
						int i = (int) ((((float) num) / (float) totalSize_) * 100);
						Log.v("Upload", String.format("%d/%d(%d%%)", totalSize_, progress_, i));
						publishProgress(i);
						// Called on the worker thread, unlike onProgressUpdate, which AsyncTask
						// runs on the UI thread.
						onPrecent(i);
					} catch (Exception e) {
						LogUtil.info("json2", "异常异常异常");
					}
				}
			});
			
			Set<String> keySet = map.keySet();
			// Text parts come first, in the map's iteration order; an encoding failure for one key
			// drops only that field.
			for (String key : keySet) {
				try {
					String value = map.get(key) + "";
					StringBody stringBody = new StringBody(value, Charset.forName("UTF-8"));
					reqEntity.addPart(key, stringBody);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			// A null or empty path array sends only the text fields.
			if(path_s!=null&&path_s.length>0){
				for (String file : path_s) {
					LogUtil.debug("zwh", "上传发出去的文件："+file);
					FileBody fileBody = new FileBody(new File(file));
					// Each file part is named by its own path string, so a repeated path adds a
					// second part with the same name.
					reqEntity.addPart(file, fileBody);
				}
			}
			
			// Taken after every part is added, since the length must cover them all.
			totalSize_ = reqEntity.getContentLength();
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			String json_ = EntityUtils.toString(response.getEntity());
			LogUtil.info("json", json_);
			UploadEntity json2Object = FUtils.json2Object(json_, UploadEntity.class);
			return json2Object;
		} catch (IOException e) {
			LogUtil.info("json2", "IOException异常异常");
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.info("json2", "异常异常");
			e.printStackTrace();
			if (listener_ != null) {
				listener_.onException();
			}
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (listener_ != null) {
			// Reports raw byte counts read from the fields when this runs; the published percent
			// is not used.
			listener_.onProgressUpdate(progress_, totalSize_);
		}
	}

	@Override
	protected void onPostExecute(UploadEntity result) {
		if (listener_ != null) {
			listener_.onPostExecute(result);
		}
	}
	
	/**
	 * Forwards the percent to the listener on the calling thread, which for the progress callback
	 * is the upload worker.
	 */
	protected void onPrecent(long precent) {
		if (listener_ != null) {
			listener_.onPrecentUpdate(precent);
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
