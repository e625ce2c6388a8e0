/*
 * Setters take the JSON names. getUrl and getImageUrl return colorless, and getUncheckUrl and
 * getSelectedImageUrl return colorful.
 */
package com.alnotec.model;

/**
 * A hobby with its grey (colorless) and coloured (colorful) icon.
 */
public class CoachItem {

	private String id;
	private String hobbyName;
	private String colorless;
	private String colorful;
	/**
	 * Public and false by default, with no setter or getter, so callers set it directly.
	 */
	public boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return hobbyName;
	}

	public void setHobbyName(String hobbyName) {
		this.hobbyName = hobbyName;
	}

	public String getUrl() {
		return colorless;
	}

	public String getImageUrl() {
		return colorless;
	}

	public void setColorless(String colorless) {
		this.colorless = colorless;
	}

	public String getUncheckUrl() {
		return colorful;
	}

	public String getSelectedImageUrl() {
		return colorful;
	}

	public void setColorful(String colorful) {
		this.colorful = colorful;
	}
}
