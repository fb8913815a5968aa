/*
 * Skips parsing and wraps the given stream in a RawResult, so the caller reads the raw response
 * itself.
 */
package cn.elbelix.framework.json;

import cn.elbelix.framework.pojos.IParams;
import cn.elbelix.framework.pojos.result.RawResult;

import java.io.InputStream;

/**
 * 不会解析任何内容，直接将传入的字节流赋值到{@link RawResult#in}上
 */
public class RawParser extends IParser {
    public RawParser() {
    }

    public RawParser(InputStream in) {
        this.in = in;
        RawResult resultObject = new RawResult();
        resultObject.in = in;
        mResult = resultObject;
    }

    @Override
    public void setInputStream(InputStream is, IParams baseParams) {
        in = is;
        // The default constructor leaves mResult null, so a RawResult is created on first use.
        // Later calls reuse it and replace its stream.
        if (null == mResult) {
            mResult = new RawResult();
        }
        ((RawResult) mResult).in = in;
    }
}
