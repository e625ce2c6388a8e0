/*
 * On any broadcast away from tab index 3, it shows the unread background on the my tab and sets
 * the global unread flag. On tab 3 it instead posts message 1 to the activity handler and clears
 * that flag.
 */
package com.alnotec.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alnotec.R;
import com.alnotec.util.AppConfig;

class MainMessageReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainMessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.currentTabIndex != 3) {
            activity.myTab.setBackgroundResource(R.drawable.tab_my_select_read);
            AppConfig.hasUnreadMessage = true;
        } else {
            Message msg = new Message();
            msg.what = 1;
            activity.handler.sendMessage(msg);
            AppConfig.hasUnreadMessage = false;
        }
    }
}
