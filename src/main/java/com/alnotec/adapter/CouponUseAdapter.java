/*
 * Lists coupons to choose from, each row with amount, name, body and a radio button that shows
 * whether the coupon is chosen. The selection lives in a HashMap supplied by the caller and keyed
 * by row position, where a non-null entry means chosen. The adapter only reads that map, so the
 * caller updates entries and refreshes the list to move the mark.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.Record;
import com.alnotec.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;

/**
 * adapter:选择使用优惠券
 */
public class CouponUseAdapter extends BaseAdapter {

    private Activity activity;
    private List<Record> coupons;
    /**
     * Maps row position to the chosen Record. This is the caller's own map, assigned directly, so
     * changes made by the caller are seen on the next bind.
     */
    private HashMap<Integer, Record> selected;
    
    public CouponUseAdapter(
            Activity activity,
            List<Record> coupons,
            HashMap<Integer, Record> selected) {
        this.activity = activity;
        this.coupons = coupons;
        this.selected = selected;
    }
    
    @Override
    public int getCount() {
        return coupons.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponUseViewHolder holder;
        if (null == convertView) {
            holder = new CouponUseViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_coupons_use, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.relative_cb_coupons_use);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_coupons_use_money);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_my_coupons_use_name);
            holder.bodyView = (TextView) convertView.findViewById(R.id.tv_my_coupons_use_body);
            holder.checkBox = (RadioButton) convertView.findViewById(R.id.rb_coupons_use);

            // Sizing runs only when a row is inflated, because recycled rows keep their layout
            // params. The block's width is a fixed fraction of the screen: on a 1080-pixel screen,
            // 1080 / 4.7 = 229.78, cast to 229 pixels.
            DisplayMetrics dm = ScreenUtil.getDisplayMetrics(activity);
            int screenWidth = dm.widthPixels;
            ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
            layoutParams.width = (int) (screenWidth / 4.7);
            holder.layout.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (CouponUseViewHolder) convertView.getTag();
        }
        Record record = coupons.get(position);
        holder.moneyView.setText(record.getMoney() + "元");
        holder.nameView.setText(record.getName());
        holder.bodyView.setText(record.getBody());
        // Both the drawable and the checked state are set on every bind, because a recycled row
        // may still carry the previous row's selection. Keys are positions, so the map matches the
        // list only while its order stays the same.
        if (selected.get(position) == null) {
            holder.checkBox.setButtonDrawable(R.drawable.bg_checkbox_unchecked);
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.bg_checkbox_selected);
        }
        holder.checkBox.setChecked(selected.get(position) != null);
        return convertView;
    }
    
    private class CouponUseViewHolder {
        RelativeLayout layout;
        TextView moneyView;
        TextView nameView;
        TextView bodyView;
        RadioButton checkBox;
    }
}
