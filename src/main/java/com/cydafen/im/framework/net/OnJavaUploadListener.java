package com.cydafen.im.framework.net;

import com.cydafen.im.framework.pojos.JavaUploadEntity;

/**
 * Callbacks for an upload whose reply is a JavaUploadEntity; progress arrives both as byte counts
 * and as a percentage.
 */
public  interface OnJavaUploadListener {
	void onException();
    void onPreExecute();
    void onPostExecute(JavaUploadEntity succeed);
    void onProgressUpdate(long progress, long max);
	void onPrecentUpdate(long precent);
}
