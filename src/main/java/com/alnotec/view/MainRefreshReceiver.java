/*
 * Broadcast receiver that redraws the main activity's tab icons on every broadcast it gets,
 * ignoring the intent's contents.
 */
package com.alnotec.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainRefreshReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainRefreshReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshTabIcons();
    }
}
