/*
 * A NetException for parse failures that reports itself to a listener through its parse-failure
 * callback.
 */
package cn.elbelix.framework.json;

import cn.elbelix.framework.net.exception.NetException;
import cn.elbelix.framework.task.ConnectExceptionListener;

import java.io.InputStream;

/**
 * Exception to JSON Parse failed!
 *
 */
public class JSONParseException extends NetException {
    private static final long serialVersionUID = -2598010870047873074L;

    /**
     * The InputStream which can't parsed!
     */
    public InputStream is;

    /**
     * Default constructor.
     */
    public JSONParseException() {
        super();
    }

    @Override
    public void onOccur(ConnectExceptionListener listener) {
        // The tag passed is inherited from NetException.
        listener.onParseException(tag);
    }
}
