/*
 * Holds one activity. Setters use the server's field names and getters use display names: getName,
 * getCreatorName, getCreatorHeadUrl, getTags, getArea, getStartTime and getSpot read activityName,
 * nickName, photoPath, labels, areaName, activityTime and address.
 */
package com.alnotec.model;

/**
 * One activity of the member's activity list.
 */
public class ActivityItem {

	/**
	 * Every field stays null until its setter runs.
	 */
	private String id;
	private String activityName;
	private String nickName;
	private String photoPath;
	private String publishTime;
	/**
	 * Stored as given, and getTags returns this same array, so changes made through it show here.
	 */
	private String[] labels;
	private String areaName;
	private String activityTime;
	/**
	 * The person count and status are kept as strings, exactly as set.
	 */
	private String personCount;
	private String address;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getCreatorName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCreatorHeadUrl() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String[] getTags() {
		return labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public String getArea() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getStartTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public String getPersonCount() {
		return personCount;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public String getSpot() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
