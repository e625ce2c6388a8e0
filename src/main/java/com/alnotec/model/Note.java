/*
 * Holds three strings behind accessors that map to fields of other names. getTitle and setTitle
 * use typeName, getContent and setContent use tup, and getDate and setDate use courseType.
 */
package com.alnotec.model;

/**
 * A course type: name, picture and code.
 */
public class Note {

	private String typeName;
	private String tup;
	private String courseType;

	public String getTitle() {
		return typeName;
	}

	public void setTitle(String title) {
		this.typeName = title;
	}

	public String getContent() {
		return tup;
	}

	public void setContent(String content) {
		this.tup = content;
	}

	public String getDate() {
		return courseType;
	}

	public void setDate(String date) {
		this.courseType = date;
	}
}
