/*
 * Stores seven string fields of a member record behind accessors whose names differ from the
 * fields. Each getter returns the field its paired setter writes; for example, setSchool stores
 * applyStatus and getSchool returns it.
 */
package com.alnotec.model;

/**
 * A member who applied to an activity; fields are named after the JSON keys.
 */
public class UserProfile {

	/**
	 * id holds what setNickname writes and getNickname returns. nickName backs
	 * setSignature/getSignature, and signature backs setLocation/getLocation.
	 */
	private String id;
	private String shortHeaderPhotoPath;
	private String signature;
	private String nickName;
	private String time;
	private String applyStatus;
	private String memberId;

	public String getNickname() {
		return id;
	}

	public void setNickname(String nickname) {
		this.id = nickname;
	}

	public String getAvatarUrl() {
		return shortHeaderPhotoPath;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.shortHeaderPhotoPath = avatarUrl;
	}

	public String getLocation() {
		return signature;
	}

	public void setLocation(String location) {
		this.signature = location;
	}

	public String getSignature() {
		return nickName;
	}

	public void setSignature(String signature) {
		this.nickName = signature;
	}

	public String getBirthday() {
		return time;
	}

	public void setBirthday(String birthday) {
		this.time = birthday;
	}

	public String getSchool() {
		return applyStatus;
	}

	public void setSchool(String school) {
		this.applyStatus = school;
	}

	public String getHobby() {
		return memberId;
	}

	public void setHobby(String hobby) {
		this.memberId = hobby;
	}
}
