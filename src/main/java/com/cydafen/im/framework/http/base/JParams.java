/*
 * Base for JSON requests. The file name is always null, and each getParser call builds a new
 * DefaultJSONParser.
 */
package com.cydafen.im.framework.http.base;

import cn.elbelix.framework.json.DefaultJSONParser;
import cn.elbelix.framework.json.IParser;

public abstract class JParams extends AbstractParams {

	@Override
	public final String getFileName() {
		return null;
	}

	@Override
	public final IParser getParser() {
		return new DefaultJSONParser();
	}

}
