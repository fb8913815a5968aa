/*
 * Base for response parsers. Callers set the target class, feed a stream, then read the object the
 * subclass stored in mResult. setResultClass must come before setInputStream for parsers that
 * build an instance of mClazz. The one-argument setInputStream passes null params.
 */
package cn.elbelix.framework.json;

import cn.elbelix.framework.pojos.IParams;
import cn.elbelix.framework.pojos.IResult;

import java.io.InputStream;

/**
 * Parser 用于解析从服务器拿到的字节流，最终将其转换成一个对象。
 * <p/>
 * 此类需要继承实现。
 */
public abstract class IParser {
    /**
     * Stays null until a subclass sets it, and getParseResult returns it unchanged.
     */
    protected IResult mResult;
    protected Class<? extends IResult> mClazz;
    InputStream in;

    public IParser() {
    }

    /**
     * 设置需要解析的字节流
     *
     * @param in
     * @throws JSONParseException
     */
    public final void setInputStream(InputStream in) throws JSONParseException {
        setInputStream(in, null);
    }

    /**
     * 设置需要解析的字节流
     *
     * @param is
     * @throws JSONParseException
     */
    public abstract void setInputStream(InputStream is, IParams baseParams)
            throws JSONParseException;

    /**
     * 拿到解析之后的mResult对象
     *
     * @return 对象的PojoResult或者NULL
     */
    public final IResult getParseResult() {
        return mResult;
    }

    /**
     * 设置需要将字节流转换的json类型
     *
     * @param clazz
     */
    public final void setResultClass(Class<? extends IResult> clazz) {
        mClazz = clazz;
    }
}
