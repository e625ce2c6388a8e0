/*
 * Sends the row's fixed position to OrderTimeSlotAdapter's IntCallback when that row's cancel
 * button is tapped.
 */
package com.alnotec.adapter;

import android.view.View;

class TimeSlotClickListener implements View.OnClickListener {
    final OrderTimeSlotAdapter adapter;
    private final int position;

    TimeSlotClickListener(OrderTimeSlotAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onIndex(position);
    }
}
