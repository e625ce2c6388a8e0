/*
 * Opens a dialog that shows an order's phone number with two buttons. The open button gets a
 * ConfirmCallListener that places the call, and the close button gets a DismissDialogListener;
 * both are handed the same dialog so either one can close it.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.OrderInfo;

class CallPhoneClickListener implements View.OnClickListener {
    final TrystOrderAdapter adapter;
    private final OrderInfo order;

    CallPhoneClickListener(TrystOrderAdapter adapter, OrderInfo order) {
        this.adapter = adapter;
        this.order = order;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        View view = LayoutInflater.from(adapter.activity).inflate(R.layout.dialog_call_phone,
                null);
        TextView phoneText = (TextView) view.findViewById(R.id.tv_call_phone);
        // The builder's show() creates and displays an empty dialog, and the inflated layout then
        // replaces its content, so the buttons below are looked up through the inflated view
        // rather than through the dialog.
        AlertDialog dialog = new AlertDialog.Builder(adapter.activity).show();
        dialog.setContentView(view);
        dialog.show();
        Button no = (Button) view.findViewById(R.id.bt_call_phone_close);
        Button ok = (Button) view.findViewById(R.id.bt_call_phone_open);
        phoneText.setText(order.getPhone());
        ok.setOnClickListener(new ConfirmCallListener(this, order, dialog));
        no.setOnClickListener(new DismissDialogListener(this, dialog));
    }
}
