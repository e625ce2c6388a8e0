/*
 * Holds one listed member as nine strings and one boolean, behind accessors with login-style
 * names. setUsername and getUsername use id, getPassword returns shortHeaderPhotoPath, getToken
 * returns nickName, and getOpenId returns fitnessTime. follower, following and patternType are
 * written by setUnionId, setRememberMe and setDisplayName, and no getter here returns them.
 */
package com.alnotec.model;

/**
 * A member in a list of members (friends, participants); fields are named after the JSON keys.
 */
public class LoginInfo {

	private String id;
	private String shortHeaderPhotoPath;
	private String nickName;
	private String follower;
	/**
	 * A primitive boolean written through setRememberMe, so it is false until that call.
	 */
	private boolean following;
	/**
	 * Written by setRefreshToken and returned by getRefreshToken.
	 */
	private String signature;
	private String fitnessTime;
	private String patternType;
	/**
	 * Written by setSessionId and read by getSessionId.
	 */
	private String followerType;
	/**
	 * Written by setDeviceId and read by getDeviceId.
	 */
	private String distance;

	public String getUsername() {
		return id;
	}

	public void setUsername(String username) {
		this.id = username;
	}

	public String getPassword() {
		return shortHeaderPhotoPath;
	}

	public void setPassword(String password) {
		this.shortHeaderPhotoPath = password;
	}

	public String getToken() {
		return nickName;
	}

	public void setToken(String token) {
		this.nickName = token;
	}

	public void setUnionId(String unionId) {
		this.follower = unionId;
	}

	public void setRememberMe(boolean rememberMe) {
		this.following = rememberMe;
	}

	public String getRefreshToken() {
		return signature;
	}

	public void setRefreshToken(String refreshToken) {
		this.signature = refreshToken;
	}

	public String getOpenId() {
		return fitnessTime;
	}

	public void setOpenId(String openId) {
		this.fitnessTime = openId;
	}

	public void setDisplayName(String displayName) {
		this.patternType = displayName;
	}

	public String getSessionId() {
		return followerType;
	}

	public void setSessionId(String sessionId) {
		this.followerType = sessionId;
	}

	public String getDeviceId() {
		return distance;
	}

	public void setDeviceId(String deviceId) {
		this.distance = deviceId;
	}
}
