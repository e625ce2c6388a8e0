/*
 * Holds one hot post as eight strings set from the JSON keys. Most are read back under a different
 * name; for instance, setContext stores what getContent returns and setIsThumb stores what
 * getPraised returns. twitterId alone has a getter of its own name, and getId returns the same
 * value.
 */
package com.alnotec.model;

/**
 * A hot post; fields are named after the JSON keys.
 */
public class HotTwitterItem {

	private String twitterId;
	private String twitterPhotoPath;
	/**
	 * Filled by setShortPhotoPath and returned by getHeadUrl. This is distinct from
	 * twitterPhotoPath, which getPictureUrl returns.
	 */
	private String shortPhotoPath;
	private String memberNickName;
	/**
	 * Counts stay strings, and getCommentCount and getPraiseCount return them unparsed.
	 */
	private String commentsSize;
	private String thumbsSize;
	private String context;
	private String isThumb;

	public String getTwitterId() {
		return twitterId;
	}

	public void setTwitterId(String twitterId) {
		this.twitterId = twitterId;
	}

	public String getId() {
		return twitterId;
	}

	public void setTwitterPhotoPath(String twitterPhotoPath) {
		this.twitterPhotoPath = twitterPhotoPath;
	}

	public String getPictureUrl() {
		return twitterPhotoPath;
	}

	public void setShortPhotoPath(String shortPhotoPath) {
		this.shortPhotoPath = shortPhotoPath;
	}

	public String getHeadUrl() {
		return shortPhotoPath;
	}

	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}

	public String getNickname() {
		return memberNickName;
	}

	public void setCommentsSize(String commentsSize) {
		this.commentsSize = commentsSize;
	}

	public String getCommentCount() {
		return commentsSize;
	}

	public void setThumbsSize(String thumbsSize) {
		this.thumbsSize = thumbsSize;
	}

	public String getPraiseCount() {
		return thumbsSize;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getContent() {
		return context;
	}

	public void setIsThumb(String isThumb) {
		this.isThumb = isThumb;
	}

	public String getPraised() {
		return isThumb;
	}
}
