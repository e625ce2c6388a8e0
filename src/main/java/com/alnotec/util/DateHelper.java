/*
 * Formats and parses date-time strings for display, from the pattern yyyy-MM-dd HH:mm:ss, a
 * yyyy-MM-dd day string, an HH:mm time, or the current clock. The static methods share no state.
 * Each builds its own SimpleDateFormat and Calendar per call, so they can be called in any order.
 * In formatRelativeDay, formatRelativeDate and parseTime, a parse failure is printed and yields
 * null.
 */
package com.alnotec.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateHelper {

    /**
     * Formats the current moment as an abbreviated date and time in the device locale. Only the
     * activity's application context is used.
     */
    public static String formatCurrentDateTime(Activity c) {
    	return DateUtils.formatDateTime(c.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    }
    
	/**
	 * Parses dateTime, moves it forward by the offset the prefix label selects, and returns month
	 * and day with the Chinese month and day characters and no zero padding. The four labels add
	 * 0, 1, 2 and 3 days. Any other prefix, or a parse failure, returns null.
	 */
	public static String formatRelativeDay(String dateTime, String prefix) {
        
		String formatDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate;
		try {
			currentDate = sdf.parse(dateTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(currentDate);
			if (prefix.equals("今天")) {
				// Calendar months are 0-based, so MONTH 4 prints as 5, and day 7 prints as 7 with
				// no padding.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				formatDate = (month + 1) + "月" + day + "日";
			} else if (prefix.equals("明天")) {
				// Calendar.add carries over month and year ends: day 31 of a 31-day month plus one
				// day becomes day 1 of the next month.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				formatDate = (month + 1) + "月" + day + "日";
			} else if (prefix.equals("后天")) {
				calendar.add(Calendar.DAY_OF_MONTH, 2);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				formatDate = (month + 1) + "月" + day + "日";
			} else if (prefix.equals("大后天")) {
				calendar.add(Calendar.DAY_OF_MONTH, 3);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				formatDate = (month + 1) + "月" + day + "日";
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatDate;
	}

	public static Calendar parseDateTime(String dateTime) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = null;
		try {
			currentDate = sdf.parse(dateTime);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		return calendar;
	}
    
	/**
	 * Uses the same prefix-to-offset rules as formatRelativeDay, but the result is yyyy-MM-dd with
	 * the month and day zero-padded.
	 */
	public static String formatRelativeDate(String dateTime, String prefix) {

		String formatDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate;
		try {
			currentDate = sdf.parse(dateTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(currentDate);
			if (prefix.equals("今天")) {
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				// Padding example: MONTH 2 gives 3, which is not above 9, so it becomes "03"; day
				// 12 stays "12".
				formatDate = year + "-"
						+ ((month + 1) > 9 ? (month + 1) : ("0" + (month + 1))) + "-"
						+ (day > 9 ? (day) : ("0" + day));
			} else if (prefix.equals("明天")) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				formatDate = year + "-"
						+ ((month + 1) > 9 ? (month + 1) : ("0" + (month + 1))) + "-"
						+ (day > 9 ? (day) : ("0" + day));
			} else if (prefix.equals("后天")) {
				calendar.add(Calendar.DAY_OF_MONTH, 2);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				formatDate = year + "-"
						+ ((month + 1) > 9 ? (month + 1) : ("0" + (month + 1))) + "-"
						+ (day > 9 ? (day) : ("0" + day));
			} else if (prefix.equals("大后天")) {
				calendar.add(Calendar.DAY_OF_MONTH, 3);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				formatDate = year + "-"
						+ ((month + 1) > 9 ? (month + 1) : ("0" + (month + 1))) + "-"
						+ (day > 9 ? (day) : ("0" + day));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatDate;
	}
    
	/**
	 * Only hours and minutes are read, so the returned Date carries the formatter's default date
	 * fields. Returns null on a parse failure.
	 */
	public static Date parseTime(String time) {
		SimpleDateFormat sdf =new SimpleDateFormat("HH:mm");
		Date d=null;
		try {
			d = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}
	
	/**
	 * The pattern goes straight into SimpleDateFormat, so an invalid pattern throws
	 * IllegalArgumentException from the constructor.
	 */
	public static String formatCurrentTime(String pattern) {
			
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			return sdf.format(new Date(System.currentTimeMillis()));
	}
     
	/**
	 * Parses a yyyy-MM-dd day and labels it. It returns the first label when the day falls after
	 * the boundary in date, and the second when it falls between the boundaries in date and
	 * yestoday. Otherwise it returns the input with everything up to the first dash removed, so
	 * yyyy-MM-dd becomes MM-dd.
	 */
	public static String formatDayLabel( String sTime) {
		   
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
	        Date sDate = null;
			try {
				sDate = sdf.parse(sTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			// The default Calendar is lenient, so a day of 0 or less rolls back into the previous
			// month instead of failing.
			cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)-1);
		    Calendar date = Calendar.getInstance(); 
		    date.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DATE),0,0,0);
		    
		    Calendar yestoday = Calendar.getInstance(); 
		    yestoday.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DATE)-1,0,0,0);
		    
		    Calendar current =Calendar.getInstance();
		    current.setTime(sDate);
		    
		    Log.i("三个时间","current = "+current.getTimeInMillis()+"today = "+date.getTimeInMillis()+"yesterday = "+yestoday.getTimeInMillis());
		    return current.after(date) ? "今天 " : current.before(date) && current.after (yestoday)?"昨天 ":sTime.substring(sTime.indexOf("-")+1, sTime.length());
	}
}
