/*
 * Plain holder of a start time, end time and remark as strings. The accessors store and return
 * values as given, with no parsing and no check that the start comes before the end.
 */
package com.alnotec.model;

/**
 * A time range of the schedule.
 */
public class TimeRange {

	private String startTime;
	private String endTime;
	private String remark;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
