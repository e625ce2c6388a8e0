package com.alnotec.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Calls the contact shown in the call dialog. As adapter/ConfirmCallListener, ACTION_CALL dials
 * directly and needs the CALL_PHONE permission.
 */
class CallPhoneOpenListener implements View.OnClickListener {
    final CallPhoneClickListener callPhoneClickListener;
    private final String phone;
    private final Activity activity;

    CallPhoneOpenListener(CallPhoneClickListener callPhoneClickListener, String phone, Activity activity) {
        this.callPhoneClickListener = callPhoneClickListener;
        this.phone = phone;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
