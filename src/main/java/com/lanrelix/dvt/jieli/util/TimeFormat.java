/*
 * Converts between timestamps, second counts and the 14-character yyyyMMddHHmmss strings that
 * formatYMD_HMS produces. The string helpers slice that fixed layout by position and return "" for
 * any other length. getTimeFormatToString instead parses with a caller-given pattern and chooses
 * between a "today" label and a month-day label.
 */
package com.lanrelix.dvt.jieli.util;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {

	public static String formatYMD_HMS(long timestamp) {
		return formatYMD_HMS(new Date(timestamp));
	}

	public static String formatYMD_HMS(Date date) {
		// A new formatter is built on each call, so the method can be shared between threads.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(date);
	}

	/**
	 * value is in seconds; hours wrap at 24 and are dropped when zero. Examples: 125 gives
	 * "02:05", 3725 gives minute 62, hour 1 and "01:02:05", and 90000 gives hour 25 % 24 = 1 and
	 * "01:00:00".
	 */
	public static String getTimeFormatValue(int value) {
		int minute = value / 60;
		int hour = minute / 60 % 24;
		minute = minute % 60;
		int ss = value % 60;
		if (hour == 0) {
			return MessageFormat.format("{0,number,00}:{1,number,00}", minute, ss);
		} else {
			return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}", hour, minute, ss);
		}
	}

	public static String getTimeFormatValue(String value) {
		if (value.isEmpty()) return "";
		if (value.length() != 14) return "";
		// value must not be null, and any length other than 14 gives "". Characters 10–13 are mmss
		// in yyyyMMddHHmmss, so a value ending 123456 gives 34′56″.
		String mm = value.substring(10, 12);
		String ss = value.substring(12);
		return mm + "′" + ss + "″";
	}

	/**
	 * Takes characters 8–13 of a yyyyMMddHHmmss string, so a value ending in 123456 gives
	 * "12:34:56"; a null value throws.
	 */
	public static String getTimeFormatHMS(String value) {
		if (value.isEmpty()) return "";
		if (value.length() != 14) return "";
		String HH = value.substring(8, 10);
		String mm = value.substring(10, 12);
		String ss = value.substring(12);
		return HH + ":" + mm + ":" + ss;
	}

	/**
	 * @param formart         字符串的格式
	 * @param date            字符串
	 * @param callbackString  日期为今天时返回的字符串
	 */
	public static String getTimeFormatToString(String formart, String date, String callbackString) {
		// A null date throws here; a parse failure is caught below and returns the input
		// unchanged.
		if (date.isEmpty()) return "";
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat(formart, Locale.getDefault());
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd", Locale.getDefault());
			Date v_date = sdf1.parse(date);
			Calendar todayCalendar = Calendar.getInstance();
			Calendar thatDayCalendar = Calendar.getInstance();
			thatDayCalendar.setTime(v_date);
			// Compares year, month and day against the current time in the default time zone; any
			// other day, past or future, falls through to the "MM-dd" form.
			if (thatDayCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)) {
				if (thatDayCalendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH)) {
					if (thatDayCalendar.get(Calendar.DAY_OF_MONTH) == todayCalendar.get(Calendar.DAY_OF_MONTH)) {
						return callbackString;
					}
				}
			}
			return sdf2.format(v_date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
}
