/*
 * Turns a sender-info result into a chat notification for the message MessageReceiver stored
 * before starting that fetch. Only msg.what 169 is handled: msg.obj's text is parsed as JSON for
 * nickName, headerPhoto and userId, and the message content picks the preview text; every message
 * then reaches the base Handler.
 */
package com.alnotec.chat;

import android.os.Handler;
import android.os.Message;

import com.alnotec.util.NotificationHelper;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONException;
import org.json.JSONObject;

class MessageHandler extends Handler {
    final ImConnector.MessageReceiver owner;

    MessageHandler(ImConnector.MessageReceiver messagereceiver) {
        super();
        owner = messagereceiver;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 169:
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());

                    // Without a stored message no notification is shown.
                    if (owner.message == null) {
                        break;
                    }
                    MessageContent messageContent = owner.message.getContent();
                    // Stays null for content other than text, voice, image or location, and null
                    // is passed on as the preview.
                    String messageToShow = null;
                    if (messageContent instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) messageContent;
                        messageToShow = textMessage.getContent();
                    } else if (messageContent instanceof VoiceMessage) {
                        messageToShow = "[语音]";
                    } else if (messageContent instanceof ImageMessage) {
                        messageToShow = "[图片]";
                    } else if (messageContent instanceof LocationMessage) {
                        messageToShow = "[位置]";
                    }
                    // A missing key makes getString throw JSONException, which is caught, so no
                    // notification is shown.
                    NotificationHelper.showChatNotification(owner.connector.activity, json.getString("nickName"),

                            messageToShow, json.getString("headerPhoto"), json.getString("userId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
