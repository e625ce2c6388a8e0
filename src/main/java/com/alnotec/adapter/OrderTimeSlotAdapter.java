/*
 * Lists an order's time slots, one row per TimeSlot showing its date and time. Rows whose status
 * is not "0" show a cancel button. Tapping that button sends the row position to the IntCallback
 * through a TimeSlotClickListener, so the callback's owner decides what happens to that slot. The
 * callback field is package-private so that listener can reach it.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.TimeSlot;
import com.alnotec.callback.number.IntCallback;

import java.util.List;

public class OrderTimeSlotAdapter extends BaseAdapter {
    private Activity activity;
    private List<TimeSlot> slots;
    IntCallback callback;

    public OrderTimeSlotAdapter(Activity activity, List<TimeSlot> slots,
                                IntCallback callback) {
        this.activity = activity;
        this.slots = slots;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeSlot slot = slots.get(position);
        SlotViewHolder holder;
        if (convertView == null) {
            holder = new SlotViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_order_list_time_slot, null);
            holder.cancelButton = (ImageButton) convertView
                    .findViewById(R.id.item_order_list_ib);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.item_order_list_date);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.item_order_list_time);
        } else {
            holder = (SlotViewHolder) convertView.getTag();
        }
        // The tag is set on both new and recycled rows; for a recycled row it simply stores the
        // same holder again.
        convertView.setTag(holder);
        holder.dateText.setText(slot.getDate());
        holder.timeText.setText(slot.getTime());

        // Status "0" hides the button. Any other value shows it and attaches a fresh listener for
        // this position, so a shown button always reports the current row. getStatus must not be
        // null.
        if (slot.getStatus().equals("0")) {
            holder.cancelButton.setVisibility(View.GONE);
        } else {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setOnClickListener(new TimeSlotClickListener(
                    this, position));
        }
        return convertView;
    }

    /**
     * Caches the row's views so a recycled row skips the findViewById lookups.
     */
    private class SlotViewHolder {
        ImageButton cancelButton;
        TextView dateText;
        TextView timeText;
    }
}
