/*
 * Setters are named after JSON keys while getters have unrelated names, so reading a venue means
 * knowing which getter returns which field.
 */
package com.alnotec.model;

/**
 * A venue of the venue list; fields are named after the JSON keys that fill them.
 */
public class Address {

	private String headPhoto;
	private String gymName;
	/**
	 * Public and filled by setDistance, so the distance is read from this field directly.
	 */
	public String street;
	private String gymAddress;
	private String businessArea;
	private String[] courseTypePhotos;
	/**
	 * Primitive doubles, so coordinates that were never set read as 0.0.
	 */
	private double latitude;
	private double longitude;
	private String gymId;
	private String[] courseTitles;
	private String hasSeats;
	private String appointmentTime;
	private String queryDate;

	/**
	 * getCountry returns headPhoto, getDistrict returns gymName, getPostalCode returns gymAddress,
	 * getNote returns businessArea, and getPhotos returns courseTypePhotos.
	 */
	public String getCountry() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getDistrict() {
		return gymName;
	}

	public void setGymName(String gymName) {
		this.gymName = gymName;
	}

	public void setDistance(String distance) {
		this.street = distance;
	}

	public String getPostalCode() {
		return gymAddress;
	}

	public void setGymAddress(String gymAddress) {
		this.gymAddress = gymAddress;
	}

	public String getNote() {
		return businessArea;
	}

	public void setBusinessArea(String businessArea) {
		this.businessArea = businessArea;
	}

	public String[] getPhotos() {
		return courseTypePhotos;
	}

	public void setCourseTypePhotos(String[] courseTypePhotos) {
		this.courseTypePhotos = courseTypePhotos;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * getCity returns gymId, getTitle returns appointmentTime, and getSummary returns queryDate.
	 */
	public String getCity() {
		return gymId;
	}

	public void setGymId(String gymId) {
		this.gymId = gymId;
	}

	/**
	 * courseTitles and hasSeats are stored, but this class has no getter for them.
	 */
	public void setCourseTitles(String[] courseTitles) {
		this.courseTitles = courseTitles;
	}

	public void setHasSeats(String hasSeats) {
		this.hasSeats = hasSeats;
	}

	public String getTitle() {
		return appointmentTime;
	}

	public void setAppointmentTime(String appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public String getSummary() {
		return queryDate;
	}

	public void setQueryDate(String queryDate) {
		this.queryDate = queryDate;
	}
}
