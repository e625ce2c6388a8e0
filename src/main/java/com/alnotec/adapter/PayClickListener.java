/*
 * Opens WebViewActivity on the order's URL to pay for it. It passes a fixed title, the type
 * "toPay", the order price under "money" and the reserve id under "reserveId".
 */
package com.alnotec.adapter;

import android.content.Intent;
import android.view.View;

import com.alnotec.model.OrderInfo;
import com.alnotec.view.advert.WebViewActivity;

class PayClickListener implements View.OnClickListener {
    final TrystOrderAdapter adapter;
    private final OrderInfo order;

    PayClickListener(TrystOrderAdapter adapter, OrderInfo order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, WebViewActivity.class);
        intent.putExtra("url", order.getUrl());
        intent.putExtra("title", "约动信息");
        intent.putExtra("type", "toPay");
        intent.putExtra("money", order.getPrice());
        intent.putExtra("reserveId", order.getReserveId());
        adapter.activity.startActivity(intent);
    }
}
