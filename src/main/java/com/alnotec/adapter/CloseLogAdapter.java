/*
 * Lists settlement records built from Card2 objects, one row each with amount, type, payer and
 * time. The Card2 fields are reused for this: avatar holds the amount text, title the type,
 * subtitle the payer and name the time. Rows are recycled through a view holder kept in the view's
 * tag.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.Card2;
import com.alnotec.util.ValidateUtils;

import java.util.ArrayList;

/**
 * 结算记录列表
 */
public class CloseLogAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Card2> items;

    public CloseLogAdapter(Activity activity, ArrayList<Card2> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CloseLogViewHolder holder;
        if (convertView == null) {
            holder = new CloseLogViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_wealth_close_log, null);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_close_price);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_close_type);
            holder.payerView = (TextView) convertView.findViewById(R.id.tv_payer);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (CloseLogViewHolder) convertView.getTag();
        }
        Card2 item = new Card2();
        item = items.get(position);
        holder.priceView.setText(item.getAvatar());
        holder.typeView.setText(item.getTitle());
        // Both branches set visibility, so a payer shown on a recycled row is hidden again when
        // the new row has none. INVISIBLE keeps the payer's space in the layout, unlike GONE, so
        // the other fields do not shift.
        if (ValidateUtils.areAllNotEmpty(item.getSubtitle())) {
            holder.payerView.setText(item.getSubtitle());
            holder.payerView.setVisibility(View.VISIBLE);
        } else {
            holder.payerView.setVisibility(View.INVISIBLE);
        }
        holder.timeView.setText(item.getName());
        return convertView;
    }
    
    /**
     * Holds the four text views looked up once when a row is inflated.
     */
    public class CloseLogViewHolder {
        public TextView priceView;
        public TextView typeView;
        public TextView payerView;
        public TextView timeView;
    }
}
