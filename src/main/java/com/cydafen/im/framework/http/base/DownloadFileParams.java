/*
 * File params whose do-type code is 3. Unlike the other subclasses, getDoType is not final here.
 */
package com.cydafen.im.framework.http.base;

public abstract class DownloadFileParams extends FileParams {

	@Override
	public int getDoType() {
		return 3;
	}

}
