package com.alnotec.model;

/**
 * One row of the wallet's close log; fields are named after the JSON keys.
 */
public class Card2 {

	private String operateTime;
	private String amount;
	private String businessType;
	private String source;

	public String getName() {
		return operateTime;
	}

	public void setName(String name) {
		this.operateTime = name;
	}

	public String getAvatar() {
		return amount;
	}

	public void setAvatar(String avatar) {
		this.amount = avatar;
	}

	public String getTitle() {
		return businessType;
	}

	public void setTitle(String title) {
		this.businessType = title;
	}

	public String getSubtitle() {
		return source;
	}

	public void setSubtitle(String subtitle) {
		this.source = subtitle;
	}
}
