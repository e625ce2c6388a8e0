package com.alnotec.model;

/**
 * A training place added in the schedule: address name and its coordinates.
 */
public class Card {

	private String addressName;
	private String longitude;
	private String latitude;

	public String getLabel() {
		return addressName;
	}

	public void setLabel(String label) {
		this.addressName = label;
	}

	public String getNote() {
		return longitude;
	}

	public void setNote(String note) {
		this.longitude = note;
	}

	public String getIconUrl() {
		return latitude;
	}

	public void setIconUrl(String iconUrl) {
		this.latitude = iconUrl;
	}
}
