package com.cydafen.im.framework.net;

/**
 * Download callbacks; unlike the upload listeners, onException receives the exception and progress
 * includes a percent.
 */
public interface OnProgressListener {
    void onPreExecute();
    void onException(Exception e);
    void onPostExecute(boolean succeed);
    void onProgressUpdate(long progress, long max, int percent);
}
