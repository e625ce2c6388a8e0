/*
 * Fills a grid of coach categories with CoachItem names. It uses the item_gv_coach_selection
 * layout, which CoachSelectionAdapter also uses. Each cell is a single TextView cached in a holder
 * on the recycled view.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.CoachItem;
import com.alnotec.util.ValidateUtils;

import java.util.List;

public class CoachCategoryAdapter extends BaseAdapter {

    private List<CoachItem> items;
    private Activity activity;

    public CoachCategoryAdapter(Activity activity, List<CoachItem> items) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CoachCategoryViewHolder holder = null;
        if (convertView == null) {
            holder = new CoachCategoryViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_gv_coach_selection, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_coach_selection_item_select);
            convertView.setTag(holder);
        } else {
            holder = (CoachCategoryViewHolder) convertView.getTag();
        }
        // The name is written only when ValidateUtils accepts it. Otherwise the text view is
        // cleared.
        if (ValidateUtils.areAllNotEmpty(items.get(position).getName())) {
            holder.nameView.setText(items.get(position).getName());
        } else {
            // Clearing is needed because a recycled convertView may still show the previous cell's
            // name.
            holder.nameView.setText("");
        }
        return convertView;
    }

    /**
     * Holds the single name view found once at inflation.
     */
    private class CoachCategoryViewHolder {
        TextView nameView;
    }
}
