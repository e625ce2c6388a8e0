/*
 * Holds a member listing of strings, a float rating and a list of NameCode entries, each accessed
 * through methods whose names differ from the fields they touch. Some fields can only be written
 * here (cost, courseTypes, stars, evaluates, areaNames, hours). patternType is written by
 * setTagText and read by getMemberType.
 */
package com.alnotec.model;

import java.util.List;

/**
 * A member found by hobby; fields are named after the JSON keys.
 */
public class ShopInfo {

	private String memberId;
	private String photoPath;
	private String nickName;
	private String cost;
	private String courseTypes;
	/**
	 * stars is a primitive float, so an unset rating reads as 0.0 rather than null. It is set by
	 * setRating and has no getter.
	 */
	private float stars;
	private String evaluates;
	private String areaNames;
	private String hours;
	private String constellation;
	private String followerType;
	private String age;
	private String gender;
	private String signature;
	private String patternType;
	/**
	 * items is set by setItems and read back by getTags. The list is kept by reference, not
	 * copied, and is null until set.
	 */
	private List<NameCode> items;

	public String getName() {
		return memberId;
	}

	public void setName(String name) {
		this.memberId = name;
	}

	public String getAddress() {
		return photoPath;
	}

	public void setAddress(String address) {
		this.photoPath = address;
	}

	public String getPhone() {
		return nickName;
	}

	public void setPhone(String phone) {
		this.nickName = phone;
	}

	public void setPostcode(String postcode) {
		this.cost = postcode;
	}

	public void setCityName(String cityName) {
		this.courseTypes = cityName;
	}

	public void setRating(float rating) {
		this.stars = rating;
	}

	public void setCoverUrl(String coverUrl) {
		this.evaluates = coverUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.areaNames = detailUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.hours = shareUrl;
	}

	public String getExpireTime() {
		return constellation;
	}

	public void setExpireTime(String expireTime) {
		this.constellation = expireTime;
	}

	public String getPosterUrl() {
		return followerType;
	}

	public void setPosterUrl(String posterUrl) {
		this.followerType = posterUrl;
	}

	public String getCreatedTime() {
		return age;
	}

	public void setCreatedTime(String createdTime) {
		this.age = createdTime;
	}

	public String getUpdatedTime() {
		return gender;
	}

	public void setUpdatedTime(String updatedTime) {
		this.gender = updatedTime;
	}

	public String getMemo() {
		return signature;
	}

	public void setMemo(String memo) {
		this.signature = memo;
	}

	public void setTagText(String tagText) {
		this.patternType = tagText;
	}

	public String getMemberType() {
		return patternType;
	}

	public void setItems(List<NameCode> items) {
		this.items = items;
	}

	public List<NameCode> getTags() {
		return items;
	}
}
