/*
 * Orders appointment beans by ctime, newest first, at one-second precision. Each ctime is parsed
 * as a long, formatted to "yyyy-MM-dd HH:mm:ss" by DateUtil and parsed back, so times within the
 * same second compare equal.
 */
package com.elbelix.Aa.zone.util;

import com.elbelix.Aa.util.DateUtil;
import com.elbelix.Aa.zone.AppointmentList;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ComparatorUser2 implements Comparator<AppointmentList.AppointmentBean> {

	@Override
	public int compare(AppointmentList.AppointmentBean lhs, AppointmentList.AppointmentBean rhs) {
		String DATE1 = DateUtil.formLongDate1(Long.parseLong(lhs.getCtime()),
				"yyyy-MM-dd HH:mm:ss");
		String DATE2 = DateUtil.formLongDate1(Long.parseLong(rhs.getCtime()),
				"yyyy-MM-dd HH:mm:ss");
		return compare_date(DATE1, DATE2);
	}

	// Newer timestamps sort first
	public static int compare_date(String DATE1, String DATE2) {
		int i = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			// An earlier dt1 returns 1, so lhs sorts after rhs and the order is descending.
			if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				i = 1;
			} else if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1在dt2后");
				i = -1;
			} else {
				i = 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;
	}
}
