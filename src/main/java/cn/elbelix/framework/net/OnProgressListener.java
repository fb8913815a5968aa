/*
 * State codes passed to upload and download listeners, from STATE_OK through STATE_FINISH,
 * covering timeout, connectivity, missing file and storage errors.
 */
package cn.elbelix.framework.net;

interface OnProgressListener {
    static final int STATE_OK = 1;
    static final int STATE_TIME_OUT = 2;
    static final int STATE_NO_NET = 3;
    static final int STATE_ERROR = 4;
    static final int STATE_NOT_FOUND = 5;
    static final int STATE_NO_WRITABLE = 6;
    static final int STATE_FINISH = 7;
}
