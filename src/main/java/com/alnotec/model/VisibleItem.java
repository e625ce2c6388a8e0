/*
 * Pairs a title and summary with a visible flag. Because visible is a primitive boolean, a new
 * item starts hidden (false) until setVisible(true) is called.
 */
package com.alnotec.model;

/**
 * A screening choice and whether it is shown.
 */
public class VisibleItem {

	private String title;
	private String summary;
	private boolean visible;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
