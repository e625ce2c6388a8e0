/*
 * Holds one hobby's id, code, name, flag and photo path as strings. The photo path comes back from
 * getPhotoPath, getPhotoUrl and getIconUrl alike, so callers see the same value whichever getter
 * they use. id and favorite have setters but no getters.
 */
package com.alnotec.model;

/**
 * A hobby (favourite) of a member.
 */
public class FavoriteEntity {

	private String id;
	private String code;
	private String name;
	private String favorite;
	private String photoPath;

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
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

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public String getPhotoUrl() {
		return photoPath;
	}

	public String getIconUrl() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}
}
