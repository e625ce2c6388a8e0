/*
 * Holds a slot's id, type, period and time as strings.
 */
package com.alnotec.model;

/**
 * A booked time slot: type "1" a chosen range, "0" an appointment.
 */
public class TimeSlot {

	private String id;
	/**
	 * type is written by setType and read by getStatus; id has no getter.
	 */
	private String type;
	/**
	 * period is returned by both getPeriod and getDate.
	 */
	private String period;
	private String time;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return type;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getDate() {
		return period;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
