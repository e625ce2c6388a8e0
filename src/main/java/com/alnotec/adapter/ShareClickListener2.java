/*
 * Calls ExchangeApplier.applyExchange with the session member's id, the order's user id and the
 * tapped view. TrystOrderAdapter attaches this listener to the phone text when an order has no
 * phone number.
 */
package com.alnotec.adapter;

import android.view.View;

import com.alnotec.model.OrderInfo;
import com.alnotec.util.AppConfig;
import com.alnotec.f.sync.ExchangeApplier;

class ShareClickListener2 implements View.OnClickListener {
    final TrystOrderAdapter adapter;
    private final OrderInfo order;

    ShareClickListener2(TrystOrderAdapter adapter, OrderInfo order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        new ExchangeApplier().applyExchange(adapter.activity, AppConfig.UserSession.getMemberId(),
                order.getUserId(), v);
    }
}
