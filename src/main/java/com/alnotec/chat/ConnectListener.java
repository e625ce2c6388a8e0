/*
 * Connection callback for RongIMClient.connect in ImConnector: on success it registers a new
 * MessageReceiver of the owning connector as the receive listener, so incoming messages reach that
 * receiver; errors and a rejected token are only logged.
 */
package com.alnotec.chat;

import android.util.Log;

import io.rong.imlib.RongIMClient;

class ConnectListener extends RongIMClient.ConnectCallback {
    final ImConnector owner;

    ConnectListener(ImConnector imconnector) {
        super();
        owner = imconnector;
    }


    @Override
    public void onSuccess(String userId) {
        Log.d("LoginActivity", "--onSuccess" + userId);
        if (RongIMClient.getInstance() == null)
            return;
        RongIMClient.getInstance();
        //设置消息监听
        RongIMClient.setOnReceiveMessageListener(owner.new MessageReceiver());

    }



    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.d("LoginActivity", "--onError" + errorCode);
    }

    @Override
    public void onTokenIncorrect() {
        Log.d("LoginActivity", "--onTokenIncorrect");

    }
}
