package com.cydafen.im.framework.net;

import com.cydafen.im.aui.activity.camplife.results.MutiUploadResult;

/**
 * Callbacks for HttpAsyncUploadPhpExpand, which calls onPrecentUpdate with an integer percent
 * after each byte-count update.
 */
public interface OnPhpUploadListener {

	void onException();
    void onPreExecute();
    void onPostExecute(MutiUploadResult succeed);
    void onProgressUpdate(long progress, long max);
    void onPrecentUpdate(long precent);
}
