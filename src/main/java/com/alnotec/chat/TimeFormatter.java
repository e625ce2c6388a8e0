/*
 * Parses chat timestamps and turns them into relative labels. format() makes the label for message
 * bubbles, formatTime() makes the one for the conversation list, and isIntervalExceeded() decides
 * whether a message needs its own time. Input that cannot be parsed is returned unchanged, or
 * counts as exceeded. Every label depends on the device clock and the default time zone.
 */
package com.alnotec.chat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 聊天时间显示："yyyy-MM-dd HH:mm:ss"（或 "yyyy-MM-dd HH:mm"）格式的时间转成聊天列表里的文字
 */
public class TimeFormatter {
	/** 两条消息相隔超过 5 分钟才显示时间 */
	private static final long INTERVAL = 5 * 60 * 1000;

	private static Date parse(String time) {
		if (time == null) {
			return null;
		}
		// The seconds pattern goes first. SimpleDateFormat.parse accepts a matching prefix, so the
		// minutes pattern would also match "13:05:30" and drop the seconds.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" };
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern).parse(time.trim());
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}

	/** 和今天相差的天数（今天 0，昨天 1） */
	private static int daysAgo(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		int days = 0;
		// Moves the date forward one day at a time until it reaches today, stopping at 2, so the
		// result is always 0, 1 or 2. Yesterday takes one step, a week ago stops at 2, and a
		// future date gives 0.
		while (day.get(Calendar.YEAR) < today.get(Calendar.YEAR)
				|| (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR))) {
			day.add(Calendar.DAY_OF_YEAR, 1);
			if (++days > 1) {
				break;
			}
		}
		return days;
	}

	private static boolean isThisYear(Date date) {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		c.setTime(date);
		return c.get(Calendar.YEAR) == year;
	}

	/** 消息里的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "M月d日 HH:mm"，更早 "yyyy年M月d日 HH:mm" */
	public static String format(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		String hm = new SimpleDateFormat("HH:mm").format(date);
		int days = daysAgo(date);
		if (days == 0) {
			return hm;
		} else if (days == 1) {
			return "昨天 " + hm;
		} else if (isThisYear(date)) {
			return new SimpleDateFormat("M月d日 ").format(date) + hm;
		}
		return new SimpleDateFormat("yyyy年M月d日 ").format(date) + hm;
	}

	/** 会话列表里的时间：今天 "HH:mm"，昨天 "昨天"，今年 "M月d日"，更早 "yyyy/M/d" */
	public static String formatTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		int days = daysAgo(date);
		if (days == 0) {
			return new SimpleDateFormat("HH:mm").format(date);
		} else if (days == 1) {
			return "昨天";
		} else if (isThisYear(date)) {
			return new SimpleDateFormat("M月d日").format(date);
		}
		return new SimpleDateFormat("yyyy/M/d").format(date);
	}

	/** 两条消息的时间间隔是否超过 5 分钟；时间无法解析时按超过处理 */
	public static boolean isIntervalExceeded(String previous, String current) {
		Date a = parse(previous);
		Date b = parse(current);
		if (a == null || b == null) {
			return true;
		}
		// The gap must be strictly more than 300000 ms: exactly five minutes apart does not count
		// as exceeded. The order of the two arguments does not matter.
		return Math.abs(b.getTime() - a.getTime()) > INTERVAL;
	}
}
