/*
 * Sends a multipart form body and reports upload progress by writing the body through a
 * CountingOutputStream built with the given listener.
 */
package cn.elbelix.framework.net;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultiPartEntity extends MultipartEntity {
	private final OnUploadListener listener;

	public CustomMultiPartEntity(final OnUploadListener progressListener) {
		super();
		this.listener = progressListener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}
}
