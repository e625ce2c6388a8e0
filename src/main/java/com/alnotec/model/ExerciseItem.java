/*
 * Holds a category's name, photo path and list of ExerciseType entries, read back through
 * getTitle, getPhotoUrl and getTypes. The list is stored as the reference given, and each field
 * stays null until its setter runs.
 */
package com.alnotec.model;

import java.util.List;

/**
 * A hobby category with its hobby types.
 */
public class ExerciseItem {

	private String name;
	private String photoPath;
	private List<ExerciseType> exerciseTypes;

	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public List<ExerciseType> getTypes() {
		return exerciseTypes;
	}

	public void setExerciseTypes(List<ExerciseType> exerciseTypes) {
		this.exerciseTypes = exerciseTypes;
	}
}
