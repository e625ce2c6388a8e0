/*
 * Carries a detail record of plain strings, two string arrays and two Double coordinates, each
 * reached through accessors whose names do not match the fields they set. Several fields have only
 * a setter (id, coaches, hasSeats, appointmentTime, queryDate, headPhoto), so their values cannot
 * be read back through this class. Arrays are stored and returned by reference, so later changes
 * to the caller's array show through.
 */
package com.alnotec.model;

/**
 * A venue or a course in detail; fields are named after the JSON keys.
 */
public class Resume {

	private String id;
	private String name;
	private String address;
	private String contactPhone;
	private String vitasLevel;
	private String businessTime;
	private String totalRemark;
	private String desc;
	/**
	 * photos is written by setHobbies and returned by both getHobbies and getPages, so the two
	 * getters give the same array.
	 */
	private String[] photos;
	private String[] coaches;
	private String hasSeats;
	/**
	 * latitude backs setHeight/getHeight and longitude backs setWeight/getWeight. As boxed Doubles
	 * they start null, so a caller that unboxes an unset value gets a NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	private String appointmentTime;
	private String queryDate;
	private String headPhoto;
	private String courseTime;
	private String courseName;

	/**
	 * setFirstName stores into id, which no method of this class reads.
	 */
	public void setFirstName(String firstName) {
		this.id = firstName;
	}

	public String getLastName() {
		return name;
	}

	public void setLastName(String lastName) {
		this.name = lastName;
	}

	public String getMiddleName() {
		return address;
	}

	public void setMiddleName(String middleName) {
		this.address = middleName;
	}

	public String getNickname() {
		return contactPhone;
	}

	public void setNickname(String nickname) {
		this.contactPhone = nickname;
	}

	public String getSchool() {
		return vitasLevel;
	}

	public void setSchool(String school) {
		this.vitasLevel = school;
	}

	public String getDegree() {
		return businessTime;
	}

	public void setDegree(String degree) {
		this.businessTime = degree;
	}

	public String getMajor() {
		return totalRemark;
	}

	public void setMajor(String major) {
		this.totalRemark = major;
	}

	public String getTimezone() {
		return desc;
	}

	public void setTimezone(String timezone) {
		this.desc = timezone;
	}

	public String[] getHobbies() {
		return photos;
	}

	public void setHobbies(String[] hobbies) {
		this.photos = hobbies;
	}

	public String[] getPages() {
		return photos;
	}

	public void setLanguages(String[] languages) {
		this.coaches = languages;
	}

	public void setGender(String gender) {
		this.hasSeats = gender;
	}

	public Double getHeight() {
		return latitude;
	}

	public void setHeight(Double height) {
		this.latitude = height;
	}

	public Double getWeight() {
		return longitude;
	}

	public void setWeight(Double weight) {
		this.longitude = weight;
	}

	public void setBirthplace(String birthplace) {
		this.appointmentTime = birthplace;
	}

	public void setOccupation(String occupation) {
		this.queryDate = occupation;
	}

	public void setCompany(String company) {
		this.headPhoto = company;
	}

	public String getZodiac() {
		return courseTime;
	}

	public void setZodiac(String zodiac) {
		this.courseTime = zodiac;
	}

	public String getBloodType() {
		return courseName;
	}

	public void setBloodType(String bloodType) {
		this.courseName = bloodType;
	}
}
