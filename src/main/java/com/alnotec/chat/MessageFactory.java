/*
 * Builds ChatMessage display models for text, image, location and voice messages, tagging each
 * with its type string ("text", "img", "lbs" or "voice"), a time and a send state passed through
 * unchanged. Every factory places the message on the "right" side when userId equals the logged-in
 * member id from AppConfig.UserSession, and on the "left" otherwise.
 */
package com.alnotec.chat;

import com.alnotec.model.ChatMessage;
import com.alnotec.util.AppConfig;

public class MessageFactory {

	public static ChatMessage createTextMessage(String content, String time, String userId, String sendState) {
		final ChatMessage msg = new ChatMessage();
		msg.setType("text");
		msg.setContent(content);
		msg.setTime(time);
		// userId must be non-null, because equals is called on it; MessageSender always passes the
		// session's own member id, so the messages it builds land on the right.
		if (userId.equals(AppConfig.UserSession.getMemberId())){
			msg.setSide("right");
		}else{
			msg.setSide("left");
		}
		msg.setSendState(sendState);
		return msg;
	}

	public static ChatMessage createImageMessage(String imgUrl, String oriUrl, String time, String userId, String sendState) {
		final ChatMessage msg = new ChatMessage();
		msg.setType("img");
		msg.setImageUrl(imgUrl);
		msg.setOriginalUrl(oriUrl);
		msg.setTime(time);
		if (userId.equals(AppConfig.UserSession.getMemberId())){
			msg.setSide("right");
		}else{
			msg.setSide("left");
		}
		msg.setSendState(sendState);
		return msg;
	}

	/**
	 * Latitude and longitude arrive as strings; MessageSender builds them by appending a double to
	 * an empty string.
	 */
	public static ChatMessage createLocationMessage(String imgUrl, String poi, String lat, String lng, String time, String userId, String sendState) {
		final ChatMessage msg = new ChatMessage();
		msg.setType("lbs");
		msg.setLocationImageUrl(imgUrl);
		msg.setPoi(poi);
		msg.setLatitude(lat);
		msg.setLongitude(lng);
		msg.setTime(time);
		if (userId.equals(AppConfig.UserSession.getMemberId())){
			msg.setSide("right");
		}else{
			msg.setSide("left");
		}
		msg.setSendState(sendState);
		return msg;
	}
	public static ChatMessage createVoiceMessage(String uri, String duration, String time, String userId, String sendState) {
		final ChatMessage msg = new ChatMessage();
		msg.setType("voice");
		msg.setVoiceUri(uri);
		msg.setVoiceDuration(duration);
		msg.setTime(time);
		if (userId.equals(AppConfig.UserSession.getMemberId())){
			msg.setSide("right");
		}else{
			msg.setSide("left");
		}
		msg.setSendState(sendState);
		return msg;
	}
}
