/*
 * Reads a response stream fully into a byte array and hands it to the subclass's parse method,
 * which fills the inherited mResult field. The final setInputStream only forwards to
 * parseInputStream, so a subclass changes how the stream is read by overriding that method
 * instead. A null stream is logged and skipped. Read errors are logged rather than thrown.
 */
package cn.elbelix.framework.json;

import cn.elbelix.framework.pojos.IParams;
import cn.elbelix.framework.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字节类型的解析器的范例
 */
public abstract class ByteParserParser extends IParser {
    static final String TAG = "framework";

    @Override
    public final void setInputStream(InputStream is, IParams params) throws JSONParseException {
        // The params argument is passed along, but the base reading step never uses it.
        parseInputStream(is, params);
    }

    protected void parseInputStream(InputStream in, IParams params) throws JSONParseException {
        if (in == null) {
            Log.w(TAG, "the inputStream is null.");
            return;
        }

        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        int len;
        final byte buffer[] = new byte[1024 * 10];
        try {
            bis = new BufferedInputStream(in);
            // available() only sizes the initial buffer, and the output grows as needed, so a
            // return of 0 still works.
            baos = new ByteArrayOutputStream(in.available());
            while ((len = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] data = baos.toByteArray();
            parse(data);
        } catch (IOException e) {
            // On an IOException parse is never reached, so mResult keeps whatever value it had
            // before.
            Log.w(TAG, e);
        } finally {
            try {
                if (null != bis) {
                    bis.close();
                }
                if (null != baos) {
                    baos.close();
                }
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }
    }

    /**
     * 解析数据，将其转换为mResult对象
     *
     * @param data
     */
    protected abstract void parse(byte[] data);
}
