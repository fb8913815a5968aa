/*
 * Static date and time helpers. They format the current time or a given Date or Calendar, and move
 * yyyy-MM-dd strings to month starts, month ends and neighbouring months. They also turn second or
 * millisecond timestamps into display strings and build relative labels such as "minutes ago" or
 * "yesterday". Each method creates its own SimpleDateFormat in the default time zone, so no
 * formatter state is shared. When parsing fails, most string methods return null, getLongByTime
 * and getLongByTimeEx return the current time, and getLongTime returns 0.
 */
package com.cydafen.im.comm.utils;

import android.content.Context;

import com.cydafen.im.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期时间工具类
 * 
 */
public class DateUtil {
	private static final String TAG = DateUtil.class.getSimpleName();

	/**
	 * 返回当前本地年月
	 * 
	 * @return
	 */
	public static String getYearMonth() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// 月份从0开始
		int month = calendar.get(Calendar.MONTH) + 1;
		// Month is not zero-padded, so month 3 of 2024 gives "2024年3月".
		return year + "年" + month + "月";
	}
	
	/**
	 * 返回传入日历的年月
	 * @param calendar
	 * @return
	 */
	public static String getYearMonth(Calendar calendar) {
		
		// Only reads the caller's calendar; same unpadded format as the no-argument version.
		int year = calendar.get(Calendar.YEAR);
		// 月份从0开始
		int month = calendar.get(Calendar.MONTH) + 1;

		return year + "年" + month + "月";
	}

	/**
	 * 返回当前本地日期
	 * 
	 * @return
	 */
	public static String getYearMonthDay() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// 月份从0开始
		int month = calendar.get(Calendar.MONTH) + 1;
		// 天
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// Fields are not zero-padded, so the result can look like "2024-3-5", unlike the padded
		// yyyy-MM-dd output of getDay.
		return year + "-" + month + "-" + day;
	}

	public static String getDay(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(date);
	}

	public static String getDateByMinute(Date date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return simpleDateFormat.format(date);
	}

	public static String getNextDay(String strDate) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		String dateString = null;
		Calendar cal = Calendar.getInstance();
		try {
			// Input must match yyyy-MM-dd HH:mm. Adding one DATE rolls over month and year, e.g.
			// "2023-12-31 23:00" becomes "2024-01-01 23:00".
			cal.setTime(simpleDateFormat.parse(strDate));
			cal.add(Calendar.DATE, 1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			dateString = sdf.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateString;
	}

	/**
	 * 根据日期字符串获得当月的最后一天
	 */
	public static String getLastDateByMonth(String date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = null;
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(simpleDateFormat.parse(date));
			// Moving to day 1 before adding a month avoids month-end clamping; stepping back one
			// day then lands on the last day, e.g. 2024-02-10 becomes 2024-03-01 and then
			// 2024-02-29.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.MONTH, 1);
			cal.add(Calendar.DAY_OF_MONTH, -1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateString = sdf.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateString;
	}

	/**
	 * 获得传入日期的当月第一天
	 * 
	 * @param date
	 * @return
	 */
	public static String getFirstDateByMonth(String date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = null;
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(simpleDateFormat.parse(date));
			// Only the day changes, e.g. "2024-05-17" becomes "2024-05-01".
			cal.set(Calendar.DAY_OF_MONTH, 1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateString = sdf.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateString;
	}

	/**
	 * 获得下一个月
	 * 
	 * @param date
	 * @return
	 */
	public static String getNextMonth(String date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = null;
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(simpleDateFormat.parse(date));
			// Calendar clamps when the month is added, then day 1 is set, so "2024-01-31" becomes
			// 2024-02-29 and then "2024-02-01".
			cal.add(Calendar.MONTH, 1);
			cal.set(Calendar.DAY_OF_MONTH, 1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateString = sdf.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateString;
	}

	/**
	 * 获得上一个月
	 * 
	 * @param date
	 * @return
	 */
	public static String getPreMonth(String date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = null;
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(simpleDateFormat.parse(date));
			// Same clamping as getNextMonth: "2024-03-31" becomes 2024-02-29 and then
			// "2024-02-01".
			cal.add(Calendar.MONTH, -1);
			cal.set(Calendar.DAY_OF_MONTH, 1);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateString = sdf.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateString;
	}

	public static String toNewDate(String dateString) {
		SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String newDate = null;
		try {
			// Parsing and formatting use the same pattern, so the output is the input with fields
			// zero-padded, e.g. "2024-3-5 1:2:3" gives "2024-03-05 01:02:03".
			Date date = oldFormat.parse(dateString);
			SimpleDateFormat newFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			newDate = newFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newDate;
	}

	public static String toChineseNewMonth(String dateString) {
		SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
		String newDate = null;
		try {
			Date date = oldFormat.parse(dateString);
			// Month is zero-padded here, e.g. "2024-05-17" gives "2024年05月".
			SimpleDateFormat newFormat = new SimpleDateFormat("yyyy年MM月");
			newDate = newFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newDate;
	}

	public static String toChineseNewMonthDay(String dateString) {
		SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
		String newDate = null;
		try {
			Date date = oldFormat.parse(dateString);
			// "2024-05-17" gives "05月17日".
			SimpleDateFormat newFormat = new SimpleDateFormat("MM月dd日");
			newDate = newFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return newDate;
	}

	public static String getStrByPattern(String dateString, String Pattern) {
		// Input must be yyyy-MM-dd HH:mm:ss; the Pattern argument only controls the output.
		SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = null;
		try {
			Date date = oldFormat.parse(dateString);
			SimpleDateFormat newFormat = new SimpleDateFormat(Pattern);
			strDate = newFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return strDate;
	}

	public static String startDate(Calendar calendar) {
		// Mutates the caller's calendar, which is left on day 1 of its month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat shortSdf = new SimpleDateFormat("yyyy-MM-dd");
		return shortSdf.format(calendar.getTime());
	}

	public static String endDate(Calendar calendar) {
		SimpleDateFormat shortSdf = new SimpleDateFormat("yyyy-MM-dd");
		// Also mutates the caller's calendar, leaving it on the month's last day, using the same
		// steps as getLastDateByMonth.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return shortSdf.format(calendar.getTime());
	}

	/**
	 * 判断日期是当月的不
	 * 
	 * @param dateString
	 * @return
	 */
	public static boolean isCurrentMonth(String dateString) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		boolean isCurrentMonth = false;
		try {
			Date date = format.parse(dateString);
			int currentMonth = java.util.Calendar.getInstance().get(
					Calendar.MONTH);
			int currentYear = java.util.Calendar.getInstance().get(
					Calendar.YEAR);
			// Date.getMonth is zero-based like Calendar.MONTH, and getYear counts from 1900, hence
			// the +1900. Input that does not parse returns false.
			if (date.getMonth() == currentMonth
					&& date.getYear() + 1900 == currentYear)
				isCurrentMonth = true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isCurrentMonth;
	}

	/**
	 * 获取年份
	 * 
	 * @param dateString
	 * @return
	 */
	public static String getYear(String dateString) {
		String year = null;
		SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = oldFormat.parse(dateString);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// A parse error is swallowed without logging, and null is returned.
			year = String.valueOf(calendar.get(Calendar.YEAR));
		} catch (ParseException e) {
		}
		return year;
	}

	public static String getTodayMonthDay() {
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		// The pattern ends with a space, so the result has a trailing blank.
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 ");
		return sdf.format(date);
	}

	public static String getCurrentTime() {
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
		return sdf.format(date);
	}

	public static String getTimeByLong(String time2) {
		// Input is epoch seconds as a decimal string; times 1000 gives milliseconds. Input that is
		// not numeric throws NumberFormatException.
		long time = Long.parseLong(time2) * 1000;
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	public static String getTimeBySecond(String time2) {
		// Seconds in, like getTimeByLong, but the output includes the time of day.
		long time = Long.parseLong(time2) * 1000;
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	public static String getTimeByHHMM(String time2) {
		// Unlike the two methods above, this input is already in milliseconds.
		long time = Long.parseLong(time2);
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return sdf.format(date);
	}

	/**
	 * 获取日期中的天
	 * 
	 * @param time2
	 * @return
	 */
	public static String getTimeRi(String time2) {
		// Milliseconds in; the "dd " pattern leaves a trailing space.
		long time = Long.parseLong(time2);
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("dd ");
		return sdf.format(date);
	}

	public static String getTimeYue(String time2) {
		// Milliseconds in, e.g. a May timestamp gives "05月".
		long time = Long.parseLong(time2);
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("MM月");
		return sdf.format(date);
	}

	public static String getTimeByDay(String time2) {
		// Seconds in, multiplied by 1000 like getTimeByLong.
		long time = Long.parseLong(time2) * 1000;
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		return sdf.format(date);
	}

	public static String getMonthDayByTime(long time) {
		// Seconds in; the parameter is reassigned to hold milliseconds.
		time = time * 1000;
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		return sdf.format(date);
	}

	public static int getYearByTime(long time) {
		// Seconds in; Date.getYear counts from 1900.
		time = time * 1000;
		Date date = new Date(time);
		return date.getYear() + 1900;
	}

	public static long getLongByTime(String s) {
		Calendar c = Calendar.getInstance();
		try {
			// If parsing fails, the calendar keeps the current time, so the method returns now in
			// milliseconds rather than an error value.
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return c.getTimeInMillis();
	}

	public static long getLongByTimeEx(String s) {
		Calendar c = Calendar.getInstance();
		try {
			// Parses the same "yyyy年MM月dd日 HH:mm" form that getTimeByHHMM produces; on failure it
			// returns the current time.
			c.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(s));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return c.getTimeInMillis();
	}

	/**
	 * 格式化时间/秒
	 * 
	 * @param time
	 * @return
	 */
	public static long getLongTime(String time) {

		long timeStamep = 0;

		SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdr.parse(time);

			long l = date.getTime();

			String str = String.valueOf(l);

			// Milliseconds divided by 1000 give seconds at local midnight of that date; 0 is
			// returned if parsing fails.
			timeStamep = Long.parseLong(str) / 1000;

		} catch (ParseException e) {

			e.printStackTrace();
		}

		return timeStamep;
	}

	public static String addZeroForNum(String str) {
		int strLen = str.length();
		// Appends zeros until the string has 13 characters, so a 10-digit value such as 1700000000
		// becomes 1700000000000. Strings already 13 or more characters long are returned
		// unchanged.
		while (strLen < 13) {
			StringBuffer sb = new StringBuffer();
			sb.append(str).append("0");// 末尾补0
			str = sb.toString();
			strLen = str.length();
		}

		return str;
	}

	public static String GetDateStringMethod(long milliseconds, Context context) {

		String dateString = "";
		String currentTime = milliseconds + "";
		// Padding lets callers pass 10-digit seconds as well as millisecond values.
		String currentTimeLong = DateUtil.addZeroForNum(currentTime);
		Date date = new Date();
		Date enddate = new Date();
		SimpleDateFormat smdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat smdfH = new SimpleDateFormat("HH:mm");
		date.setTime(Long.parseLong(currentTimeLong));

		enddate.setTime(System.currentTimeMillis());
		try {
			// The format-then-parse round trip drops milliseconds from both instants, so the
			// interval is whole seconds.
			Date begin = smdf.parse(smdf.format(date));
			Date end = smdf.parse(smdf.format(enddate));
			long intervalTime = (end.getTime() - begin.getTime()) / 1000;
			// Under 60 s, including future times that give a negative interval, shows "刚刚". For
			// example, 7200 s gives "2小时前 " and 90000 s gives "1天前 "; the hour and day labels end
			// with a space.
			if (intervalTime >= 60 && intervalTime < 60 * 60)
				dateString = (intervalTime / 60) + "分钟前";
			else if (intervalTime >= 60 * 60 && intervalTime < 60 * 60 * 24)
				dateString = (intervalTime / (60 * 60)) + "小时前 ";
			else if (intervalTime >= 60 * 60 * 24) {
				dateString = (intervalTime / (60 * 60 * 24)) + "天前 ";
			} else {
				dateString = "刚刚";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dateString;
	}

	public static String GetDateStringMethodEx(long milliseconds, Context context) {

		String dateString = "";
		String currentTime = milliseconds + "";
		String currentTimeLong = DateUtil.addZeroForNum(currentTime);
		Date date = new Date();
		Date enddate = new Date();
		SimpleDateFormat smdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat smdfH = new SimpleDateFormat("HH:mm");
		date.setTime(Long.parseLong(currentTimeLong));

		enddate.setTime(System.currentTimeMillis());
		try {
			Date begin = smdf.parse(smdf.format(date));
			Date end = smdf.parse(smdf.format(enddate));
			long intervalTime = (end.getTime() - begin.getTime()) / 1000;

			if (intervalTime >= 60 && intervalTime < 60 * 60) {
				dateString = (intervalTime / 60) + "分钟前";
			} else if (intervalTime >= 60 * 60 && intervalTime < 60 * 60 * 24) {
				dateString = (intervalTime / (60 * 60)) + "小时前 ";
			} else if (intervalTime >= 60 * 60 * 24) {
				long day = intervalTime / (60 * 60 * 24);
				// A day value of 1 covers 24 to under 48 elapsed hours, not the previous calendar
				// day; it shows "昨天" plus HH:mm.
				if (day == 1) {
					dateString = "昨天" + smdfH.format(date);
				} else {
					// The date is cut from the "yyyy-MM-dd HH:mm:ss" text: month from index 5 to
					// the last '-', day up to the space, and time from the space to the last ':'.
					// So "2024-05-17 08:30:12" gives "05月17日 08:30".
					dateString = smdf.format(date);
					String mouth = dateString.substring(5,
							dateString.lastIndexOf("-"));
					String day1 = dateString.substring(
							dateString.lastIndexOf("-") + 1,
							dateString.indexOf(" "));
					String daytime = dateString.substring(
							dateString.indexOf(" "),
							dateString.lastIndexOf(":"));
					dateString = mouth + "月" + day1 + "日" + daytime;
				}
			} else {
				dateString = "刚刚";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dateString;
	}

	public static String GetDateStringMethodEx(long currentTime, long serverTime) {

		SimpleDateFormat years = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		SimpleDateFormat mounths = new SimpleDateFormat("MM月-dd日 HH:mm");
		SimpleDateFormat hours = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		date.setTime(currentTime);

		// Checks run from narrowest to widest. The same day shows HH:mm, the previous day or any
		// other day in the same year shows "MM月-dd日 HH:mm", and a different year shows the full
		// date.
		if (isTaday(currentTime, serverTime)) {
			return hours.format(date);
		} else if (isYearstaday(currentTime, serverTime)) {
			return mounths.format(date);
		} else if (isYear(currentTime, serverTime)) {
			return mounths.format(date);
		} else {
			return years.format(date);
		}

	}

	public static boolean isYearstaday(long time, long currentTime) {

		boolean isTaday = false;

		Date date = new Date();
		Date date2 = new Date();
		date.setTime(currentTime);
		// The second argument is the reference instant. It is moved back one day and compared as a
		// yyyy-MM-dd string with the first, e.g. a reference on 2024-03-01 matches any time on
		// 2024-02-29.
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, -1);
		date = calendar.getTime();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);
		date2.setTime(time);

		String dateString2 = formatter.format(date2);

		if (dateString.equals(dateString2)) {

			isTaday = true;
		}

		return isTaday;

	}

	public static boolean isYear(long time, long currentTime) {

		boolean isTaday = false;

		Date date = new Date();
		Date date2 = new Date();
		date.setTime(currentTime);
		// Compares only the four-digit year strings of the two instants.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		String dateString = formatter.format(date);
		date2.setTime(time);

		String dateString2 = formatter.format(date2);

		if (dateString.equals(dateString2)) {

			isTaday = true;
		}

		return isTaday;

	}

	public static boolean isTaday(long time, long currentTime) {

		boolean isTaday = false;

		Date date = new Date();
		Date date2 = new Date();
		date.setTime(currentTime);

		// Compares local yyyy-MM-dd strings, so any two instants on the same calendar day in the
		// default time zone match.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(date);
		date2.setTime(time);

		String dateString2 = formatter.format(date2);

		if (dateString.equals(dateString2)) {

			isTaday = true;
		}

		return isTaday;

	}

	public static String formatRecordVoiceTime(long time) {
		StringBuilder sb = new StringBuilder();
		// Input is milliseconds. Above 3600 s the result is "59:59"; otherwise minutes and seconds
		// are zero-padded, e.g. 125000 ms gives "02:05", and exactly 3600 s gives "60:00".
		long second = time / 1000;
		if (second > 60 * 60) {
			return sb.append("59:59").toString();
		} else {
			long min = second / 60;
			if (min < 10) {
				sb.append("0");
			}
			sb.append(min);
			sb.append(":");
			second = second % 60;
			if (second < 10) {
				sb.append("0");
			}
			sb.append(second);
		}
		return sb.toString();
	}

	public static String getTime(Context context, long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.CHINA);

		// Input is epoch seconds.
		time = time * 1000;
		Date date = new Date(time);
		Calendar sendTime = Calendar.getInstance();
		sendTime.setTime(date);

		long currentTimeMillis = System.currentTimeMillis();
		String arg = sdf.format(date);
		// Future times keep the "MM-dd HH:mm" form; only past times get a label.
		if (currentTimeMillis >= time) {
			String arg1 = sdf2.format(date);
			Calendar calendar = Calendar.getInstance();
			Date date1 = new Date();
			calendar.setTime(date1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// calendar starts at today's local midnight and each miss moves it back one day,
			// testing today, yesterday and the day before. after is strict, so a time exactly at
			// midnight falls to the earlier day, and anything older gives an empty string.
			if (sendTime.after(calendar)) {
				arg = context.getString(R.string.today) + arg1;
			} else {
				calendar.add(Calendar.DAY_OF_MONTH, -1);
				if (sendTime.after(calendar)) {
					arg = context.getString(R.string.yesterday)
							+ arg1;
				} else {
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					if (sendTime.after(calendar)) {
						arg = context
								.getString(R.string.before_yesterday)
								+ arg1;
					} else {
						arg = "";
					}
				}
			}
		}
		return arg;
	}
	public static long getPassDays(String createdAt) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long days = 0;
		try {
			Date createDate = format.parse(createdAt);
			Date beginDate = new Date(System.currentTimeMillis());
			// Counts whole elapsed 24-hour periods, truncated, so 36 hours gives 1; future dates
			// clamp to 0, and parse errors leave 0.
			days = (beginDate.getTime() - createDate.getTime()) / (1000 * 3600 * 24);
			if (days < 0) {
				days = 0;
			}
		} catch (Exception e) {
		}
		return days;
	}
}
