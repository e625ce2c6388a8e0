/*
 * Starts ChatActivity for the order's user, passing name, id and head image URL under the keys
 * "userName", "userId" and "headUrl", which a reader of these extras must use as written.
 */
package com.alnotec.adapter;

import android.content.Intent;
import android.view.View;

import com.alnotec.model.OrderInfo;
import com.alnotec.view.chat.ChatActivity;

class ChatClickListener implements View.OnClickListener {
    final TrystOrderAdapter adapter;
    private final OrderInfo order;

    ChatClickListener(TrystOrderAdapter adapter, OrderInfo order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, ChatActivity.class);
        intent.putExtra("userName", order.getUserName());
        intent.putExtra("userId", order.getUserId());
        intent.putExtra("headUrl", order.getHeadUrl());
        adapter.activity.startActivity(intent);
    }
}
