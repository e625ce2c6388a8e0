/*
 * The setters fill the inherited Region fields the booking is read back through: the user id goes
 * into id, the order date into time, the venue address into address, the coach name into nickName,
 * the course name into courseType, and the remark into say.
 */
package com.alnotec.entity;

import com.alnotec.model.Region;

/**
 * One chosen time range of a coach booking, read back as the Region it extends.
 */
public class OrderEntity extends Region {

	/**
	 * Stored only on this class, not in the inherited fields.
	 */
	private String coachPhone;
	private String lessonType;

	public void setCoachPhone(String coachPhone) {
		this.coachPhone = coachPhone;
	}

	public void setLessonType(String lessonType) {
		this.lessonType = lessonType;
	}

	public void setUserId(String userId) {
		this.id = userId;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public void setOrderDate(String orderDate) {
		this.time = orderDate;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setVenueAddress(String venueAddress) {
		this.address = venueAddress;
	}

	public void setCoachName(String coachName) {
		this.nickName = coachName;
	}

	public void setCourseName(String courseName) {
		this.courseType = courseName;
	}

	public void setRemark(String remark) {
		this.say = remark;
	}
}
