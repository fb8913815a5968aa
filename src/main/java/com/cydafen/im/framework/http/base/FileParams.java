/*
 * Base for file transfer params. It adds a file name that setFileName stores and getFileName
 * returns, which is null until set.
 */
package com.cydafen.im.framework.http.base;

import cn.elbelix.framework.annotation.JsonIgnore;

public abstract class FileParams extends AbstractParams {
	@JsonIgnore
	private String mFileName;

	public final void setFileName(String fileName) {
		mFileName = fileName;
	}

	@Override
	public final String getFileName() {
		return mFileName;
	}
}
