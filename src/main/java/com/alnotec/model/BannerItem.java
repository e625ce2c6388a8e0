/*
 * getLinkType reads type, getTitle reads photoTitle, and getUrl reads linkPath.
 */
package com.alnotec.model;

/**
 * One banner picture and its link.
 */
public class BannerItem {

	private String type;
	private String photoTitle;
	private String linkPath;
	private String photoPath;

	public String getLinkType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return photoTitle;
	}

	public void setPhotoTitle(String photoTitle) {
		this.photoTitle = photoTitle;
	}

	public String getUrl() {
		return linkPath;
	}

	public void setLinkPath(String linkPath) {
		this.linkPath = linkPath;
	}

	/**
	 * getImageUrl and getImageId both return photoPath, so the picture path doubles as its id.
	 */
	public String getImageUrl() {
		return photoPath;
	}

	public String getImageId() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}
