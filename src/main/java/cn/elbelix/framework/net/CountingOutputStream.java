package cn.elbelix.framework.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes every byte on and tells the listener how many bytes have been written so far.
 */
class CountingOutputStream extends FilterOutputStream {
	private final OnUploadListener listener;
	private long transferred;

	public CountingOutputStream(final OutputStream out, final OnUploadListener listener) {
		super(out);
		this.listener = listener;
		this.transferred = 0;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		transferred += len;
		if (listener != null) {
			listener.uploaded(transferred);
		}
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		transferred++;
		if (listener != null) {
			listener.uploaded(transferred);
		}
	}
}
