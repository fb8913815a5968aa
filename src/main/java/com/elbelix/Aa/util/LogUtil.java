package com.elbelix.Aa.util;

/**
 * 日志打印工具类. The same logger as {@link LogUtils}, under the name most of the code uses.
 */
public class LogUtil extends LogUtils {
}
