/*
 * Opens VenueInfoActivity for the tapped order's venue. It packs the venue id, a fixed type "0",
 * pageType "my", and the order's date and time range into a Bundle. Taps that
 * FastClickGuard.isFastClick flags are ignored.
 */
package com.alnotec.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnotec.model.OrderInfo;
import com.alnotec.util.FastClickGuard;
import com.alnotec.view.fitnessbusiness.VenueInfoActivity;

/**
 * 我的预约页面（跳转至体育馆页面）
 */
class MyOrderVenueClickListener implements View.OnClickListener {

    final MyOrderAdapter adapter;
    private final OrderInfo order;

    MyOrderVenueClickListener(MyOrderAdapter adapter, OrderInfo order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        if (!FastClickGuard.isFastClick()) {
            Intent intent = new Intent(
                    adapter.activity, VenueInfoActivity.class);

            // The keys "id", "type", "pageType", "date", "startTime" and "endTime" are the
            // contract with VenueInfoActivity. endTime comes from getReserveEndTime, not from the
            // endTime field that MyOrderAdapter shows in the row.
            Bundle bundle = new Bundle();
            bundle.putString("id", order.getVenueId());
            bundle.putString("type", "0");
            bundle.putString("pageType", "my");
            bundle.putString("date", order.getDate());
            bundle.putString("startTime", order.getStartTime());
            bundle.putString("endTime", order.getReserveEndTime());
            intent.putExtras(bundle);
            adapter.activity.startActivity(intent);
        }
    }
}
