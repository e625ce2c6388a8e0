/*
 * Holds one inbox message as sixteen strings filled from JSON keys. Several getters return the
 * same field: getMsgId and getMessageId return id, getHeadPicUrl and getAvatarUrl return
 * headPhoto, and getMemberId, getSenderId and getUserId all return memberId. headPhoto can be
 * written by setHeadPhoto or setHeaderPhotoPath, so the later call wins. read, summary and busId
 * have setters only.
 */
package com.alnotec.model;

/**
 * A message of an inbox (system, follow, reminder, comment); fields are named after the JSON keys.
 */
public class MessageItem {

	private String id;
	private String read;
	private String content;
	/**
	 * Written by setDetail and read through getCommentAction.
	 */
	private String detail;
	private String summary;
	private String time;
	private String headPhoto;
	private String nickName;
	/**
	 * setFollowerType writes this and getNote returns it. follower, the next field, is separate
	 * and is read by getFollowState.
	 */
	private String followerType;
	private String follower;
	/**
	 * Written by setType and returned by getActionType.
	 */
	private String type;
	/**
	 * Returned by getAgreeStatus as the raw string that setStatus stored.
	 */
	private String status;
	private String busId;
	private String memberId;
	/**
	 * Set by setTwitterId and returned by getTargetId.
	 */
	private String twitterId;
	/**
	 * Set by setPhotoPath and returned by getContentPicUrl.
	 */
	private String photoPath;

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgId() {
		return id;
	}

	public String getMessageId() {
		return id;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getCommentAction() {
		return detail;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public void setHeaderPhotoPath(String headerPhotoPath) {
		this.headPhoto = headerPhotoPath;
	}

	public String getHeadPicUrl() {
		return headPhoto;
	}

	public String getAvatarUrl() {
		return headPhoto;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickname() {
		return nickName;
	}

	public void setFollowerType(String followerType) {
		this.followerType = followerType;
	}

	public String getNote() {
		return followerType;
	}

	public void setFollower(String follower) {
		this.follower = follower;
	}

	public String getFollowState() {
		return follower;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActionType() {
		return type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAgreeStatus() {
		return status;
	}

	public void setBusId(String busId) {
		this.busId = busId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getSenderId() {
		return memberId;
	}

	public String getUserId() {
		return memberId;
	}

	public void setTwitterId(String twitterId) {
		this.twitterId = twitterId;
	}

	public String getTargetId() {
		return twitterId;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getContentPicUrl() {
		return photoPath;
	}
}
