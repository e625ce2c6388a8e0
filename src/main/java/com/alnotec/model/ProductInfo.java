/*
 * Holds nine strings for one coach, and every getter and setter pair writes a field of another
 * name. getTitle and setTitle use memberId, getSubtitle uses photoPath, and getPrice uses
 * nickName, on through getDetailUrl, which returns hours. So setPrice("n1") followed by getPrice()
 * returns "n1" from the nickName field.
 */
package com.alnotec.model;

/**
 * A recommended coach; fields are named after the JSON keys.
 */
public class ProductInfo {

	private String memberId;
	private String photoPath;
	private String nickName;
	private String courseTypes;
	private String stars;
	private String evaluates;
	private String areaNames;
	private String cost;
	private String hours;

	public String getTitle() {
		return memberId;
	}

	public void setTitle(String title) {
		this.memberId = title;
	}

	public String getSubtitle() {
		return photoPath;
	}

	public void setSubtitle(String subtitle) {
		this.photoPath = subtitle;
	}

	public String getPrice() {
		return nickName;
	}

	public void setPrice(String price) {
		this.nickName = price;
	}

	public String getCover() {
		return courseTypes;
	}

	public void setCover(String cover) {
		this.courseTypes = cover;
	}

	public String getCategory() {
		return stars;
	}

	public void setCategory(String category) {
		this.stars = category;
	}

	public String getBrand() {
		return evaluates;
	}

	public void setBrand(String brand) {
		this.evaluates = brand;
	}

	public String getStatus() {
		return areaNames;
	}

	public void setStatus(String status) {
		this.areaNames = status;
	}

	public String getDescription() {
		return cost;
	}

	public void setDescription(String description) {
		this.cost = description;
	}

	public String getDetailUrl() {
		return hours;
	}

	public void setDetailUrl(String detailUrl) {
		this.hours = detailUrl;
	}
}
