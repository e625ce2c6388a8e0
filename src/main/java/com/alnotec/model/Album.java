/*
 * Getter and setter pairs have unrelated names: location is memberId, tag is remark, name is star,
 * and bio is time.
 */
package com.alnotec.model;

import java.util.List;

/**
 * A member's remark on a venue or course; fields are named after the JSON keys.
 */
public class Album {

	private String memberId;
	private String remark;
	private String star;
	private String time;
	private List<String> photos;
	/**
	 * The author of the remark. photos and owner are stored and returned as the same object
	 * references.
	 */
	private Banner owner;

	public String getLocation() {
		return memberId;
	}

	public void setLocation(String location) {
		this.memberId = location;
	}

	public String getTag() {
		return remark;
	}

	public void setTag(String tag) {
		this.remark = tag;
	}

	public String getName() {
		return star;
	}

	public void setName(String name) {
		this.star = name;
	}

	public String getBio() {
		return time;
	}

	public void setBio(String bio) {
		this.time = bio;
	}

	public List<String> getPhotos() {
		return photos;
	}

	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	public Banner getOwner() {
		return owner;
	}

	public void setOwner(Banner owner) {
		this.owner = owner;
	}
}
