/*
 * Static wrapper over android.util.Log with one process-wide switch: debug and info output is
 * dropped when disabled, while warnings and errors are always written.
 */
package cn.elbelix.framework.util;

public class Log {
    /**
     * Starts enabled and is shared by all callers; only setEnable changes it.
     */
    private static boolean isLog = true;

    public static void setEnable(boolean enable) {
        isLog = enable;
    }

    public static boolean isEnabled() {
        return isLog;
    }

    public static void d(String tag, String msg) {
        if (isLog) android.util.Log.d(tag, msg);
    }

    /**
     * Throwable overloads log the throwable's message as text and attach its stack trace.
     */
    public static void d(String tag, Throwable tr) {
        if (isLog) android.util.Log.d(tag, tr.getMessage(), tr);
    }

    public static void i(String tag, String msg) {
        if (isLog) android.util.Log.i(tag, msg);
    }

    public static void i(String tag, Throwable tr) {
        if (isLog) android.util.Log.i(tag, tr.getMessage(), tr);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        android.util.Log.w(tag, tr.getMessage(), tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        android.util.Log.e(tag, tr.getMessage(), tr);
    }


}
