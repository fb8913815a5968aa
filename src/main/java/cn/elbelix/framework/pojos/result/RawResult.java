package cn.elbelix.framework.pojos.result;

import cn.elbelix.framework.pojos.IResult;

import java.io.InputStream;

/**
 * An answer left unparsed: the response body as a stream.
 */
public class RawResult extends IResult {
	public transient InputStream in;
}
