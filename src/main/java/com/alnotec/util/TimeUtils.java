/*
 * Keeps the time slots later than the current time of day and no later than 21:00, in input order.
 */
package com.alnotec.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeUtils {

	public static String[] filterTimeSlots(String currentTimeSlot, String[] allTimeSlots) {
		Calendar cal = DateHelper.parseDateTime(currentTimeSlot);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		
		// Only the hour and minute of the current date-time are used, so slots are compared as
		// times of day; e.g. at 18:30, slots 18:00, 19:00, 21:00 and 21:30 yield 19:00 and 21:00.
		Date dateTime = DateHelper.parseTime(hour + ":" + min);
		List<String> list = new ArrayList<String>();
		
		for (int i = 0; i < allTimeSlots.length; i++) {
			Date dateTime2 = DateHelper.parseTime(allTimeSlots[i]);
			
			if (dateTime.before(dateTime2)) {
				if (DateHelper.parseTime("21:00").getTime() >= dateTime2.getTime())
					list.add(allTimeSlots[i]);
			}
		}
		
		String[] time = new String[list.size()];
		
		for (int i = 0; i < list.size(); i++) {
			time[i] = list.get(i);
		}
		
		return time;
	}
	
}
