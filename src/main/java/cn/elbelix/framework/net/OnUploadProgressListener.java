/*
 * Receives upload progress, finish and error states with the caller's tag.
 */
package cn.elbelix.framework.net;

public interface OnUploadProgressListener extends OnProgressListener {
	void onUpload(long length, Object tag, long doneLen, int state);
}
