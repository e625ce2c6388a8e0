/*
 * Lists a user's coupons from Record objects: amount, name, body and a status stamp. The stamp
 * depends on record.remark. Rows are recycled through a holder kept in the view's tag.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.Record;

import java.util.List;

/**
 * 优惠券列表适配器
 */
public class CouponAdapter extends BaseAdapter {

    private Activity activity;
    private List<Record> coupons;
    
    public CouponAdapter(Activity activity, List<Record> coupons) {
        this.activity = activity;
        this.coupons = coupons;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (null == convertView) {
            holder = new CouponViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_coupons, null);
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_coupons_money);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_my_coupons_name);
            holder.bodyView = (TextView) convertView.findViewById(R.id.tv_my_coupons_body);
            holder.statusView = (ImageView) convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        Record record = coupons.get(position);
        // Appends the yuan character to whatever getMoney returns.
        holder.moneyView.setText(record.getMoney() + "元");
        holder.nameView.setText(record.getName());
        holder.bodyView.setText(record.getBody());
        // 01: 可用，02: 已使用，03: 已过期
        if (record.remark.equals("01")) {
            holder.statusView.setVisibility(View.GONE);
            
        } else if (record.remark.equals("02")) {
            // A used or expired coupon makes the stamp visible before setting its drawable, since
            // a recycled row may have had it GONE.
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setImageResource(R.drawable.bg_used);
            
        } else if (record.remark.equals("03")) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setImageResource(R.drawable.bg_expire);
        }
        return convertView;
    }
    
    /**
     * Caches the three text views and the status image found once at inflation.
     */
    private class CouponViewHolder {
        TextView moneyView;
        TextView nameView;
        TextView bodyView;
        ImageView statusView;
    }
}
