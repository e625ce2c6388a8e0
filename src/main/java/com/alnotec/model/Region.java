/*
 * Holds one serializable record of string fields, each reached through accessors whose names
 * differ from the field they touch. Several getters share a field, so a value written once can be
 * read back under two names. No accessor converts or checks a value; each reads or writes its
 * field directly, and an unset field reads as null.
 */
package com.alnotec.model;

import java.io.Serializable;

/**
 * An appointment with a coach (time, price, place); fields are named after the JSON keys.
 */
public class Region implements Serializable {

	/**
	 * Keeping this fixed at 1 lets serialized instances stay readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id is read by both getCityCode and getCoachId, and only setCityCode writes it.
	 */
	protected String id;
	protected String courseType;
	protected String timePeriod;
	protected String time;
	protected String price;
	protected String manyPrice;
	/**
	 * address is written by setStreetName and returned by both getStreetName and getAddress.
	 */
	protected String address;
	protected String say;
	protected String headPhoto;
	protected String nickName;
	/**
	 * Neither longitude nor latitude has a setter here. Each is read under two names
	 * (getLongitude/getProvinceCode, getLatitude/getProvinceName), and because they are protected
	 * they can only be set from this package or a subclass.
	 */
	protected String longitude;
	protected String latitude;

	public String getCityCode() {
		return id;
	}

	public void setCityCode(String cityCode) {
		this.id = cityCode;
	}

	public String getCoachId() {
		return id;
	}

	public String getCountyCode() {
		return courseType;
	}

	public void setCountyCode(String countyCode) {
		this.courseType = countyCode;
	}

	public String getTownCode() {
		return timePeriod;
	}

	public void setTownCode(String townCode) {
		this.timePeriod = townCode;
	}

	public String getTownName() {
		return time;
	}

	public void setTownName(String townName) {
		this.time = townName;
	}

	public String getVillageName() {
		return price;
	}

	public void setVillageName(String villageName) {
		this.price = villageName;
	}

	public String getVillageCode() {
		return manyPrice;
	}

	public void setVillageCode(String villageCode) {
		this.manyPrice = villageCode;
	}

	public String getStreetName() {
		return address;
	}

	public void setStreetName(String streetName) {
		this.address = streetName;
	}

	public String getAddress() {
		return address;
	}

	public String getStreetCode() {
		return say;
	}

	public void setStreetCode(String streetCode) {
		this.say = streetCode;
	}

	public String getCityName() {
		return headPhoto;
	}

	public void setCityName(String cityName) {
		this.headPhoto = cityName;
	}

	public String getCountyName() {
		return nickName;
	}

	public void setCountyName(String countyName) {
		this.nickName = countyName;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getProvinceCode() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getProvinceName() {
		return latitude;
	}
}
