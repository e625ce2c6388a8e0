/*
 * Stores a page of RongIM chat history in the local SQLite database and shows the newly stored
 * messages in the owning ChatActivity. The client's onSuccess passes the list to saveHistory.
 * saveHistory turns each text, voice, image or location message into a ChatMessage and saves it
 * under a key built from two user ids and the message id. It appends only the messages that save
 * reports as successful to activity.messages. After the loop it calls activity.onDone() and then
 * closes the database; any other content type is skipped.
 */
package com.alnotec.view.chat;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.alnotec.chat.DbHelper;
import com.alnotec.chat.MessageDbUtil;
import com.alnotec.chat.MessageFactory;
import com.alnotec.model.ChatMessage;
import com.alnotec.util.AppConfig;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

class HistoryMessageCallback extends RongIMClient.ResultCallback {
    /**
     * Supplies the context, database version, chat partner id, the messages list that successful
     * saves append to, and the onDone hook.
     */
    final ChatActivity activity;

    HistoryMessageCallback(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onSuccess(Object object) {
        // The raw result is cast to List, so a result of another type would throw
        // ClassCastException here. A null result reaches saveHistory and is ignored there.
        saveHistory((List) object);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }

    // Stores the fetched history in the local database and adds newly stored messages to the chat
    public void saveHistory(List<Message> list) {
        // A null list does nothing at all, not even onDone. An empty list still opens the
        // database, calls onDone and closes it.
        if (list != null) {
            // One helper and one writable connection serve the whole batch. The connection is
            // closed only after onDone returns.
            DbHelper dbHelper = new DbHelper(activity.context, "jianjian.db", null,
                    activity.dbVersion, activity.userId);
            SQLiteDatabase databaseForWrite = dbHelper.getWritableDatabase();
            for (int i = 0; i < list.size(); i++) {
                Message message = list.get(i);
                Log.i("历史消息储存", String.valueOf(message
                        .getMessageId()));
                MessageContent content = message.getContent();
                // A formatter is built per message and formats sentTime in the device's default
                // time zone, so the stored text depends on that zone.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(message.getSentTime());
                String date = sdf.format(cal.getTime());
                // All four branches store and display a message in the same way and differ only in
                // how the ChatMessage is built. A new content type needs its own branch here or it
                // is silently dropped.
                if (content instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) content;
                    ChatMessage historyMessage = MessageFactory.createTextMessage(
                            textMessage.getContent(), date,
                            message.getSenderUserId(), "true");
                    boolean success;
                    // The key's first id depends on the sender. For a member id of 7, a partner id
                    // of 42 and message id 1005, a message sent by the member is saved as
                    // 7-42-1005 and any other sender's as 42-7-1005. The sender id must be
                    // non-null because equals is called on it.
                    if (message.getSenderUserId().equals(
                            AppConfig.UserSession.getMemberId())) {
                        success = MessageDbUtil.saveMessage(
                                databaseForWrite,
                                this.activity.userId,
                                historyMessage,
                                AppConfig.UserSession.getMemberId()
                                        + "-"
                                        + this.activity.userId
                                        + "-"
                                        + message.getMessageId());
                    } else {
                        success = MessageDbUtil.saveMessage(
                                databaseForWrite,
                                this.activity.userId,
                                historyMessage,
                                this.activity.userId
                                        + "-"
                                        + AppConfig.UserSession.getMemberId()
                                        + "-"
                                        + message.getMessageId());
                    }
                    // The visible list grows only when saveMessage returns true. A message that
                    // the store does not accept is left out of the chat view.
                    if (success) {
                        this.activity.messages.add(historyMessage);
                    }
                } else if (content instanceof VoiceMessage) {
                    VoiceMessage voiceMessage = (VoiceMessage) content;
                    // The voice URI's path is stored as the file location, and the duration
                    // becomes text by string concatenation.
                    ChatMessage historyMessage = MessageFactory.createVoiceMessage(voiceMessage
                                    .getUri().getPath(),
                            voiceMessage.getDuration() + "", date, message
                                    .getSenderUserId(), "true");
                    boolean success;
                    if (message.getSenderUserId().equals(
                            AppConfig.UserSession.getMemberId())) {
                        success = MessageDbUtil.saveMessage(
                                databaseForWrite,
                                this.activity.userId,
                                historyMessage,
                                AppConfig.UserSession.getMemberId()
                                        + "-"
                                        + this.activity.userId
                                        + "-"
                                        + message.getMessageId());
                    } else {
                        success = MessageDbUtil.saveMessage(
                                databaseForWrite,
                                this.activity.userId,
                                historyMessage,
                                this.activity.userId
                                        + "-"
                                        + AppConfig.UserSession.getMemberId()
                                        + "-"
                                        + message.getMessageId());
                    }
                    if (success) {
                        this.activity.messages.add(historyMessage);
                    }
                } else if (content instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) content;
                    Uri remoteUri = imageMessage.getRemoteUri();
                    String localPath;
                    // The thumbnail URI wins over the local URI; if neither exists the path falls
                    // back to an empty string.
                    if (imageMessage.getThumUri() != null) {
                        localPath = imageMessage.getThumUri().toString();
                    } else if (imageMessage.getLocalUri() != null) {
                        localPath = imageMessage.getLocalUri().toString();
                    } else {
                        localPath = "";
                    }
                    // localPath can no longer be null here, so only the remote URI decides. An
                    // image without one is neither stored nor shown.
                    if (localPath != null && remoteUri != null) {
                        ChatMessage historyMessage = MessageFactory.createImageMessage(localPath,
                                remoteUri.toString(), date,
                                message.getSenderUserId(), "true");
                        boolean success;
                        if (message.getSenderUserId().equals(
                                AppConfig.UserSession.getMemberId())) {
                            success = MessageDbUtil.saveMessage(
                                    databaseForWrite,
                                    this.activity.userId,
                                    historyMessage,
                                    AppConfig.UserSession.getMemberId()
                                            + "-"
                                            + this.activity.userId
                                            + "-"
                                            + message.getMessageId());
                        } else {
                            success = MessageDbUtil.saveMessage(
                                    databaseForWrite,
                                    this.activity.userId,
                                    historyMessage,
                                    this.activity.userId
                                            + "-"
                                            + AppConfig.UserSession.getMemberId()
                                            + "-"
                                            + message.getMessageId());
                        }
                        if (success) {
                            this.activity.messages.add(historyMessage);
                        }
                    }
                } else if (content instanceof LocationMessage) {
                    LocationMessage locationMessage = (LocationMessage) content;
                    // The image URI, latitude and longitude are all stored as strings; getImgUri()
                    // must be non-null for toString to succeed.
                    ChatMessage histroyMessage = MessageFactory.createLocationMessage(locationMessage
                                    .getImgUri().toString(),
                            locationMessage.getPoi(), locationMessage.getLat()
                                    + "", locationMessage.getLng() + "", date,
                            message.getSenderUserId(), "true");
                    boolean success;
                    if (message.getSenderUserId().equals(
                            AppConfig.UserSession.getMemberId())) {
                        success = MessageDbUtil.saveMessage(
                                databaseForWrite,
                                this.activity.userId,
                                histroyMessage,
                                AppConfig.UserSession.getMemberId()
                                        + "-"
                                        + this.activity.userId
                                        + "-"
                                        + message.getMessageId());
                    } else {
                        success = MessageDbUtil.saveMessage(
                                databaseForWrite,
                                this.activity.userId,
                                histroyMessage,
                                this.activity.userId
                                        + "-"
                                        + AppConfig.UserSession.getMemberId()
                                        + "-"
                                        + message.getMessageId());
                    }
                    if (success) {
                        this.activity.messages.add(histroyMessage);
                    }
                }
            }
            // onDone runs after every message of the batch has been handled, while the connection
            // is still open.
            this.activity.onDone();
            databaseForWrite.close();
        }
    }
}
