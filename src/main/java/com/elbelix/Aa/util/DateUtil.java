package com.elbelix.Aa.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具. Server times ("ctime", "created") are PHP timestamps in seconds.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** 秒级时间戳按格式输出，如 formLongDate1(1400000000, "yyyy-MM-dd") */
	public static String formLongDate1(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(getDate(seconds));
	}

	/** 秒级时间戳输出为 yyyy-MM-dd HH:mm */
	public static String formLongDate1(long seconds) {
		return formLongDate1(seconds, "yyyy-MM-dd HH:mm");
	}

	/** 秒级时间戳转Date */
	public static Date getDate(long seconds) {
		return new Date(seconds * 1000L);
	}

	/** 当前时间的PHP时间戳(秒) */
	public static String getPhpTime() {
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	/** 今天的日期 yyyy-MM-dd (每日签到/发布的记录键) */
	public static String getMeetTime() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** 今天的日期 yyyy-MM-dd */
	public static String formatNowData() {
		return getMeetTime();
	}

	/**
	 * 对比两个时间，返回time距now多久之前: 刚刚 / N分钟前 / N小时前 / N天前, older than a month as
	 * the date itself.
	 */
	public static String duibiDate(Date now, Date time) {
		if (now == null || time == null) {
			return "";
		}
		long diff = now.getTime() - time.getTime();
		if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (diff < 30 * DAY) {
			return diff / DAY + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}
}
