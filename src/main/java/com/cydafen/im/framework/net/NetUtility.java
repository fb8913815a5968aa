/*
 * Holds the process-wide upload and post URLs and starts network tasks with them. Each upload or
 * download method builds a task, attaches the listener and starts it at once, returning before any
 * transfer happens; results arrive only through the listener. The URLs start empty and are read
 * when a task is constructed, so setUploadURL must be called before any upload, and later changes
 * do not affect tasks already created.
 */
package com.cydafen.im.framework.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public class NetUtility {

	private static String defaultUploadURL_ = "";
	private static String postURL_ = "";

	public static String uploadURL() {
		return defaultUploadURL_;
	}

	public static void setUploadURL(String url) {
		defaultUploadURL_ = url;
	}

	public static String postURL() {
		return postURL_;
	}

	public static void setPostURL(String url) {
		postURL_ = url;
	}

	/**
	 * True as soon as any network reports itself connected; false when the connectivity service or
	 * its network list is missing, or when none is connected.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		boolean rev = false;
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].isConnected()) {
						rev = true;
						break;
					}
				}
			}
		}

		return rev;
	}

	public static void download(String urlStr, String filePath,
			OnProgressListener listener) {
		HttpAsyncDownload async = new HttpAsyncDownload(urlStr, filePath);
		async.setOnProgressListener(listener);
		// THREAD_POOL_EXECUTOR lets several transfers run in parallel instead of queueing behind
		// one another.
		async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static void upload(HashMap<String, Object> params,
			OnUploadListener listener) {
		HttpAsyncUploadExpand async = new HttpAsyncUploadExpand(
				defaultUploadURL_, params);
		async.setOnProgressListener(listener);
		// Unlike the other methods, this uses plain execute(), so where AsyncTask defaults to its
		// serial executor, this upload waits behind earlier tasks started the same way.
		async.execute();
	}
	/**
	 * This overload differs from the one above only in listener type, so passing a literal null
	 * listener does not compile without a cast.
	 */
	public static void upload(HashMap<String, Object> params,
			OnPhpUploadListener listener) {
		HttpAsyncUploadPhpExpand async = new HttpAsyncUploadPhpExpand(
				defaultUploadURL_, params);
		async.setOnProgressListener(listener);
		async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static void upload(String filePath, OnUploadListener listener,
			String userId) {
		HttpAsyncUpload async = new HttpAsyncUpload(defaultUploadURL_,
				filePath, userId);
		async.setOnProgressListener(listener);
		async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public static void uploadforjava(String filePath, OnJavaUploadListener listener,
		    String userId) {
		HttpAsyncJavaUpload async = new HttpAsyncJavaUpload(defaultUploadURL_,
				filePath, userId);
        async.setOnProgressListener(listener);
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }

	public static void uploadMultiple(String[] filePath, OnUploadListener listener,
		    String userId, Map<String, Object> params) {
		HttpAsyncMultipleUpload upload = new HttpAsyncMultipleUpload(defaultUploadURL_,
				filePath, userId, params);
         upload.setOnProgressListener(listener);
        upload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }

}
