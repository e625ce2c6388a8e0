/*
 * Lists the names of one category's exercise types as text cells for the nested grid that
 * ExerciseAdapter builds for each row. Cell views are recycled through a ViewHolder stored in the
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
import com.alnotec.model.ExerciseType;
import com.alnotec.util.ValidateUtils;

import java.util.List;

/**
 * 活动类型适配器
 */
public class ExerciseTypeAdapter extends BaseAdapter {

    public Activity activity;

    public List<ExerciseType> items;

    public ExerciseTypeAdapter(Activity activity, List<ExerciseType> items) {
        this.activity = activity;
        this.items = items;
    }


    @Override
    public int getCount() {
        // The count follows the list passed in; ExerciseAdapter builds this adapter only for a
        // non-null, non-empty list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the ExerciseType; click handlers index their own
        // reference to the same list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when no recycled view is offered; reused cells get their holder
        // back from the tag, so the text must be set again on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_exercise_type, null);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.tv_exercise_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExerciseType type = items.get(position);
        // An empty name clears the cell's text.
        if (ValidateUtils.areAllNotEmpty(type.getName())) {
            holder.typeView.setText(type.getName());
        } else {
            holder.typeView.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView typeView;
    }
}
