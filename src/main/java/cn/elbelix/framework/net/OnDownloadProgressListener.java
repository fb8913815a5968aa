/*
 * Receives download progress, error states and the saved file name when a download completes.
 */
package cn.elbelix.framework.net;

public interface OnDownloadProgressListener extends OnProgressListener {
	void onDownload(long length, Object tag, long doneLen, int state);
	void onFinish(String fileName);
}
