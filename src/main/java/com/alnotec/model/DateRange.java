/*
 * Holds one comment item as nine private String fields filled from JSON. Each of the first eight
 * fields has two or three setters and one getter, and the getter's name differs from the JSON key.
 * For example, setFromMemberId("m1") followed by getStartDate() returns "m1". Setters that share a
 * field overwrite one another, so the call made last decides the value.
 */
package com.alnotec.model;

/**
 * A comment on a post; fields are named after the JSON keys.
 */
public class DateRange {

	/**
	 * Written by setStartDate or setFromMemberId and read by getStartDate. All three names share
	 * this single slot.
	 */
	private String fromMemberId;
	private String fromNickName;
	private String toMemberId;
	private String toNickName;
	/**
	 * Written by setRemark, setComments and setContent. Whichever of the three runs last is what
	 * getRemark returns.
	 */
	private String comments;
	/**
	 * Written by setProvinceCode or setId and read back by getProvinceCode.
	 */
	private String id;
	/**
	 * Written by setCityCode or setFromHeadPhotoPath and read back by getCityCode.
	 */
	private String shortHeaderPhotoPath;
	private String time;
	/**
	 * Written by setCountryCode or setPatternType. No getter in this class returns it.
	 */
	private String patternType;

	public String getStartDate() {
		return fromMemberId;
	}

	public void setStartDate(String startDate) {
		this.fromMemberId = startDate;
	}

	public void setFromMemberId(String fromMemberId) {
		this.fromMemberId = fromMemberId;
	}

	public String getEndDate() {
		return fromNickName;
	}

	public void setEndDate(String endDate) {
		this.fromNickName = endDate;
	}

	public void setFromNickName(String fromNickName) {
		this.fromNickName = fromNickName;
	}

	public String getCreateTime() {
		return toMemberId;
	}

	public void setCreateTime(String createTime) {
		this.toMemberId = createTime;
	}

	public void setToMemberId(String toMemberId) {
		this.toMemberId = toMemberId;
	}

	public String getUpdateTime() {
		return toNickName;
	}

	public void setUpdateTime(String updateTime) {
		this.toNickName = updateTime;
	}

	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}

	public String getRemark() {
		return comments;
	}

	public void setRemark(String remark) {
		this.comments = remark;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setContent(String content) {
		this.comments = content;
	}

	public String getProvinceCode() {
		return id;
	}

	public void setProvinceCode(String provinceCode) {
		this.id = provinceCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityCode() {
		return shortHeaderPhotoPath;
	}

	public void setCityCode(String cityCode) {
		this.shortHeaderPhotoPath = cityCode;
	}

	public void setFromHeadPhotoPath(String fromHeadPhotoPath) {
		this.shortHeaderPhotoPath = fromHeadPhotoPath;
	}

	public String getTags() {
		return time;
	}

	public void setTags(String tags) {
		this.time = tags;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setCountryCode(String countryCode) {
		this.patternType = countryCode;
	}

	public void setPatternType(String patternType) {
		this.patternType = patternType;
	}
}
