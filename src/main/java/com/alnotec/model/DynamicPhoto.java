/*
 * Holds a photo's id and path. setImageUrl, setShortPhotoPath and setPhotoPath all write the same
 * path field, so the one called last is what getImageUrl returns.
 */
package com.alnotec.model;

/**
 * A photo of a member's post.
 */
public class DynamicPhoto {

	private String id;
	private String shortPhotoPath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return shortPhotoPath;
	}

	public void setImageUrl(String imageUrl) {
		this.shortPhotoPath = imageUrl;
	}

	public void setShortPhotoPath(String shortPhotoPath) {
		this.shortPhotoPath = shortPhotoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.shortPhotoPath = photoPath;
	}
}
