/*
 * Converts between epoch milliseconds and text: locale strings, dates, compact twelve-digit
 * timestamps and a readable duration.
 */
package com.galrovel.android.sdk.count;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @category 时间转换工具类
 * 
 */
class TimeFormatter {

	/**
	 * 
	 * @param time
	 * @return unix时间格式化为直观的时间格式
	 */
	public static String formatDateTime(long time) {
		Date date = new Date(time);
		return date.toLocaleString();
	}

	/**
	 * 
	 * @param time
	 * @return unix时间转换为时间跨度格式化
	 */
	public static String formatDuration(long time) {
		// Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, so "1小时,2分,5秒". Zero parts
		// are left out, so 60000 gives "1分," and anything under a second gives an empty string.
		int hour = (int) (time / 1000 / 60 / 60);
		int min = (int) (time / 1000 / 60 % 60);
		int sec = (int) (time / 1000 % 60);
		StringBuffer sb = new StringBuffer();
		if (hour != 0) {
			sb.append(hour);
			sb.append("小时,");
		}
		if (min != 0) {
			sb.append(min);
			sb.append("分,");
		}
		if (sec != 0) {
			sb.append(sec);
			sb.append("秒");
		}
		return sb.toString();
	}

	/**
	 * 
	 * @param time
	 * @return 时间戳格式化为yyMMddHHmmss
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTimestamp(long time) {
		Date date = new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss");
		return formatter.format(date);
	}

	/**
	 * 
	 * @param time
	 * @return 字符串时间恢复为unix时间戳
	 */
	public static long parseTimestamp(String time) {
		Calendar cal = Calendar.getInstance();
		// Expects at least twelve digits in yyMMddHHmmss form, as formatTimestamp writes, and adds
		// 2000 to the two-digit year. Shorter or non-numeric input throws.
		cal.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 2)) + 2000);
		cal.set(Calendar.MONTH, Integer.parseInt(time.substring(2, 4)) - 1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(time.substring(4, 6)));
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(6, 8)));
		cal.set(Calendar.MINUTE, Integer.parseInt(time.substring(8, 10)));
		cal.set(Calendar.SECOND, Integer.parseInt(time.substring(10, 12)));
		// Milliseconds are never set, so they carry over from the current time taken by
		// Calendar.getInstance.
		return cal.getTimeInMillis();
	}

	/**
	 * 
	 * @param unixTime
	 * @return 将unix时间格式化为yyyy-MM-dd格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatDate(long unixTime) {
		Date date = new Date(unixTime);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}
}
