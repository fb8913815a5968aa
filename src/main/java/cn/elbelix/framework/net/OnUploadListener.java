/*
 * Package-internal callback that receives the running count of bytes written.
 */
package cn.elbelix.framework.net;

interface OnUploadListener {
	void uploaded(long transferred);
}
