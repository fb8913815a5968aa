package com.cydafen.im.framework.net;

import com.cydafen.im.framework.pojos.UploadEntity;

/**
 * Callbacks for HttpAsyncUploadExpand; a null onPostExecute argument follows a failed upload or
 * parse.
 */
public  interface OnUploadListener {
	void onException();
    void onPreExecute();
    void onPostExecute(UploadEntity succeed);
    void onProgressUpdate(long progress, long max);
	void onPrecentUpdate(long precent);
}
