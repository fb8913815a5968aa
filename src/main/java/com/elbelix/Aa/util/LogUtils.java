package com.elbelix.Aa.util;

import android.util.Log;

/**
 * 日志打印工具类
 * 
 */
public class LogUtils {

	/** 打印日志标记 */
	public static final String TAG = "AALOG";

	/** 输出日志开关 值为flase 不输出日志 */
	private static boolean flag = true;

	/**
	 * 输出info日志
	 * 
	 * @param name
	 *            区别标记
	 * @param value
	 *            日志信息
	 */
	public static void i(String name, String value) {
		// When flag is false, every method in this class logs nothing.
		if (flag) {
			Log.i(TAG, "[" + name + "] " + value);
		}
	}

	/**
	 * 输出info日志
	 * 
	 * @param name
	 *            区别标记
	 * @param value
	 *            日志信息
	 */
	public static void i(String name, Object value) {
		if (flag) {
			// This overload calls i(String, String) with TAG as the name. For example, i("x", 5)
			// logs "[AALOG] [x] 5".
			i(TAG, "[" + name + "] " + value);
		}
	}

	/**
	 * 输出info日志
	 * 
	 * @param value
	 *            日志信息
	 */
	public static void i(String value) {
		if (flag) {
			// The value is logged as "[AALOG] value".
			i(TAG, value);
		}
	}

	/**
	 * 输出debug日志
	 * 
	 * @param name
	 *            区别标记
	 * @param value
	 *            日志信息
	 */
	public static void d(String name, String value) {
		if (flag) {
			Log.d(TAG, "[" + name + "] " + value);
		}
	}

	/**
	 * 输出debug日志
	 * 
	 * @param name
	 *            区别标记
	 * @param value
	 *            日志信息
	 */
	public static void d(String name, Object value) {
		if (flag) {
			// This works like i: d("x", 5) logs "[AALOG] [x] 5".
			d(TAG, "[" + name + "] " + value);
		}
	}

	/**
	 * 输出debug日志
	 * 
	 * @param value
	 *            日志信息
	 */
	public static void d(String value) {
		if (flag) {
			d(TAG, value);
		}
	}

	/**
	 * 输出error日志
	 * 
	 * @param name
	 *            区别标记
	 * @param value
	 *            日志信息
	 */
	public static void e(String name, String value) {
		if (flag) {
			Log.e(TAG, "[" + name + "] " + value);
		}
	}

	/**
	 * 输出error日志
	 * 
	 * @param name
	 *            区别标记
	 * @param value
	 *            日志信息
	 */
	public static void e(String name, Object value) {
		if (flag) {
			// This works like i: e("x", 5) logs "[AALOG] [x] 5" at error level.
			e(TAG, "[" + name + "] " + value);
		}
	}

	/**
	 * 输出error日志
	 * 
	 * @param value
	 *            日志信息
	 */
	public static void e(String value) {
		if (flag) {
			e(TAG, value);
		}
	}
}
