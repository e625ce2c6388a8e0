/*
 * Carries one friend-circle entry, filled from JSON through setters named after the keys. Most
 * fields are read back through getters with other names, such as getContentText for context or
 * getPraiseCount for thumbsSize, so a caller must know which field each getter returns. Comments
 * are held as a raw org.json JSONArray, and three parallel arrays hold per-liker values. dateText,
 * age, sportId, partName and ways have getters, but no method of the class assigns them, so those
 * getters return null.
 */
package com.alnotec.model;

import java.util.List;
import org.json.JSONArray;

/**
 * A post (type 0) or an activity (type 1) of the friend circle; fields are named after the JSON keys.
 */
public class FeedItem {

	/**
	 * A primitive int, so an item whose type was never set reads as 0, the post value.
	 */
	private int type;
	/**
	 * Returned by both getId and getTwitterId.
	 */
	private String id;
	/**
	 * Written only by setMemberId. getUserId and getFriendId both return this same value.
	 */
	private String memberId;
	/**
	 * Stored by setTitle and returned by getImageObject. There is no getTitle.
	 */
	private String title;
	/**
	 * Stored by setCity and returned by getLocation.
	 */
	private String city;
	/**
	 * Returned by both getCostType and getPrice, as the string received.
	 */
	private String costType;
	/**
	 * Written by setActivityTime and returned by getImageTime.
	 */
	private String activityTime;
	/**
	 * Returned by both getInviteText and getPersonCount.
	 */
	private String inviteText;
	private String address;
	private List<String> labels;
	private String activityType;
	/**
	 * Written by setExerciseTimes and returned by getYuejianTimes.
	 */
	private String exerciseTimes;
	/**
	 * Returned by both getHeadPhotoPath and getHeadPic.
	 */
	private String headPhotoPath;
	private String nickName;
	/**
	 * Returned by both getPatternType and getVipType.
	 */
	private String patternType;
	/**
	 * A primitive boolean, so it is false until setGender runs. isGender and isMale both return
	 * it.
	 */
	private boolean gender;
	/**
	 * Returned by both getTime and getPostTime.
	 */
	private String time;
	/**
	 * Written by setContext and read by getContentText.
	 */
	private String context;
	/**
	 * Returned by both getShortPhotoPath and getContentPic. The separate photoPath below has only
	 * its own getter and setter.
	 */
	private String shortPhotoPath;
	private String photoPath;
	/**
	 * Counts are kept as the strings received. getCommentCount and getPraiseCount return them
	 * without parsing.
	 */
	private String commentsSize;
	private String thumbsSize;
	/**
	 * The like flag as a string, written by setIsThumb and returned by getPraiseState.
	 */
	private String isThumb;
	/**
	 * getComments hands back this same JSONArray instance, so changes made through the returned
	 * array show up in this item.
	 */
	private JSONArray comments;
	/**
	 * The three thumb arrays are stored as the references passed in, with no copy and no length
	 * check across them. They come back from getPraiseNames, getPraiseHeadPics and
	 * getPraiseMaleFlags.
	 */
	private String[] thumbPatternTypes;
	private String[] thumbHeads;
	private boolean[] thumbGenders;
	private String dateText;
	private String age;
	private String sportId;
	private String partName;
	private String ways;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTwitterId() {
		return id;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getUserId() {
		return memberId;
	}

	public String getFriendId() {
		return memberId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageObject() {
		return title;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLocation() {
		return city;
	}

	public String getCostType() {
		return costType;
	}

	public void setCostType(String costType) {
		this.costType = costType;
	}

	public String getPrice() {
		return costType;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public String getImageTime() {
		return activityTime;
	}

	public String getInviteText() {
		return inviteText;
	}

	public void setInviteText(String inviteText) {
		this.inviteText = inviteText;
	}

	public String getPersonCount() {
		return inviteText;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLabels(List<String> labels) {
		this.labels = labels;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public void setExerciseTimes(String exerciseTimes) {
		this.exerciseTimes = exerciseTimes;
	}

	public String getYuejianTimes() {
		return exerciseTimes;
	}

	public String getHeadPhotoPath() {
		return headPhotoPath;
	}

	public void setHeadPhotoPath(String headPhotoPath) {
		this.headPhotoPath = headPhotoPath;
	}

	public String getHeadPic() {
		return headPhotoPath;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPatternType() {
		return patternType;
	}

	public void setPatternType(String patternType) {
		this.patternType = patternType;
	}

	public String getVipType() {
		return patternType;
	}

	public boolean isGender() {
		return gender;
	}

	public void setGender(boolean gender) {
		this.gender = gender;
	}

	public boolean isMale() {
		return gender;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPostTime() {
		return time;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getContentText() {
		return context;
	}

	public String getShortPhotoPath() {
		return shortPhotoPath;
	}

	public void setShortPhotoPath(String shortPhotoPath) {
		this.shortPhotoPath = shortPhotoPath;
	}

	public String getContentPic() {
		return shortPhotoPath;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public void setCommentsSize(String commentsSize) {
		this.commentsSize = commentsSize;
	}

	public String getCommentCount() {
		return commentsSize;
	}

	public String getThumbsSize() {
		return thumbsSize;
	}

	public void setThumbsSize(String thumbsSize) {
		this.thumbsSize = thumbsSize;
	}

	public String getPraiseCount() {
		return thumbsSize;
	}

	public void setIsThumb(String isThumb) {
		this.isThumb = isThumb;
	}

	public String getPraiseState() {
		return isThumb;
	}

	public JSONArray getComments() {
		return comments;
	}

	public void setComments(JSONArray comments) {
		this.comments = comments;
	}

	public void setThumbPatternTypes(String[] thumbPatternTypes) {
		this.thumbPatternTypes = thumbPatternTypes;
	}

	public String[] getPraiseNames() {
		return thumbPatternTypes;
	}

	public void setThumbHeads(String[] thumbHeads) {
		this.thumbHeads = thumbHeads;
	}

	public String[] getPraiseHeadPics() {
		return thumbHeads;
	}

	public void setThumbGenders(boolean[] thumbGenders) {
		this.thumbGenders = thumbGenders;
	}

	public boolean[] getPraiseMaleFlags() {
		return thumbGenders;
	}

	public String getDateText() {
		return dateText;
	}

	public String getAge() {
		return age;
	}

	public String getSportId() {
		return sportId;
	}

	public String getPartName() {
		return partName;
	}

	public String getWays() {
		return ways;
	}
}
