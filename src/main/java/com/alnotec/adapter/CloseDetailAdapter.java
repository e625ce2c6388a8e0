/*
 * Shows settlement detail rows built from CodeItem objects: nickname, time, amount, people count
 * and an avatar. The generic CodeItem fields carry these values: code is the nickname, type the
 * time, status the amount, remark the count and name the avatar image URL. getView reuses recycled
 * rows through a holder. It loads the avatar with Universal Image Loader, using options built from
 * the default head drawable.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.CodeItem;
import com.alnotec.util.DisplayOptions;
import com.alnotec.widget.RoundImageView;

import java.util.ArrayList;

/**
 * 明细列表adapter：昵称、时间、金额、人数
 */
public class CloseDetailAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<CodeItem> items;
    /**
     * Built once for each adapter and reused for every avatar load in the list.
     */
    private DisplayImageOptions defaultHead = DisplayOptions.buildDisplayOptions(R.drawable.defalt_my_order_head);
    
    public CloseDetailAdapter(Activity activity, ArrayList<CodeItem> items) {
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
        CloseDetailViewHolder holder;
        if (convertView == null) {
            holder = new CloseDetailViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_close_detail, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_close_detail_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_item_close_detail_date_time);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_item_close_detail_totalprice);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.iv_item_my_order_user_head);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_item_close_detail_person_count);
            convertView.setTag(holder);
        } else {
            holder = (CloseDetailViewHolder) convertView.getTag();
        }
        CodeItem item = new CodeItem();
        item = items.get(position);
        // Each value goes after a fixed Chinese label, and the amount also gets a yuan sign.
        // Values are appended as returned, so a null field shows as "null".
        holder.nameView.setText("昵称: " + item.getCode());
        holder.timeView.setText("时间: " + item.getType());
        holder.priceView.setText("金额: ￥" + item.getStatus());
        holder.countView.setText("人数: " + item.getRemark());
        // displayImage runs on every bind, so a recycled avatar view gets the current row's image
        // instead of keeping the one it was first filled with.
        ImageLoader.getInstance().displayImage(item.getName(), holder.avatarView, defaultHead);
        return convertView;
    }
    
    /**
     * Caches the five child views found once at inflation and is stored as the row's tag.
     */
    public class CloseDetailViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView priceView;
        public RoundImageView avatarView;
        public TextView countView;
    }
}
