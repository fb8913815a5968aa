/*
 * Params for requests whose responses stay raw. There is no file name, RawResult is the result
 * class, and each getParser call returns a new RawParser.
 */
package com.cydafen.im.framework.http.base;

import cn.elbelix.framework.json.IParser;
import cn.elbelix.framework.json.RawParser;
import cn.elbelix.framework.pojos.IResult;
import cn.elbelix.framework.pojos.result.RawResult;

public abstract class RawParams extends AbstractParams {

	@Override
	public boolean isAbsoluteUrl() {
		return false;
	}

	@Override
	public final String getFileName() {
		return null;
	}

	@Override
	public Class<? extends IResult> getResultClass() {
		return RawResult.class;
	}

	/**
	 * Final code 1, the same code JGetParams uses.
	 */
	@Override
	public final int getDoType() {

		return 1;
	}

	@Override
	public IParser getParser() {
		return new RawParser();
	}
}
