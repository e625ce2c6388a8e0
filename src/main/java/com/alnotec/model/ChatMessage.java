/*
 * Each field can be reached through two or more getter or setter names. All of them read and write
 * the same field, so a value set under one name is read under any other.
 */
package com.alnotec.model;

/**
 * A chat message as shown and as stored in the message table.
 */
public class ChatMessage {

	/**
	 * Every field is a String, including lengths, coordinates and states.
	 */
	private String messageId;
	private String messageType;
	private String messageSendType;
	private String time;
	private String sendState;
	private String text;
	private String imgOriginal;
	private String imgThumbnail;
	private String voice;
	private String voiceLength;
	private String mapUrl;
	private String lat;
	private String lng;
	private String poi;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getType() {
		return messageType;
	}

	public void setType(String type) {
		this.messageType = type;
	}

	public String getMessageSendType() {
		return messageSendType;
	}

	public void setMessageSendType(String messageSendType) {
		this.messageSendType = messageSendType;
	}

	/**
	 * getSide and setSide share messageSendType with getMessageSendType.
	 */
	public String getSide() {
		return messageSendType;
	}

	public void setSide(String side) {
		this.messageSendType = side;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSendState() {
		return sendState;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	/**
	 * Reads sendState. There is no setSendStatus, so the state is written only through
	 * setSendState.
	 */
	public String getSendStatus() {
		return sendState;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * getContent and setContent share text with getText and setText.
	 */
	public String getContent() {
		return text;
	}

	public void setContent(String content) {
		this.text = content;
	}

	public String getImgOriginal() {
		return imgOriginal;
	}

	public void setImgOriginal(String imgOriginal) {
		this.imgOriginal = imgOriginal;
	}

	/**
	 * setOriginalUrl and getImagePath both use imgOriginal, which is a separate field from
	 * imgThumbnail.
	 */
	public void setOriginalUrl(String originalUrl) {
		this.imgOriginal = originalUrl;
	}

	public String getImagePath() {
		return imgOriginal;
	}

	public String getImgThumbnail() {
		return imgThumbnail;
	}

	public void setImgThumbnail(String imgThumbnail) {
		this.imgThumbnail = imgThumbnail;
	}

	public String getThumbPath() {
		return imgThumbnail;
	}

	/**
	 * getImageUrl and setImageUrl use imgThumbnail, not imgOriginal, as getThumbPath and
	 * getImgThumbnail do.
	 */
	public String getImageUrl() {
		return imgThumbnail;
	}

	public void setImageUrl(String imageUrl) {
		this.imgThumbnail = imageUrl;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	/**
	 * setVoiceUri, getVoicePath and getVoiceUrl all use the voice field.
	 */
	public void setVoiceUri(String voiceUri) {
		this.voice = voiceUri;
	}

	public String getVoicePath() {
		return voice;
	}

	public String getVoiceUrl() {
		return voice;
	}

	public String getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(String voiceLength) {
		this.voiceLength = voiceLength;
	}

	/**
	 * getVoiceDuration and setVoiceDuration share voiceLength.
	 */
	public String getVoiceDuration() {
		return voiceLength;
	}

	public void setVoiceDuration(String voiceDuration) {
		this.voiceLength = voiceDuration;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	/**
	 * setLocationImageUrl and getLocationImageUri share mapUrl.
	 */
	public void setLocationImageUrl(String locationImageUrl) {
		this.mapUrl = locationImageUrl;
	}

	public String getLocationImageUri() {
		return mapUrl;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * getLatitude and setLatitude share lat; getLongitude and setLongitude share lng.
	 */
	public String getLatitude() {
		return lat;
	}

	public void setLatitude(String latitude) {
		this.lat = latitude;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLongitude() {
		return lng;
	}

	public void setLongitude(String longitude) {
		this.lng = longitude;
	}

	public String getPoi() {
		return poi;
	}

	public void setPoi(String poi) {
		this.poi = poi;
	}

	/**
	 * Returns poi. There is no setAddress, so the address is written only through setPoi.
	 */
	public String getAddress() {
		return poi;
	}
}
