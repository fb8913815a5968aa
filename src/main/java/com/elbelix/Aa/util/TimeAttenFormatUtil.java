/*
 * Turns a Unix time in seconds into a relative Chinese label: "just now" under 5 seconds, then
 * seconds, minutes, hours and days ago, and a yyyy-MM-dd HH:mm date from 365 days on.
 */
package com.elbelix.Aa.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeAttenFormatUtil {
	public static String timeString(long seconds) {
		long nowtime = new Date().getTime();
		long mils = nowtime - (seconds * 1000);
		String result;
		if (mils > 0) {
			if (TimeUnit.MILLISECONDS.toSeconds(mils) < 5) {
				result = "刚刚";
			} else if (TimeUnit.MILLISECONDS.toSeconds(mils) < 60) {
				result = TimeUnit.MILLISECONDS.toSeconds(mils) + "秒前";
			} else if (TimeUnit.MILLISECONDS.toSeconds(mils) / 60 < 60) {
				result = (TimeUnit.MILLISECONDS.toSeconds(mils) / 60) + "分钟前";
			} else if (TimeUnit.MILLISECONDS.toSeconds(mils) / 60 / 60 < 24) {
				result = (TimeUnit.MILLISECONDS.toSeconds(mils) / 60 / 60)
						+ "小时前";
			} else if (TimeUnit.MILLISECONDS.toSeconds(mils) / 60 / 60 / 24 < 365) {
				result = (TimeUnit.MILLISECONDS.toSeconds(mils) / 60 / 60 / 24)
						+ "天前";
			} else {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				result = df.format(new Date(seconds * 1000));
			}
		} else {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			result = df.format(new Date(seconds * 1000));
		}
		return result;
	}
}
