/*
 * Broadcast receiver held by the friend-circle fragment. Each broadcast only reads the global
 * network state, and neither the fragment nor any shared state is changed.
 */
package com.alnotec.view.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnotec.util.AppConfig;

class ConnectionStateReceiver extends BroadcastReceiver {

    final FriendCircleFragment fragment;

    ConnectionStateReceiver(FriendCircleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 仅检查网络状态，暂不做处理
        AppConfig.networkState.equals("00");
    }

}
