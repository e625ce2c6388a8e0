/*
 * Sends messages to a private conversation through RongIMClient, then records the outcome in a
 * per-friend SQLite database and in the list backing the chat view. The send methods only start
 * the request; TextSendCallback and ImageSendCallback call back into saveMessage or
 * updateMessageRecord with send state "true" or "false". With isNew true, these build a
 * ChatMessage stamped with the current time and save it under the key memberId-phone-messageId,
 * then notify the listener; with isNew false, they update the entry at pos instead.
 */
package com.alnotec.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import com.alnotec.callback.simple.VoidCallback;
import com.alnotec.model.ChatMessage;
import com.alnotec.util.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageSender {

	private static int DB_VERSION = 2;
	static RongIMClient.ResultCallback<Message> defaultCallback = new LogResultCallback();
	/**
	 * A null msg does nothing, not even opening the database. When isNew is true, content types
	 * other than text, voice and location add no row and skip listener.onDone.
	 */
	public static void saveMessage(MessageContent msg,String sendState, String messageId, String friendPhone,List<ChatMessage> aMessages,Context chat,final VoidCallback listener, Boolean isNew, int pos, View iv) {
		if(msg!=null){
			final SQLiteDatabase db = new DbHelper(chat, "jianjian.db", null, DB_VERSION,friendPhone)
			.getWritableDatabase();
			if(isNew){
				SimpleDateFormat lSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String currentTime=lSimpleDateFormat.format(new Date());
				if(msg instanceof TextMessage){
					TextMessage msg0=(TextMessage) msg;
					String content=msg0.getContent();
					ChatMessage chatMsg=MessageFactory.createTextMessage(content, currentTime, AppConfig.UserSession.getMemberId(), sendState);
					// Key example: member id 7, friend 138 and message id 55 give "7-138-55". The
					// message joins aMessages only if the insert reports success, but onDone fires
					// either way.
					if(MessageDbUtil.saveMessage(db, friendPhone, chatMsg,AppConfig.UserSession.getMemberId()+"-"+friendPhone+"-"+messageId)){
						aMessages.add(chatMsg);
					}
					listener.onDone();
				}else if(msg instanceof VoiceMessage){
					VoiceMessage msg0 = (VoiceMessage) msg;
					Uri contentTempPath = msg0.getUri();
					int contentTempDuration = msg0.getDuration();
					// Only the path part of the voice Uri is kept, and the duration is stored as a
					// decimal string.
					ChatMessage chatMsg=MessageFactory.createVoiceMessage(contentTempPath.getPath(), contentTempDuration+"", currentTime, AppConfig.UserSession.getMemberId(), sendState);
					if(MessageDbUtil.saveMessage(db, friendPhone, chatMsg,AppConfig.UserSession.getMemberId()+"-"+friendPhone+"-"+messageId)){
						aMessages.add(chatMsg);
					}
					listener.onDone();
				}else if(msg instanceof LocationMessage){
					LocationMessage msg0 = (LocationMessage) msg;
					double contentTempLat = msg0.getLat();
					double contentTempLng = msg0.getLng();
					ChatMessage chatMsg=MessageFactory.createLocationMessage(msg0.getImgUri().toString(), msg0.getPoi(), contentTempLat+"", contentTempLng+"", currentTime, AppConfig.UserSession.getMemberId(), sendState);
					if(MessageDbUtil.saveMessage(db, friendPhone, chatMsg,AppConfig.UserSession.getMemberId()+"-"+friendPhone+"-"+messageId)){
						aMessages.add(chatMsg);
					}
					listener.onDone();
				}
			}else{
				// Retry path: the entry at pos is updated in memory and in the table, matched by
				// its messageId column; the status view is hidden only when the resend succeeded.
				aMessages.get(pos).setSendState(sendState);
				MessageDbUtil.updateField(db, friendPhone, "messageId",
						aMessages.get(pos).getMessageId(), "sendState", sendState);
				if(sendState.equals("true")){
					iv.setVisibility(View.GONE);
				}
			}
			db.close();
		}
	}
	public static void sendMessage2(MessageContent msg, String phone, List<ChatMessage> aMessages, Context chat,final VoidCallback listener, Boolean isNew, int pos, View iv) {
		// Both string arguments are empty; TextSendCallback saves the result, and defaultCallback
		// logs the stored id.
		RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, phone, msg, "", "",
				new TextSendCallback(msg, phone, aMessages, chat, listener, isNew, pos, iv),
				defaultCallback);		
	}
	
	public static void updateMessageRecord(File tempOFile, File tempTFile, Message msg, String sendState, String phone, List<ChatMessage> aMessages, Context chat, VoidCallback listener, Boolean isNew, int pos, View iv) {
		final SQLiteDatabase db = new DbHelper(chat, "jianjian.db", null, DB_VERSION,phone).getWritableDatabase();
		if(isNew){
			String currentTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			Uri tempOUri=Uri.fromFile(tempTFile);
			Uri tempTUri=Uri.fromFile(tempOFile);
			String imgUrl="file://"+tempOUri.getPath();
			String oriUrl="file://"+tempTUri.getPath();
			ChatMessage chatMsg=MessageFactory.createImageMessage(imgUrl, oriUrl, currentTime, AppConfig.UserSession.getMemberId(), sendState);
			if(MessageDbUtil.saveMessage(db, phone, chatMsg,AppConfig.UserSession.getMemberId()+"-"+phone+"-"+msg.getMessageId())){
				aMessages.add(chatMsg);
			}
			listener.onDone();
		}else{
			aMessages.get(pos).setSendState(sendState);
			MessageDbUtil.updateField(db, phone, "messageId",
					aMessages.get(pos).getMessageId(), "sendState", sendState);
			// Unlike the text retry path, this one also writes the entry's in-memory time back to
			// the time column.
			MessageDbUtil.updateField(db, phone, "messageId",
					aMessages.get(pos).getMessageId(), "time", aMessages.get(pos).getTime());
			if(sendState.equals("true")){
				iv.setVisibility(View.GONE);
			}
		}
		db.close();
	}
	
	public static void sendImageMessage2(File oFile, File tFile, String phone, List<ChatMessage> aMessages, Context chat,final VoidCallback listener, Boolean isNew, int pos, View iv) {
		File tempOFile=null;
		File tempTFile=null;
		String oImg=oFile.toString();
		String tImg=tFile.toString();
		// A string containing "file:" is cut after its first colon, so "file:/sdcard/a.jpg"
		// becomes "/sdcard/a.jpg" and Uri.fromFile gets a plain path; other strings are used as
		// given.
		if(oImg.contains("file:")){
			String oSp=oImg.substring(oImg.indexOf(":")+1, oImg.length());
			tempOFile=new File(oSp);
		}else{
			tempOFile=oFile;
		}
		if(tImg.contains("file:")){
			String tSp=tImg.substring(tImg.indexOf(":")+1, tImg.length());
			tempTFile=new File(tSp);
		}else{
			tempTFile=tFile;
		}
		// The tFile Uri goes first and the oFile Uri second; the cleaned files also go to
		// ImageSendCallback for the later database record.
		ImageMessage imgMsg=ImageMessage.obtain(Uri.fromFile(tempTFile), Uri.fromFile(tempOFile));
		RongIMClient.getInstance().sendImageMessage(Conversation.ConversationType.PRIVATE, phone, imgMsg, "", "",
				new ImageSendCallback(tempOFile, tempTFile, phone, aMessages, chat, listener, isNew,pos,iv));
	}
}
