/*
 * Pairs a day key with its list of DynamicPhoto items. getTime returns the key that setKey or
 * setTitle wrote, and setPhotos or setPhotoList store the list reference exactly as passed.
 */
package com.alnotec.model;

import java.util.List;

/**
 * The photos of the member's posts of one day.
 */
public class DynamicGroup {

	private String key;
	private List<DynamicPhoto> photos;

	public String getTime() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTitle(String title) {
		this.key = title;
	}

	public List<DynamicPhoto> getPhotos() {
		return photos;
	}

	public void setPhotos(List<DynamicPhoto> photos) {
		this.photos = photos;
	}

	public void setPhotoList(List<DynamicPhoto> photoList) {
		this.photos = photoList;
	}
}
