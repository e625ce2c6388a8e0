/*
 * Shows a dialog with a contact phone number when the phone entry in ExchangeContactPopup is
 * tapped. Each click inflates a fresh dialog_call_phone layout and puts it in a new AlertDialog.
 * It fills in the number, hands the number and activity to CallPhoneOpenListener on the open
 * button, and gives the close button a DismissDialogListener bound to that same dialog.
 */
package com.alnotec.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnotec.R;

class CallPhoneClickListener implements View.OnClickListener {

    final ExchangeContactPopup popup;

    CallPhoneClickListener(ExchangeContactPopup popup, Activity context, String exchangeContact) {
        this.popup = popup;
        this.activity = context;
        this.phone = exchangeContact;
    }

    private final String phone;
    private final Activity activity;
    @Override
    public void onClick(View view) {

        View callPhoneView = LayoutInflater.from(activity).inflate(R.layout.dialog_call_phone,null);
        TextView callPhoneText = (TextView) callPhoneView.findViewById(R.id.tv_call_phone);
        // The builder's show() creates and displays the dialog first, and setContentView then
        // replaces its content with the inflated layout, so the buttons looked up below live
        // inside the dialog.
        AlertDialog callPhoneDialog = new AlertDialog.Builder(activity).show();
        callPhoneDialog.setContentView(callPhoneView);
        callPhoneDialog.show();
        Button callPhoneCloseButton = (Button) callPhoneView.findViewById(R.id.bt_call_phone_close);
        Button callPhoneOpenButton = (Button) callPhoneView.findViewById(R.id.bt_call_phone_open);
        callPhoneText.setText(phone);
        callPhoneOpenButton.setOnClickListener(new CallPhoneOpenListener(this,phone,activity));
        callPhoneCloseButton.setOnClickListener(new DismissDialogListener(this,callPhoneDialog));
    }
}
