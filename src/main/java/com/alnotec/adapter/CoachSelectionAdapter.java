/*
 * Fills a grid of coaches with Article titles, using the same item_gv_coach_selection layout and
 * single-TextView holder as CoachCategoryAdapter. The activity and list fields are public, so
 * other code can reach the list that getCount and getView read. Changes to that list appear only
 * after the adapter is told to refresh.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.Article;
import com.alnotec.util.ValidateUtils;

import java.util.List;

/**
 * 选择教练适配器
 */
public class CoachSelectionAdapter extends BaseAdapter {

    public Activity activity;
    public List<Article> coaches;
    
    public CoachSelectionAdapter(
            Activity activity,
            List<Article> coaches) {
        this.activity = activity;
        this.coaches = coaches;
    }
    
    @Override
    public int getCount() {
        return coaches.size();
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
        CoachSelectionViewHolder holder;
        if (convertView == null) {
            holder = new CoachSelectionViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_gv_coach_selection, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_coach_selection_item_select);
            convertView.setTag(holder);
        } else {
            holder = (CoachSelectionViewHolder) convertView.getTag();
        }
        // The title is written only when ValidateUtils accepts it. Otherwise the text view is
        // cleared.
        if (ValidateUtils.areAllNotEmpty(coaches.get(position).getTitle())) {
            holder.nameView.setText(coaches.get(position).getTitle());
        } else {
            // The empty text replaces whatever title a recycled cell showed before.
            holder.nameView.setText("");
        }
        return convertView;
    }
    
    private class CoachSelectionViewHolder {
        TextView nameView;
    }
}
