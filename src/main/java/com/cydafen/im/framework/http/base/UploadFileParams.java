/*
 * File params for uploads. The do-type code is 2, and each getParser call builds a new
 * DefaultJSONParser; both methods are final.
 */
package com.cydafen.im.framework.http.base;

import cn.elbelix.framework.json.DefaultJSONParser;
import cn.elbelix.framework.json.IParser;

public abstract class UploadFileParams extends FileParams {

	@Override
	public final IParser getParser() {
		return new DefaultJSONParser();
	}

	@Override
	public final int getDoType() {
		return 2;
	}

}
