/*
 * getName, getNickName and getNickname all return name. getSortKey and getSortLetters return
 * sortLetters. getAvatarUrl and getHeadUrl return photoPath.
 */
package com.alnotec.model;

/**
 * A friend or phone contact with its pinyin sort letter.
 */
public class Contact2 {

	/**
	 * Read back through getUserId and set through setId.
	 */
	private String id;
	private String name;
	/**
	 * Stored as given; this class does not compute it from the name.
	 */
	private String sortLetters;
	private String phone;
	private String photoPath;
	/**
	 * registered and followState are strings, stored as given without parsing.
	 */
	private String registered;
	private String followState;

	public String getUserId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return name;
	}

	public String getNickname() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortKey() {
		return sortLetters;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatarUrl() {
		return photoPath;
	}

	public String getHeadUrl() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getRegistered() {
		return registered;
	}

	public String getFollowState() {
		return followState;
	}

	public void setRegistered(String registered) {
		this.registered = registered;
	}

	public void setFollowState(String followState) {
		this.followState = followState;
	}
}
