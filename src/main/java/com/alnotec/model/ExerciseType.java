/*
 * Holds a type's code, name and photo path. The code is written with setCode but read back with
 * getId.
 */
package com.alnotec.model;

/**
 * A hobby type.
 */
public class ExerciseType {

	private String code;
	private String name;
	private String photoPath;

	public String getId() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}
