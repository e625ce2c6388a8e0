/*
 * Opens the RongIMClient connection in the app's main process and routes each incoming message by
 * what is on screen. connect stores the Activity that MessageReceiver later uses for screen
 * checks, broadcasts and the sender-info fetch, and ConnectListener registers that receiver once
 * connected. When ScreenUtil reports the app in the background, or ChatActivity is not on top, the
 * receiver stores the message and starts a fetch with its MessageHandler, which builds the
 * notification. With ChatActivity on top it rebroadcasts the message fields under action 167, and
 * with the conversation list on top it also asks that list to refresh.
 */
package com.alnotec.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.alnotec.util.ScreenUtil;
import com.alnotec.f.sync.ImUserInfoRequester;
import com.alnotec.view.MyApplication;
import com.alnotec.view.chat.ChatActivity;
import com.alnotec.view.chat.MyFriendActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.SimpleDateFormat;

public class ImConnector {

    /**
     * Set by connect and read by MessageReceiver and MessageHandler; it stays null until connect
     * runs, and each later call replaces it.
     */
    Activity activity;
    public void connect(Activity activity,String token){
        Log.i("LoginActivity","connect");

        this.activity = activity;
        Activity context = activity;

        // Connects only when the running process name equals the package name, the main process;
        // in any other process connect just records the activity.
        if (context.getApplicationInfo().packageName.equals(MyApplication.getProcessName(context.getApplicationContext()))) {

            /**
             * 建立与服务器的连接
             *
             */
            RongIMClient.connect(token, new ConnectListener(this));
        }

    }

    public class MessageReceiver implements RongIMClient.OnReceiveMessageListener {
        final ImConnector connector = ImConnector.this;
        public ImUserInfoRequester pushHelper;
        public MessageReceiver(){
            pushHelper = new ImUserInfoRequester();
            // MessageHandler keeps this receiver so that, when it handles a result, it reads the
            // message field stored before the fetch.
            handler = new MessageHandler(this);
        }
        /**
         * Holds only the latest message sent for a fetch; a newer message overwrites it, so
         * MessageHandler uses whichever was stored last when it runs.
         */
        public Message message;
        @Override
        public boolean onReceived(final io.rong.imlib.model.Message message, int i) {

            Log.i("聊天会话列表更新","监听进入onReceived"+ScreenUtil.isTopActivity(activity,"MyFriendActivity"));
            final MessageContent content = message.getContent();
            if (ScreenUtil.isAppInBackground(activity)) {
                this.message = message;
                pushHelper.startImUserInfoFetch(handler, activity,
                        message.getSenderUserId());
            } else {

                // 判断当前栈顶Activity是否是聊天会话列表
                if (ScreenUtil.isTopActivity(activity, MyFriendActivity.class.getName())) {
                    Log.i("聊天会话列表更新","监听进入发送消息");
                    // Refresh request for the conversation list; setPackage keeps delivery inside
                    // this app, and the ChatActivity check below still runs.
                    final Intent intent = new Intent();
                    intent.setAction("update_conversation_list");
                    intent.setPackage(activity.getPackageName());
                    intent.putExtra("code",190);
                    activity.sendBroadcast(intent);


                }
                // Any screen other than ChatActivity, including the conversation list after its
                // refresh broadcast, goes through the sender-info fetch.
                if (!ScreenUtil.isTopActivity(activity, ChatActivity.class.getName())) {
                    this.message = message;
                    pushHelper.startImUserInfoFetch(handler, activity,
                            message.getSenderUserId());
                        }else {
                    // ChatActivity is on top, so the message goes to it directly as a broadcast
                    // with string ids and time plus type-specific extras.
                    final Intent intent2 = new Intent();
                    intent2.setAction("167");
                    intent2.setPackage(activity.getPackageName());
                    intent2.putExtra("id", message.getSenderUserId());
                    intent2.putExtra("messageId", message.getMessageId() +"");
                    // getSentTime is in milliseconds; format takes the long directly and renders
                    // it in the device's default time zone.
                    intent2.putExtra("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(message.getSentTime()));

                    final String fname = message.getObjectName();
                    // The instanceof checks come first, so the four typed classes never reach the
                    // object-name checks; any other type is still broadcast, only without type or
                    // content extras.
                    if (content instanceof TextMessage) {// 文本消息
                        TextMessage textMessage = (TextMessage) content;
                        intent2.putExtra("type", "text");
                        intent2.putExtra("content", textMessage.getContent());


                    } else if (content instanceof VoiceMessage) {// 语音消息
                        VoiceMessage voiceMessage = (VoiceMessage) content;
                        intent2.putExtra("type", "voice");
                        intent2.putExtra("content", voiceMessage.getUri().getPath());
                        intent2.putExtra("duration", voiceMessage.getDuration() +"");


                    } else if (content instanceof ImageMessage) {// 图片消息
                        ImageMessage imageMessage = (ImageMessage) content;
                        intent2.putExtra("type", "img");
                        intent2.putExtra("contentPathlocal",imageMessage.getRemoteUri().toString());
                        intent2.putExtra("local","file://"
                                + imageMessage.getThumUri().getPath());
                    } else if (content instanceof LocationMessage) {// 位置消息
                        LocationMessage locationMessage = (LocationMessage) content;
                        intent2.putExtra("type", "lbs");
                        intent2.putExtra("content",locationMessage.getImgUri().toString());
                        intent2.putExtra("lat", locationMessage.getLat());
                        intent2.putExtra("lng", locationMessage.getLng());
                        intent2.putExtra("poi", locationMessage.getPoi());

                    }else if (fname.equals("RC:ImgTextMsg")) {
                        // These object names have no typed class here, so content is their encoded
                        // bytes turned into a String with the platform charset.
                        intent2.putExtra("type", "imgtv");
                        intent2.putExtra("content", new String(content.encode()));

                    }else if (fname.equals("RC:StkMsg")) {
                        intent2.putExtra("type", "stk");
                        intent2.putExtra("content", new String(content.encode()));

                    }else if (fname.equals("RC:PSImgTxtMsg")) {
                        intent2.putExtra("type", "psimgtv");
                        intent2.putExtra("content", new String(content.encode()));

                    }else if (fname.equals("RC:PSMultiImgTxtMsg")) {
                        intent2.putExtra("type", "psimgtvall");
                        intent2.putExtra("content", new String(content.encode()));
                    }

                    activity.sendBroadcast(intent2);

                    Log.i("你给我说的结果", message.toString()+ "------" + i);

                }
            }

            return false;
        }

        Handler handler;

    }
}
