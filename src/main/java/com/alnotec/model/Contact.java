package com.alnotec.model;

/**
 * A course or service type of a venue: code, type name and icon.
 */
public class Contact {

	private String code;
	private String typeName;
	private String photoPath;

	public void setName(String name) {
		this.code = name;
	}

	public String getAvatar() {
		return typeName;
	}

	public void setAvatar(String avatar) {
		this.typeName = avatar;
	}

	public String getNickname() {
		return photoPath;
	}

	public void setNickname(String nickname) {
		this.photoPath = nickname;
	}
}
