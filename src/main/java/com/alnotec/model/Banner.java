package com.alnotec.model;

/**
 * The author of a remark (see Album); fields are named after the JSON keys.
 */
public class Banner {

	private String id;
	private String nickName;
	private String shortHeaderPhotoPath;

	public void setTitle(String title) {
		this.id = title;
	}

	public String getNickname() {
		return nickName;
	}

	public void setLinkUrl(String linkUrl) {
		this.nickName = linkUrl;
	}

	public String getHeadUrl() {
		return shortHeaderPhotoPath;
	}

	public void setImageUrl(String imageUrl) {
		this.shortHeaderPhotoPath = imageUrl;
	}
}
