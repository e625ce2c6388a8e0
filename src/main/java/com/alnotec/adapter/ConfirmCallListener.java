/*
 * Places a phone call to the order's number with an ACTION_CALL intent, started from the adapter's
 * activity reached through the parent CallPhoneClickListener, and then closes the confirmation
 * dialog.
 */
package com.alnotec.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alnotec.model.OrderInfo;

class ConfirmCallListener implements View.OnClickListener {
    final CallPhoneClickListener parent;
    private final OrderInfo order;
    private final AlertDialog dialog;

    ConfirmCallListener(CallPhoneClickListener parent, OrderInfo order, AlertDialog dialog) {
        this.parent = parent;
        this.order = order;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ACTION_CALL dials at once instead of opening the dialer, which on Android needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + order.getPhone()));
        parent.adapter.activity.startActivity(intent);
        dialog.dismiss();
    }
}
