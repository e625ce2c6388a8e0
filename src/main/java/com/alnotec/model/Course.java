/*
 * Setters keep the JSON key spellings, such as setLogitude, setDistince and setYmName. Getters use
 * display names: getLongitude, getDistance and getVenueName, plus getTime for startTime,
 * getDuration for continueTime, getPhotoUrl for coursePhoto and getScore for vitasLevel.
 */
package com.alnotec.model;

/**
 * A course of the course list; fields are named after the JSON keys.
 */
public class Course {

	private String courseId;
	private String courseName;
	/**
	 * Coordinates are strings here, so callers parse them before any numeric use.
	 */
	private String latitude;
	private String logitude;
	private String ymName;
	private String startTime;
	private String continueTime;
	private String coursePhoto;
	private String distince;
	/**
	 * address has a setter only, and nothing in this class reads it back.
	 */
	private String address;
	private String vitasLevel;
	private String tableTimeId;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return logitude;
	}

	public void setLogitude(String logitude) {
		this.logitude = logitude;
	}

	public String getVenueName() {
		return ymName;
	}

	public void setYmName(String ymName) {
		this.ymName = ymName;
	}

	public String getTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getDuration() {
		return continueTime;
	}

	public void setContinueTime(String continueTime) {
		this.continueTime = continueTime;
	}

	public String getPhotoUrl() {
		return coursePhoto;
	}

	public void setCoursePhoto(String coursePhoto) {
		this.coursePhoto = coursePhoto;
	}

	public String getDistance() {
		return distince;
	}

	public void setDistince(String distince) {
		this.distince = distince;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getScore() {
		return vitasLevel;
	}

	public void setVitasLevel(String vitasLevel) {
		this.vitasLevel = vitasLevel;
	}

	public String getTableTimeId() {
		return tableTimeId;
	}

	public void setTableTimeId(String tableTimeId) {
		this.tableTimeId = tableTimeId;
	}
}
